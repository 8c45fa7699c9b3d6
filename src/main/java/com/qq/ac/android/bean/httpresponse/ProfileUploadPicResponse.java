package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileUploadPicResponse extends BaseResponse {
    public UploadResult data;

    public static class UploadResult implements Serializable {
        @SerializedName("pic_url")
        public String picUrl;
    }

    public String getPicUrl() {
        return data != null ? data.picUrl : null;
    }
}
