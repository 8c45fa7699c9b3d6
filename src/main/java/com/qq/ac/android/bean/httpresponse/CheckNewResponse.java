/*
 * A response with nested data holding an int user state. data stays null when the reply has no
 * data key.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 新老用户状态
 */
public class CheckNewResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public UserStateData data;

    public static class UserStateData implements Serializable {
        @SerializedName("user_state")
        public int userState;
    }
}
