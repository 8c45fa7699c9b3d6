/*
 * Wraps an API reply whose data payload is one UserAccountInfo, read and replaced through a plain
 * getter and setter.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.UserAccountInfo;

public final class UserAccountInfoResponse extends ApiResponse {

    private UserAccountInfo data;

    public final UserAccountInfo getData() {
        return this.data;
    }

    public final void setData(UserAccountInfo data) {
        this.data = data;
    }
}
