/*
 * Immutable bus event with one flag, fixed at construction; receivers read it through getRefresh.
 */
package com.qq.ac.android.eventbus.event;

/**
 * 消息已读状态变化，首页需刷新消息红点
 */
public class RefreshMessageEvent {
    private final boolean refresh;

    public RefreshMessageEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean getRefresh() {
        return refresh;
    }
}
