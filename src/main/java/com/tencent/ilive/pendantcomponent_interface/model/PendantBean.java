/*
 * Holds one pendant ad as plain public fields: identity, type, update window and visibility, a URL
 * and data for web pendants, and cover, redirect, timing and count fields for picture pendants.
 * The int constants name the values these fields carry, and toString prints every field for
 * logging.
 */
package com.tencent.ilive.pendantcomponent_interface.model;

/**
 * pendantPid starts as an empty string, while the other String fields start as null until
 * assigned.
 */
public class PendantBean {
    /**
     * 广告视图id
     */
    public  long   pendantViewId;
    /**
     * 广告类型
     */
    public  long   pendantType;
    /**
     * 广告版本号
     */
    public  String pendantVersion;
    /**
     * 广告最小更新时间
     */
    public  long   minUpdateDuration;
    /**
     * 广告最大更新时间
     */
    public  long   maxUpdateDuration;
    /**
     * 广告的meta信息
     */
    public  String meta;
    /**
     * 广告是否可见 1可见 0不可见
     */
    public  long   pendantVisible;
    /**
     * 当广告是web类型，webPendantUrl为web的url地址
     */
    public  String webPendantUrl;
    /**
     * 当广告是web类型，webPendantData为网页使用的数据
     */
    public  String webPendantData;
    /**
     * 广告的业务pid
     */
    public  String pendantPid = "";

    /**
     * 当广告类型是图片类型以及图文消息形式，picPendantCoverUrl为封面地址
     */
    public String picPendantCoverUrl;

    /**
     * 当广告类型是图片类型，picPendantRedirectUrl为跳转地址
     */
    public  String picPendantRedirectUrl;

    /**
     * picVisible  图片是否可见 1 visible 0 unvisible
     */
    public int picVisible;

    /**
     * picShowTime 显示时间
     */
    public long picShowTime;

    /**
     * picStartTs 开始时间
     */
    public long picStartTs;

    /**
     * picEndTs 结束时间
     */
    public long picEndTs;
    /**
     * picServerTs 服务器时间
     */
    public long picServerTs;

    /**
     * picShowNumber 显示次数
     */
    public long picShowNumber;
    /**
     * picActionLimit 次数限制
     */
    public long picActionLimit;

    /**
     * Placement kinds, with 0 meaning unknown. These reuse the values 1 to 3 that the content-type
     * constants below also use, so a bare int does not show which set it belongs to.
     */
    public static final  int UNKOWN_DEFAULT_TYPE = 0;
    public static final  int RIGHT_TOP_PENDANT = 1;//右上角浮窗
    public static final  int EC_BUBBLE_PENDANT = 2;//气泡入口
    public static final  int EC_ENTRY_PENDANT = 3;//电商卖点的一些图标入口

    /**
     * Content kinds: a web page, a plain picture, and a picture with a number shown on it.
     */
    public static final  int WEBVIEW_TYPE = 1;
    public static final  int PIC_URL_TYPE = 2;
    public static final  int PIC_URL_NUM_TYPE = 3;//图片类型并且带数字

    /**
     * Values for the 1/0 flags pendantVisible and picVisible.
     */
    public static final  int VISIBLE = 1;
    public static final  int UNVISIBLE = 0;

    @Override
    public String toString() {
        // The first entry is labelled actUrl but prints webPendantUrl, so that URL appears twice.
        // Numbers are quoted like strings, and unset String fields print as null.
        return "PendantBean{" +
                "actUrl='" + webPendantUrl + '\'' +
                ", pendantViewId='" + pendantViewId + '\'' +
                ", pendantType='" + pendantType + '\'' +
                ", pendantVersion='" + pendantVersion + '\'' +
                ", minUpdateDuration='" + minUpdateDuration + '\'' +
                ", maxUpdateDuration='" + maxUpdateDuration + '\'' +
                ", meta='" + meta + '\'' +
                ", pendantVisible='" + pendantVisible + '\'' +
                ", webPendantUrl='" + webPendantUrl + '\'' +
                ", webPendantData='" + webPendantData + '\'' +
                ", pendantPid='" + pendantPid + '\'' +
                ", picPendantCoverUrl='" + picPendantCoverUrl + '\'' +
                ", picPendantRedirectUrl='" + picPendantRedirectUrl + '\'' +
                ", picVisible='" + picVisible + '\'' +
                ", picShowTime='" + picShowTime + '\'' +
                ", picStartTs='" + picStartTs + '\'' +
                ", picEndTs='" + picEndTs + '\'' +
                ", picServerTs='" + picServerTs + '\'' +
                ", picShowNumber='" + picShowNumber + '\'' +
                ", picActionLimit='" + picActionLimit + '\'' +
                '}';
    }
}
