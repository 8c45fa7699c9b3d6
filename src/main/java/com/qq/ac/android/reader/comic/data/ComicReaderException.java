/*
 * Checked exception carrying an int error code and a replaceable, non-null message. msg is its own
 * field and is not passed to Exception, so getMessage() returns null.
 */
package com.qq.ac.android.reader.comic.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ComicReaderException extends Exception {
    /**
     * 错误类型
     */
    private final int errorCode;
    /**
     * 错误提示
     */
    private String msg;

    public ComicReaderException(int errorCode, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        Intrinsics.checkNotNullParameter(msg, "<set-?>");
        this.msg = msg;
    }

    /**
     * Default-argument bridge: when bit 2 of mask is set, msg is replaced with an empty string
     * before the main constructor runs.
     */
    public ComicReaderException(int errorCode, String msg, int mask, DefaultConstructorMarker marker) {
        this(errorCode, (mask & 2) != 0 ? "" : msg);
    }
}
