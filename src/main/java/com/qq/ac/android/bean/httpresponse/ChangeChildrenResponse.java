/*
 * Response wrapping a single DynamicViewData payload, read and replaced through getData and
 * setData.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

public final class ChangeChildrenResponse extends BaseResponse {
    private DynamicViewData data;

    public final DynamicViewData getData() {
        return this.data;
    }

    public final void setData(DynamicViewData dynamicViewData) {
        this.data = dynamicViewData;
    }
}
