package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 皮肤包：下载地址与 md5，isValid 2 为启用
 */
public class SkinInfoResponse extends ComicApiResponse<SkinInfoResponse.SkinData> {
    private static final long serialVersionUID = 1L;

    public static class SkinData implements Serializable {
        public String download;
        public String md5;
        @SerializedName("is_valid")
        public int isValid;
    }

    public boolean getIsValid() {
        return getData() != null && getData().isValid == 2;
    }
}
