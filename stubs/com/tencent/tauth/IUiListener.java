// Stand-in for the Tencent QQ connect SDK (a sign-in service, not rebuilt here): its result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(String error);

    void onCancel();
}
