package com.tencent.ilivesdk.liveconfigservice_interface;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

// Stand-in for the live SDK's adapter of the config service: app info, log, HTTP and the signed-in account.
public interface LiveConfigServiceAdapter {
    AppGeneralInfoService getAppInfo();
    LogInterface getLogger();
    HttpInterface getHttp();
    LoginServiceInterface getAccount();
}
