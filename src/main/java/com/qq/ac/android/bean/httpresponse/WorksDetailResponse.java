/*
 * Wraps a base reply whose data payload is one WorksDetail, with a plain getter and setter.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.WorksDetail;

public final class WorksDetailResponse extends BaseResponse {

    private WorksDetail data;

    public final WorksDetail getData() {
        return this.data;
    }

    public final void setData(WorksDetail data) {
        this.data = data;
    }
}
