package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.DailyDetailInfo;

import java.util.List;

/**
 * 每日更新某一模块的分页数据
 */
public class DailyDetailResponse extends ComicApiResponse<DailyDetailInfo> {
    private static final long serialVersionUID = 1L;

    public String getModuleId() {
        return getData() != null ? getData().getModuleId() : null;
    }

    public List<DailyDetailInfo.UpdateItemData> getUpdateItemData() {
        return getData() != null ? getData().getChildren() : null;
    }

    public boolean isEnd() {
        return getData() == null || getData().isEndOfList();
    }
}
