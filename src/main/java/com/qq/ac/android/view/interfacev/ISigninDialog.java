/*
 * Sign-in dialog callbacks: loading, an error, and one SignResponse shown either as the result or
 * as the reward.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.SignResponse;

public interface ISigninDialog extends IView{

    void showSignLoading();

    void showSignError();

    void showSignResult(SignResponse response);

    void showSignReward(SignResponse response);

}
