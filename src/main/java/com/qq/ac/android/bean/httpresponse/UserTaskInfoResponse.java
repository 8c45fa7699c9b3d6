/*
 * Models a task reply carrying a description and an int finish state, both read through safe
 * defaults.
 */
package com.qq.ac.android.bean.httpresponse;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserTaskInfoResponse extends ApiResponse {
    private TaskData data;

    public class TaskData {
        public String description;

        @SerializedName("finish_state")
        public int finishState;
    }

    public String getDescription() {
        // Returns an empty string when the payload is null or its description is null or empty.
        return data == null || TextUtils.isEmpty(data.description) ? "" : data.description;
    }

    public boolean isFinish() {
        // Finished only when the payload exists and finish_state is exactly 2.
        return data != null && data.finishState == 2;
    }
}
