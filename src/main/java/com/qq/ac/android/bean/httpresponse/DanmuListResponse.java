/*
 * Response carrying danmu messages, each with host_qq, content and time_point strings;
 * getAnimationList unwraps the list from the nested Result.
 */
package com.qq.ac.android.bean.httpresponse;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DanmuListResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private DanmuListResponse.Result data;

    public static class Result {
        private ArrayList<DanmuListResponse.DanmuListMsg> list;

        /**
         * The private constructor keeps other code from creating Result directly; reflection-based
         * parsing can still call it.
         */
        private Result() {
        }
    }

    public class DanmuListMsg {
        @SerializedName("host_qq")
        public String hostQq;
        public String content;
        @SerializedName("time_point")
        public String timePoint;
    }

    /**
     * Null when the payload is absent, and also when the payload holds no list.
     */
    @Nullable
    public ArrayList<DanmuListResponse.DanmuListMsg> getAnimationList() {
        return data != null ? data.list : null;
    }
}
