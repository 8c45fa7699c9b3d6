package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 拉起道具支付所需的商品参数
 */
public class MidasProductResponse extends ComicApiResponse<MidasProductResponse.ProductData> {
    private static final long serialVersionUID = 1L;

    public static class ProductData implements Serializable {
        @SerializedName("app_id")
        public String appId;
        @SerializedName("product_id")
        public String productId;
        @SerializedName("url_params")
        public String urlParams;
        public String pf;
    }
}
