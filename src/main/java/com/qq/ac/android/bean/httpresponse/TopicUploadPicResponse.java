package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发帖图片上传结果
 */
public class TopicUploadPicResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public UploadResult data;

    public static class UploadResult implements Serializable {
        @SerializedName("pic_url")
        public String picUrl;
        public String msg;
    }

    public String getPicUrl() {
        return data != null ? data.picUrl : null;
    }
}
