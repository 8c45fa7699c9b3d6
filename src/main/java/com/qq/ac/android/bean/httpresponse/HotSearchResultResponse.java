package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热搜词列表
 */
public class HotSearchResultResponse extends ComicApiResponse<HotSearchResultResponse.HotSearchPage> {
    private static final long serialVersionUID = 1L;

    public static class HotSearchPage implements Serializable {
        public ArrayList<HotSearchData> children;
    }

    /**
     * 一个热搜词：展示文案与跳转
     */
    public static class HotSearchData implements Serializable {
        public SubViewData view;
        public ViewAction action;
    }
}
