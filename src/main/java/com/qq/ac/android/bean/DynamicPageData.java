/*
 * Holds one server-defined dynamic page: a page id, a title wrapped in a view object, and the
 * DynamicViewData children to render. The id and title getters return "" instead of null.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.io.Serializable;
import java.util.List;

public class DynamicPageData implements Serializable {

    @SerializedName("page_id")
    private String pageId;

    private TitleInfo view;

    private List<DynamicViewData> children;

    public List<DynamicViewData> getChildren() {
        return children;
    }

    public String getPageId() {
        return pageId == null ? "" : pageId;
    }

    /**
     * The title sits inside the nested view object. Either level missing gives "".
     */
    public String getTitle() {
        return view != null && view.title != null ? view.title : "";
    }

    public static class TitleInfo implements Serializable {
        private String title;

        private TitleInfo() {}
    }
}
