/*
 * Response holding the user's push settings as four int flags inside a public PushSetting payload.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

public class GetPushSettingResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    public PushSetting data;

    /**
     * Flags missing from the JSON stay 0, since int fields cannot hold null.
     */
    public class PushSetting {
        @SerializedName("comic_update_setting")
        public int comicUpdateSetting;
        @SerializedName("sociality_setting")
        public int socialitySetting;
        @SerializedName("sociality_thumb_up")
        public int socialityThumbUp;
        @SerializedName("sociality_follow")
        public int socialityFollow;
    }
}
