package com.qq.ac.android.core.constant;

/**
 * Error codes the server answers for content that is gone (-100 and -101, as the comic reader
 * reads them too).
 */
public final class CodeConstantHelper {
    public static final Companion Companion = new Companion();

    public static boolean isNotAliveCode(int code) {
        return Companion.isDeletedCode(code);
    }

    public static final class Companion {
        public boolean isDeletedCode(int code) {
            return code == -100 || code == -101;
        }
    }
}
