/*
 * Models a paged background-list reply. getBackgroundList returns the payload's list, or null when
 * the payload is missing.
 */
package com.qq.ac.android.bean.httpresponse;

import java.util.ArrayList;

/**
 * 获取背景列表的请求
 */
public final class UserBackgroundResponse extends ComicApiPagingResponse<UserBackgroundListData> {

    public final ArrayList<UserBackgroundData> getBackgroundList() {
        UserBackgroundListData userBackgroundListData = getData();
        return userBackgroundListData != null ? userBackgroundListData.getList() : null;
    }

}
