/*
 * Response model whose data holds one floating entry: an entri_type code, picture, title and
 * target URL.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.BaseResponse;

public class Suspension extends BaseResponse {
    public Data data;

    /**
     * The only setter here; data is public and can also be set directly.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public static class Data{
        @SerializedName("entri_type")
        public int entriType;

        public String pic;

        public String title;

        public String url;

    }
}
