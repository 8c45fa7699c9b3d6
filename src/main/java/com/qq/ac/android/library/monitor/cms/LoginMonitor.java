/*
 * Reports a login error to CMS as event 10001. The error code, message and login type go into a
 * JSON extend string on a single-item CommonReportData. BaseMonitor.report sends it only when the
 * network is up and the event is enabled.
 */
package com.qq.ac.android.library.monitor.cms;

import com.google.gson.JsonObject;
import com.qq.ac.android.library.monitor.cms.data.CommonReportData;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 登录业务异常统计
 */
public final class LoginMonitor extends BaseMonitor {
    public static final LoginMonitor INSTANCE = new LoginMonitor();

    /**
     * Retained only in source, so it has no effect on the running code.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrType {
    }

    private LoginMonitor() {
    }

    public final void reportLoginError(String errorCode, String errorMsg, @ErrType String type) {
        JsonObject json = new JsonObject();
        json.addProperty("error_code", errorCode);
        json.addProperty("error_msg", errorMsg);
        json.addProperty("login_type", type);
        CommonReportData data = new CommonReportData();
        data.withErrorCode("200");
        data.withBizCode("-1");
        data.withCostTime("0");
        data.withExtend(json.toString());
        // The event is set with applyEvent here, not withEvent as in the other monitors.
        data.applyEvent("10001");
        data.setBatchSize(1);
        report(data);
    }
}
