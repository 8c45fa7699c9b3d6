package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Comic;

import java.util.ArrayList;

/**
 * “更多”漫画分页列表，首页可带 banner
 */
public class MoreComicListResponse extends ComicApiPagingResponse<MoreComicListResponse.MoreComicData> {
    private static final long serialVersionUID = 1L;

    public static class MoreComicData extends PagingData {
        public ArrayList<Comic> list;
        @SerializedName("banner_url")
        public String bannerUrl;
    }
}
