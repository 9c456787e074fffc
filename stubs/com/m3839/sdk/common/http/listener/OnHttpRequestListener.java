// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of the listener that an HTTP request answers through, on the main thread.
package com.m3839.sdk.common.http.listener;

public interface OnHttpRequestListener {
    void onResponseError(int code, String msg);

    void onResponseSuccess(String response);
}
