/*
 * Response whose payload carries a list of dynamic view items, unwrapped by getChildren.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.util.List;

public class DynamicAsyncsResponse extends ComicApiResponse<DynamicAsyncsResponse.DynamicAsyncData> {

    public class DynamicAsyncData {
        private List<DynamicViewData> list;
    }

    /**
     * Null when the payload is absent.
     */
    public List<DynamicViewData> getChildren() {
        if (getData() != null) {
            return getData().list;
        }
        return null;
    }
}
