/*
 * Paged response whose getViewData unwraps the dynamic view payload and returns null, without
 * throwing, when the page data is missing.
 */
package com.qq.ac.android.readengine.bean.response;

import com.qq.ac.android.bean.httpresponse.ComicApiPagingResponse;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

public final class NovelHomeMore extends ComicApiPagingResponse<NovelHomeMoreData> {

    public final DynamicViewData getViewData() {
        NovelHomeMoreData data = this.getData();
        DynamicViewData viewData;
        if (data != null) {
            viewData = data.getDynamicData();
        } else {
            viewData = null;
        }

        return viewData;
    }
}
