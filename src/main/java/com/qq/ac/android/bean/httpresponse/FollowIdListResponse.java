package com.qq.ac.android.bean.httpresponse;

import java.util.ArrayList;

/**
 * 当前用户关注的用户 id 列表
 */
public class FollowIdListResponse extends ComicApiResponse<ArrayList<String>> {
    private static final long serialVersionUID = 1L;

    public ArrayList<String> getList() {
        return getData();
    }
}
