/*
 * Carries a base reply plus a fail_ids list, where each entry names a target by id and type
 * strings.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RecordResponse extends BaseResponse {

    /**
     * Stays null when the JSON has no fail_ids key, so check for null before iterating.
     */
    @SerializedName("fail_ids")
    private ArrayList< FailInfo > failIds;

    public final ArrayList< FailInfo > getFailIds() {
        return this.failIds;
    }

    public final void setFailIds(ArrayList< FailInfo > fail) {
        this.failIds = fail;
    }

    /**
     * Each entry pairs the target_id and target_type keys, and both are kept as strings rather
     * than numbers.
     */
    public static final class FailInfo {

        @SerializedName("target_id")
        private String targetId;

        public final String getTargetId() {
            return this.targetId;
        }

        public final void setTargetId(String taId) {
            this.targetId = taId;
        }

        @SerializedName("target_type")
        private String targetType;

        public final String getTargetType() {
            return this.targetType;
        }

        public final void setTargetType(String taType) {
            this.targetType = taType;
        }
    }

}
