/*
 * A response with a public nested data object holding the expiry time as a long. data stays null
 * when the reply has no data key.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 购买章节的结果：expireTime 为借阅到期时间
 */
public class BuyChapterResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public BuyChapterData data;

    public static class BuyChapterData implements Serializable {
        @SerializedName("expire_time")
        public long expireTime;
    }
}
