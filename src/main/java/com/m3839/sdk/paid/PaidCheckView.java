/*
 * Receives the verification outcome, either a parsed result or a failure code and message, and can
 * show a network-error dialog.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * 检测页，接收校验结果
 */
public interface PaidCheckView extends IBaseView {
    void showNetworkBadDialog(ErrorBean error);

    void onCheckResult(PaidCheckResult result);

    void handleCheckFailure(int code, String msg);
}
