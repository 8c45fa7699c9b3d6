/*
 * Reports whether the build runs in a test environment; here always false.
 */
package com.qq.ac.android.core.constant;

public class EnvConfig {

    public static boolean isTestEnv() {
        return false;
    }

}
