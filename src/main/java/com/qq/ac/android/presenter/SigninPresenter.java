/*
 * Handles sign-in through SigninModel: one call fetches sign-in data, the other submits a code,
 * and each forwards the response to the ISigninDialog view on the main-looper scheduler.
 * Subscriptions are registered via addSubscribes.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.SignResponse;
import com.qq.ac.android.model.SigninModel;
import com.qq.ac.android.view.interfacev.ISigninDialog;

import rx.functions.Action1;

public class SigninPresenter extends BasePresenter {
    public SigninModel signinModel;
    public ISigninDialog signinView;

    public SigninPresenter(ISigninDialog signinView) {
        this.signinView = signinView;
        signinModel = new SigninModel();
    }

    /**
     * The response is handed to showSignResult as received, with no null or success check, so the
     * view gets null and unsuccessful responses too. A thrown error calls showSignError.
     */
    public void signIn() {
        addSubscribes(signinModel.getSignInData()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<SignResponse>() {
                    @Override
                    public void call(SignResponse signResponse) {
                        signinView.showSignResult(signResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        signinView.showSignError();
                    }
                }));
    }

    /**
     * The code goes to the model's setSignIn; the response reaches showSignReward unchecked, while
     * a thrown error calls showSignLoading rather than showSignError.
     */
    public void signInWithCode(String code) {
        addSubscribes(signinModel.setSignIn(code)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<SignResponse>() {
                    @Override
                    public void call(SignResponse signResponse) {
                        signinView.showSignReward(signResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        signinView.showSignLoading();
                    }
                }));
    }
}
