/*
 * Supplies the reporting library's IDTParamProvider callbacks with the app's login and launch
 * details, which it reads fresh on every call. Login fields come from LoginManager.INSTANCE, and
 * launch fields come from AppActionReportUtil and SchemeReportUtil. The class keeps no state of
 * its own. Getters without a source in this app return null, and the three set...Params hooks
 * leave the maps passed to them unchanged.
 */
package com.qq.ac.android.report.dt;

import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.report.AppActionReportUtil;
import com.qq.ac.android.report.SchemeReportUtil;
import com.tencent.qqlive.module.videoreport.dtreport.api.IDTParamProvider;

import java.util.Map;

public class DTParamProvider implements IDTParamProvider {
    @Override
    public String getMainLogin() {
        // The wx check runs first, so if both login flags were true the result would be "wx". It
        // is null when neither login is active.
        String mainlogin = null;
        if (LoginManager.INSTANCE.isWxLogin()) {
            mainlogin = "wx";
        } else if (LoginManager.INSTANCE.isQqLogin()) {
            mainlogin = "qq";
        }
        return mainlogin;
    }

    @Override
    public String getWxOpenID() {
        String wxOpenID = null;
        // Only wx logins expose the open ID here. getQQOpenID reads the same getOpenId() value but
        // checks isQqLogin instead.
        if (LoginManager.INSTANCE.isWxLogin()) {
           wxOpenID = LoginManager.INSTANCE.getOpenId();
        }
        return wxOpenID;
    }

    @Override
    public String getWxUnionID() {
        return null;
    }

    @Override
    public String getQQ() {
        String QQ = null;
        if (LoginManager.INSTANCE.isQqLogin()) {
            // Reports the encoded uin from LoginManager, not a raw number, and only for qq logins.
            QQ =  LoginManager.INSTANCE.getEncodedUin();
        }
        return QQ;
    }

    @Override
    public String getSIMType() {
        return null;
    }

    @Override
    public String getGuid() {
        return null;
    }

    @Override
    public String getTid() {
        return null;
    }

    @Override
    public String getOmgbzid() {
        return null;
    }

    @Override
    public String getCallFrom() {
        String ret = null;
        AppActionReportUtil.StartType startType = AppActionReportUtil.INSTANCE.getStartType();
        // The last adtag is passed on only for PUSH or SCHEME_OUT launches. Any other start type
        // gives null, even if an adtag was recorded earlier. getCallScheme, by contrast, returns
        // the last URI whatever the start type.
        if (startType == AppActionReportUtil.StartType.PUSH || startType == AppActionReportUtil.StartType.SCHEME_OUT) {
            ret = SchemeReportUtil.INSTANCE.getLastAdtag();
        }
        return ret;
    }

    @Override
    public String getCallScheme() {
        return SchemeReportUtil.INSTANCE.getLastUri();
    }

    @Override
    public int getStartType() {
        // Sends the numeric getValue() of the current StartType enum rather than its name.
        return AppActionReportUtil.INSTANCE.getStartType().getValue();
    }

    @Override
    public String getWbOpenID() {
        return null;
    }

    @Override
    public String getQQOpenID() {
        String QQOpenID = null;
        if (LoginManager.INSTANCE.isQqLogin()) {
            QQOpenID = LoginManager.INSTANCE.getOpenId();
        }
        return QQOpenID;
    }

    @Override
    public String getOaid() {
        return null;
    }

    @Override
    public String getFactoryChannelId() {
        return null;
    }

    @Override
    public String getModifyChannelId() {
        return null;
    }

    @Override
    public String getAdCode() {
        return null;
    }

    @Override
    public void setRealtimePublicDynamicParams(Map<String, Object> dtParams) {

    }

    @Override
    public void setNonRealtimePublicDynamicParams(Map<String, Object> dtParams) {

    }

    @Override
    public void setEventDynamicParams(String id, Map<String, Object> dtParams) {

    }
}
