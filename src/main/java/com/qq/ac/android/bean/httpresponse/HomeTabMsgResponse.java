/*
 * Response for a home tab page, holding a flow id and a list of dynamic view items, plus isCache
 * and needRefresh flags set through setters, with needRefresh true by default. isSuccess is
 * narrowed so a reply counts as successful only if it also carries at least one item.
 */
package com.qq.ac.android.bean.httpresponse;

import android.text.TextUtils;

import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.util.ArrayList;

public final class HomeTabMsgResponse extends ComicApiResponse<HomeTabMsgResponse.HomeTabMsgData> {
    private boolean isCache;
    private boolean needRefresh = true;

    public static final class HomeTabMsgData {
        private String flowId;
        private ArrayList<DynamicViewData> list;

        public final String getFlowId() {
            return this.flowId;
        }

        public final ArrayList<DynamicViewData> getList() {
            return this.list;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so either gives false.
         */
        public final boolean hasFlowId() {
            return !TextUtils.isEmpty(this.flowId);
        }

        public final void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public final void setList(ArrayList<DynamicViewData> list) {
            this.list = list;
        }
    }

    public final ArrayList<DynamicViewData> getList() {
        HomeTabMsgData data = getData();
        return data != null ? data.getList() : null;
    }

    public final boolean getNeedRefresh() {
        return this.needRefresh;
    }

    public final boolean isCache() {
        return this.isCache;
    }

    /**
     * A missing payload or list counts as size 0. Example: a list of 3 items gives true; a null or
     * empty list gives false.
     */
    private final boolean isDataComplete() {
        ArrayList<DynamicViewData> list;
        HomeTabMsgData data = getData();
        int size = 0;
        if (!(data == null || (list = data.getList()) == null)) {
            size = list.size();
        }
        return size > 0;
    }

    /**
     * A reply that passes the inherited check but has an empty list still returns false here.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && isDataComplete();
    }

    public final void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    public final void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
