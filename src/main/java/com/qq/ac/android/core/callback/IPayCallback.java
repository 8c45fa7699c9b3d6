/*
 * Callback contract for a payment: one method for a success response, one for cancellation.
 */
package com.qq.ac.android.core.callback;

import com.qq.ac.android.bean.MidasPayResponse;

public interface IPayCallback {
    void onPaySuccess(MidasPayResponse response);
    void onPayCancel();
}
