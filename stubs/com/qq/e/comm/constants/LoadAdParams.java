// Stand-in for the ad SDK's load parameters.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    private LoginType loginType = LoginType.Unknow;
    private String loginAppId, loginOpenid;
    private boolean hotStart;
    private Map<String, Object> passThroughInfo;

    public void setLoginType(LoginType v) { loginType = v; }
    public LoginType getLoginType() { return loginType; }
    public void setLoginAppId(String v) { loginAppId = v; }
    public void setLoginOpenid(String v) { loginOpenid = v; }
    public void setHotStart(boolean v) { hotStart = v; }
    public void setPassThroughInfo(Map<String, Object> v) { passThroughInfo = v; }
}
