/*
 * Wraps a base reply whose data payload is a single DanmuInfo, with a plain getter and setter.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.DanmuInfo;

public final class SendDanmuResponse extends BaseResponse {

    private DanmuInfo data;

    public final DanmuInfo getData() {
        return this.data;
    }

    public final void setData(DanmuInfo data) {
        this.data = data;
    }
}
