/*
 * Callbacks for cancelling auto-buy: a result with the response and two int arguments, or a plain
 * error.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

public abstract interface ICancelAutoBuy extends IView {
    public abstract void onCancelResult(BaseResponse baseResponse, int i, int j);
    public abstract void onError();
}
