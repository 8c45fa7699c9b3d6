/*
 * Wraps a base reply whose data payload is a Topic.ShareInfo, read and replaced through a plain
 * getter and setter.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.Topic;

public final class ShareInfoResponse extends BaseResponse {

    private Topic.ShareInfo data;

    public final Topic.ShareInfo getData() {
        return this.data;
    }

    public final void setData(Topic.ShareInfo data) {
        this.data = data;
    }
}
