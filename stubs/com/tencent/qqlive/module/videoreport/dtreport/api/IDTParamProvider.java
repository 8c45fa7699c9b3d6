// Stand-in for the page-report SDK's parameter provider.
package com.tencent.qqlive.module.videoreport.dtreport.api;

import java.util.Map;

public interface IDTParamProvider {
    String getMainLogin();
    String getWxOpenID();
    String getWxUnionID();
    String getQQ();
    String getSIMType();
    String getGuid();
    String getTid();
    String getOmgbzid();
    String getCallFrom();
    String getCallScheme();
    int getStartType();
    String getWbOpenID();
    String getQQOpenID();
    String getOaid();
    String getFactoryChannelId();
    String getModifyChannelId();
    String getAdCode();
    void setRealtimePublicDynamicParams(Map<String, Object> params);
    void setNonRealtimePublicDynamicParams(Map<String, Object> params);
    void setEventDynamicParams(String id, Map<String, Object> params);
}
