package com.tencent.ilive.sharecomponent_interface;

// Stand-in for the live SDK's interface ShareAdapter (not in the first commit).
public interface ShareAdapter {
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppInfo();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.login.LoginServiceInterface getLoginService();
    com.tencent.falco.base.libapi.qqsdk.QQSdkInterface getQQSdk();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getReporter();
    com.tencent.ilive.sharecomponent_interface.model.ShareData getShareData(com.tencent.ilive.sharecomponent_interface.model.ShareChannel channel);
    com.tencent.falco.base.libapi.toast.ToastInterface getToast();
    com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface getUICustomServiceInterface();
    com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface getWeiboSdk();
    com.tencent.falco.base.libapi.wxsdk.WxSdkInterface getWXSdk();
}
