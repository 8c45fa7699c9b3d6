package com.tencent.ilive.base.page;

// Stand-in for the live SDK's kinds of page that components and modules are registered for.
public enum PageType {
    LIVE_ROOM_AUDIENCE(1), LIVE_ROOM_ANCHOR(2);

    public final int value;

    PageType(int value) {
        this.value = value;
    }
}
