/*
 * Lists the share channels, each carrying a distinct power-of-two value, and maps such a value
 * back to its channel.
 */
package com.tencent.ilive.sharecomponent_interface.model;

public enum ShareChannel {
    UNKNOWN(0),  ///未知渠道
    WX(1),       ///微信好友
    WX_FRIENDS(1 << 1),  ///微信朋友圈
    QQ(1 << 2),  ///QQ
    QZONE(1 << 3),  ///QQ空间
    SINA(1 << 4);  ///新浪

    private int value = 0;

    private ShareChannel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only an exact single-bit value matches; 0, 3 (WX plus WX_FRIENDS) or any other value returns
     * UNKNOWN.
     */
    public static ShareChannel valueOf(int value) {
        switch (value)
        {
            case 1:
                return WX;
            case 1 << 1:
                return WX_FRIENDS;
            case 1 << 2:
                return QQ;
            case 1 << 3:
                return QZONE;
            case 1 << 4:
                return SINA;
        }
        return UNKNOWN;
    }
}
