/*
 * Holds no members; its static block builds one instance through the private constructor.
 */
package com.youzan.mobile.zanim.frontend.constant;

public final class IMConstants {
    static {
        new IMConstants();
    }

    private IMConstants() {}
}
