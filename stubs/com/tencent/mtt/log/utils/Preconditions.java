// Stand-in for the log SDK's argument checks.
package com.tencent.mtt.log.utils;

public class Preconditions {
    public static <T> T requireNonNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
