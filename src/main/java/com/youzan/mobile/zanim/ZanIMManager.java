/*
 * Process-wide holder for the connection-state listener and for an enabled flag that gates message
 * broadcasts.
 */
package com.youzan.mobile.zanim;

public final class ZanIMManager {

    public static final ZanIMManager INSTANCE = new ZanIMManager();

    private ZanIMManager() {}

    public interface OnConnectChangeListerner {
        void onStateChanged(int state);
    }

    /**
     * 未读消息回调
     */
    public interface UnreadCallback {
        void onResult(int unread);

        void onError(Throwable throwable);
    }

    public final OnConnectChangeListerner getListener() {
        return listener;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void enable() {
        enabled = true;
    }

    public final void disable() {
        enabled = false;
    }

    /**
     * 连接状态监听器
     */
    public static OnConnectChangeListerner listener;

    /**
     * Starts true. Both fields are static, so every access through INSTANCE shares one value.
     */
    public static boolean enabled = true;

}
