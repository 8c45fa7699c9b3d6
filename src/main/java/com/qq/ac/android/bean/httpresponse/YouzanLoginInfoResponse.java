package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 有赞商城登录态
 */
public class YouzanLoginInfoResponse extends ComicApiResponse<YouzanLoginInfoResponse.YZLoginInfo> {
    private static final long serialVersionUID = 1L;

    public static class YZLoginInfo implements Serializable {
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("cookie_key")
        private String cookieKey;
        @SerializedName("cookie_value")
        private String cookieValue;

        public String getAccessToken() {
            return accessToken;
        }

        public String getCookieKey() {
            return cookieKey;
        }

        public String getCookieValue() {
            return cookieValue;
        }
    }
}
