/*
 * Phone-verification view over IView: it reports a sent code, phone errors and the verify result,
 * and starts a countdown.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.VerifyCodeResponse;

public interface IVerifyPhone extends IView {
    void showCodeSent(String phone);
    void showPhoneError(String msg);
    void showVerifyCodeResult(VerifyCodeResponse response);
    void startCountdown();
}
