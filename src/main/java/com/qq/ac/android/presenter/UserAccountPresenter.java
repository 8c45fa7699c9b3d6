/*
 * Fetches the user's account info from UserModel on the IO scheduler and reports it on the main
 * looper. A successful response goes to showUserAccountUpdate, an unsuccessful one to
 * showUserAccount, and a thrown error to showUserAccount(null).
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.UserAccountInfoResponse;
import com.qq.ac.android.model.UserModel;
import com.qq.ac.android.view.interfacev.IUserAccount;

import rx.functions.Action1;

public class UserAccountPresenter extends BasePresenter {
    public IUserAccount view;
    public UserModel model;

    public UserAccountPresenter(IUserAccount view) {
        this.view = view;
        this.model = new UserModel();
    }

    public void loadAccountInfo() {
        addSubscribes(model.getAccountInfo().subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<UserAccountInfoResponse>() {
            @Override
            public void call(UserAccountInfoResponse userAccountInfoResponse) {
                // The response is not null-checked before isSuccess is called.
                if (userAccountInfoResponse.isSuccess()) {
                    view.showUserAccountUpdate(userAccountInfoResponse);
                } else {
                    view.showUserAccount(userAccountInfoResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The view must accept null here to mean the fetch failed.
                view.showUserAccount(null);
            }
        }));
    }
}
