/*
 * Wraps an API reply whose data payload is one UserBasicInfo, read and replaced through a plain
 * getter and setter.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.UserBasicInfo;

public final class UserBasicInfoResponse extends ApiResponse {

    private UserBasicInfo data;

    public final UserBasicInfo getData() {
        return this.data;
    }

    public final void setData(UserBasicInfo data) {
        this.data = data;
    }
}
