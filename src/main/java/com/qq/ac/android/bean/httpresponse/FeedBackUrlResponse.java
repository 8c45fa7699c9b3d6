/*
 * Response carrying two URL strings, a general url and an appeal_url, inside a URLInfo payload
 * that getData returns.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

public final class FeedBackUrlResponse extends ApiResponse {
    private URLInfo data;

    public static final class URLInfo {
        /**
         * Mapped from the appeal_url key; url needs no annotation because its JSON key matches the
         * field name.
         */
        @SerializedName("appeal_url")
        private String appealUrl;
        private String url;

        public final String getAppealUrl() {
            return this.appealUrl;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setAppealUrl(String appealUrl) {
            this.appealUrl = appealUrl;
        }

        public final void setUrl(String url) {
            this.url = url;
        }
    }

    public final URLInfo getData() {
        return this.data;
    }

    public final void setData(URLInfo urlInfo) {
        this.data = urlInfo;
    }
}
