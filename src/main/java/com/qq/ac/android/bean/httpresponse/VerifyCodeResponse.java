/*
 * Extends ApiResponse with a code field of type Void, which can only ever hold null.
 */
package com.qq.ac.android.bean.httpresponse;

public final class VerifyCodeResponse extends ApiResponse {

    private Void code;

    public final Void getCode() {
        return this.code;
    }

    public final void setCode(Void code) {
        this.code = code;
    }
}
