/*
 * Gson-mapped base for server replies: the error_code key fills errorCode, which isSuccess and
 * isLoginStateExpired compare against fixed codes, and msg holds the server's text.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 非法拓展该类，请使用BaseResponse
 */
@Deprecated
public abstract class ApiResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("error_code")
    private int errorCode;

    public String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * True only for code -1002; any other value gives false.
     */
    public boolean isLoginStateExpired() {
        return errorCode == -1002;
    }

    /**
     * Only code 2 counts as success, so an absent error_code (left at 0) reads as failure.
     */
    public boolean isSuccess() {
        return errorCode == 2;
    }

}
