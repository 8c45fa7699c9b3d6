/*
 * Wraps an API reply whose data payload is one UserBusinessInfo, read and replaced through a plain
 * getter and setter.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.UserBusinessInfo;

public final class UserBusinessInfoResponse extends ApiResponse {

    private UserBusinessInfo data;

    public final UserBusinessInfo getData() {
        return this.data;
    }

    public final void setData(UserBusinessInfo data) {
        this.data = data;
    }
}
