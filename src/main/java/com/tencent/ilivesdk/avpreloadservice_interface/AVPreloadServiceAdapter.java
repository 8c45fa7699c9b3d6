/*
 * Declares what a preload service must be given: a logger, general app information and an HTTP
 * interface.
 */
package com.tencent.ilivesdk.avpreloadservice_interface;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface AVPreloadServiceAdapter {

    public LogInterface getLogger();
    public AppGeneralInfoService getAppInfo();
    public HttpInterface getHttp();

}
