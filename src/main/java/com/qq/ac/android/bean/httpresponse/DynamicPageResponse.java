package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个动态页：标题与各模块
 */
public class DynamicPageResponse extends ComicApiResponse<DynamicPageResponse.PageData> {
    private static final long serialVersionUID = 1L;

    public static class PageData implements Serializable {
        private String title;
        private ArrayList<DynamicViewData> children;

        public String getTitle() {
            return title;
        }

        public ArrayList<DynamicViewData> getChildren() {
            return children;
        }
    }
}
