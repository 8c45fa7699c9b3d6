// Stand-in for the live AV engine's native-library locator.
package com.tencent.av.utils;

public class SoUtil {
    public static String customLibPath;
}
