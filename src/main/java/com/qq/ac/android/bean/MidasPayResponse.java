/*
 * A mutable payment result. Its code is -1 until build sets the code and message, and build
 * returns the same object for chaining.
 */
package com.qq.ac.android.bean;

/**
 * 支付结果：resultCode 0 成功，其余为失败或取消，resultMsg 为说明
 */
public class MidasPayResponse {
    public int resultCode = -1;
    public String resultMsg;

    public MidasPayResponse build(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        return this;
    }
}
