package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.util.ArrayList;

/**
 * 我的页面的各模块；isDefault 标记内置默认数据（非接口返回）
 */
public class UserCenterResponse extends ComicApiResponse<ArrayList<DynamicViewData>> {
    private static final long serialVersionUID = 1L;

    public transient boolean isDefault;

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
