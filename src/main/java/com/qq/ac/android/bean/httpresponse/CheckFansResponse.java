/*
 * Response reporting whether the user is a fan, through the is_fans flag.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

public class CheckFansResponse extends ComicApiResponse<CheckFansResponse.CheckFansData> {
    private static final long serialVersionUID = 1L;

    public class CheckFansData {
        @SerializedName("is_fans")
        public int isFans;
    }

    /**
     * True only when a payload exists and is_fans equals 2; a missing payload or any other value,
     * such as 0, gives false.
     */
    public boolean isFans() {
        return getData() != null && getData().isFans == 2;
    }
}
