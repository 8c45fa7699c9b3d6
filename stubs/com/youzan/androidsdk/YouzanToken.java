// Stand-in for the shop SDK's sign-in token.
package com.youzan.androidsdk;

public class YouzanToken {
    private String accessToken, cookieKey, cookieValue;

    public String getAccessToken() { return accessToken; }
    public String getCookieKey() { return cookieKey; }
    public String getCookieValue() { return cookieValue; }
    public void setAccessToken(String v) { accessToken = v; }
    public void setCookieKey(String v) { cookieKey = v; }
    public void setCookieValue(String v) { cookieValue = v; }
}
