package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.CommentInfo;

import java.util.ArrayList;

/**
 * 话题下的评论分页列表
 */
public class CommentInfoListResponse extends ComicApiPagingResponse<CommentInfoListResponse.CommentListData> {
    private static final long serialVersionUID = 1L;

    public static class CommentListData extends PagingData {
        public ArrayList<CommentInfo> list;
    }

    public ArrayList<CommentInfo> getList() {
        return getData() != null ? getData().list : null;
    }

    /**
     * 把单条评论（如评论详情）加进列表
     */
    public void addCommentList(CommentInfo commentInfo) {
        if (getData() == null) {
            setData(new CommentListData());
        }
        if (getData().list == null) {
            getData().list = new ArrayList<>();
        }
        if (commentInfo != null) {
            getData().list.add(commentInfo);
        }
    }
}
