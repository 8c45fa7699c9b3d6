/*
 * Gson-mapped payload for membership purchase: a favorable-tips text, one banner and a list of
 * membership types, with snake_case JSON keys bound through SerializedName.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VIPPayInfo implements Serializable{
    @SerializedName("favorable_tips")
    public String favorableTips;//优惠提示文案
    @SerializedName("vip_banner")
    public VIPBanner vipBanner;//会员banner信息
    @SerializedName("vip_type_list")
    public List<VIPTypeInfo> vipTypeList;


    /**
     * One purchasable option; price is kept as the server's string, so any arithmetic on it needs
     * parsing first.
     */
    public class VIPTypeInfo implements Serializable{
        public String name;//会员名称
        @SerializedName("product_id")
        public String productId;//会员id
        public String price;//会员价格
        public String tips;//说明文案
        public String corner;//标签角标
        @SerializedName("price_tips")
        public String priceTips;//底部tips文案
        public String gift;//赠送文案
    }
    /**
     * bannerType selects how a tap is routed, and comicId, calssifyId or specialEventUrl carries
     * the target for the matching type.
     */
    public class VIPBanner implements Serializable{
        @SerializedName("banner_type")
        public int bannerType;//跳转类型
        @SerializedName("banner_url")
        public String bannerUrl;//banner图
        @SerializedName("comic_id")
        public String comicId;//漫画id
        @SerializedName("calssify_id")
        public String calssifyId;//专题id
        @SerializedName("special_event_url")
        public String specialEventUrl;//专题跳转url
    }

}
