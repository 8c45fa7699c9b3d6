// Stand-in for the shop SDK's share data.
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {
    private String title, desc, link, imgUrl;

    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getLink() { return link; }
    public String getImgUrl() { return imgUrl; }
}
