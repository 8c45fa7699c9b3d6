/*
 * Generic envelope for an API reply, filled by Gson, holding an error code, a message and a typed
 * payload behind read-only getters.
 */
package com.qq.ac.android.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * API Response Body
 *
 */

public class Response<T> implements Serializable {

    /**
     * The JSON key is error_code rather than the field name.
     */
    @SerializedName("error_code")
    private int errorCode;

    private String msg;

    private T data;



    public final T getData() {
        return data;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getMsg() {
        return msg;
    }



}
