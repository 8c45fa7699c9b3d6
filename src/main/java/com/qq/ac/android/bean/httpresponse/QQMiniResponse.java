package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 小程序的链接信息
 */
public class QQMiniResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public QQMiniData data;

    public static class QQMiniData implements Serializable {
        @SerializedName("fake_url")
        public String fakeUrl;
    }
}
