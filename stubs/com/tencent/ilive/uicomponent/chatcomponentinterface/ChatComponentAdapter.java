package com.tencent.ilive.uicomponent.chatcomponentinterface;

// Stand-in for the live SDK's interface ChatComponentAdapter (not in the first commit).
public interface ChatComponentAdapter {
    int getRoomType();
    long getAnchorId();
    com.tencent.falco.base.libapi.http.HttpInterface getHttp();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppGeneralInfoService();
    com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoaderInterface();
    com.tencent.falco.base.libapi.activitylife.ActivityLifeService getActivityLifeService();
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    boolean isShowLandFlexibleChatItem();
    boolean isLandscape();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReport();
    com.tencent.falco.base.libapi.login.LoginServiceInterface getLoginService();
    com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface getMessageFilter();
}
