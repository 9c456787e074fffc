// Stand-in for the TapTap SDK (a sign-in service, not rebuilt here): its callback.
package com.taptap.sdk.kit.internal.callback;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onFail(Exception exception);
}
