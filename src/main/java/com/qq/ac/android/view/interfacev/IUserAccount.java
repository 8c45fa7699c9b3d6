/*
 * Account view callbacks: the first account response and later updates, both of the same response
 * type.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.UserAccountInfoResponse;

public interface IUserAccount extends IView{

    void showUserAccount(UserAccountInfoResponse response);

    void showUserAccountUpdate(UserAccountInfoResponse response);
}
