/*
 * Holds no members; its static block builds one instance through the private constructor.
 */
package com.youzan.mobile.zanim.internal;

public final class CoreProtocol {
    static {
        new CoreProtocol();
    }

    private CoreProtocol() {}
}
