/*
 * Runs phone verification for an IVerifyPhone view. sendVerifyCode requests a code and verifyCode
 * checks it; on success, checkPublishPermission asks PublishPermissionManager for permission, and
 * the finish callback calls startCountdown. Network calls subscribe on getIOThread, observe on
 * getMainLooper and are registered with addSubscribes.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.VerifyCodeResponse;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.model.VerifyPhoneModel;
import com.qq.ac.android.view.interfacev.IVerifyPhone;

import rx.Subscription;
import rx.functions.Action1;

public final class VerifyPhonePresenter extends BasePresenter {
    public final IVerifyPhone view;
    public final VerifyPhoneModel model;

    public VerifyPhonePresenter(IVerifyPhone view) {
        super();
        this.view = view;
        this.model = new VerifyPhoneModel();
    }

    public final void sendVerifyCode(String phone) {
        addSubscribes(model.getVerifyCode(phone)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<VerifyCodeResponse>() {

                            @Override
                            public final void call(VerifyCodeResponse response) {
                                // A successful response goes to showVerifyCodeResult, and a failed
                                // one passes its msg to showCodeSent. A null response or a thrown
                                // error passes null, so the view must accept a null message.
                                if (response != null) {

                                if (response.isSuccess()) {
                                    view.showVerifyCodeResult(response);
                                } else {
                                    view.showCodeSent(response.msg);
                                }
                                } else {
                                view.showCodeSent(null);
                                }
                            }
                        }

                        , new Action1<Throwable>() {
                            public final void call(Throwable it) {
                                view.showCodeSent(null);
                            }
                        }));

    }

    public final void checkPublishPermission() {
        // The true flag and the listener go to the shared manager instance; startCountdown runs
        // only when onFinish is called.
        PublishPermissionManager.instance.requestPermission(true, new PublishPermissionManager.GetPublishPermissionListener() {
            @Override
            public void onFinish() {
                view.startCountdown();
            }
        });
    }

    public final void verifyCode(String phone, String code) {
        Subscription subscribe = model.verifyPhone(phone, code)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    public final void call(BaseResponse response) {
                        // Only success continues to the permission request. A failure passes its
                        // msg to showPhoneError, and a null response or an error passes null.
                        if (response != null) {

                            if (response.isSuccess()) {
                                checkPublishPermission();
                            } else {
                                view.showPhoneError(response.msg);
                            }
                        } else {
                            view.showPhoneError(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    public final void call(Throwable it) {
                        view.showPhoneError(null);
                    }
                });

        addSubscribes(subscribe);
    }


}
