// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of the listener that a model answers its presenter through.
package com.m3839.sdk.common.interfaces;

public interface OnRequestListener {
    void loadFailure(int code, String msg);

    void loadSuccess(Object data);
}
