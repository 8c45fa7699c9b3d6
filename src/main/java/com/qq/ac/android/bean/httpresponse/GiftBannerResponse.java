package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

import java.io.Serializable;

/**
 * 福利页顶部 banner
 */
public class GiftBannerResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public BannerData data;

    public static class BannerData implements Serializable {
        public DySubViewActionBase banner;
    }

    public boolean hasBanner() {
        return getBanner() != null && getBanner().getView() != null;
    }

    public DySubViewActionBase getBanner() {
        return data != null ? data.banner : null;
    }
}
