package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ReplyInfo;

import java.util.ArrayList;

/**
 * 评论下的回复分页列表
 */
public class ReplyInfoListResponse extends ComicApiPagingResponse<ReplyInfoListResponse.ReplyInfoListData> {
    private static final long serialVersionUID = 1L;

    public static class ReplyInfoListData extends PagingData {
        public ArrayList<ReplyInfo> list;
        public int total;

        public ArrayList<ReplyInfo> getList() {
            return list;
        }
    }
}
