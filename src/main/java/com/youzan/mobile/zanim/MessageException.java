/*
 * Unchecked exception carrying a numeric status code with its message, defaulting to "Internal
 * Error".
 */
package com.youzan.mobile.zanim;

public final class MessageException extends RuntimeException {

    private final int code;

    public MessageException(int code, String message) {
        super(message);
        this.code = code;
    }

    public MessageException(int code) {
        this(code, "Internal Error");
    }

    public final int getCode() {
        return code;
    }
}
