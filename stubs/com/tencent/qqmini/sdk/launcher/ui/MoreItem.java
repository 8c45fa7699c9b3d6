// Stand-in for an item of the mini-program "more" panel; ids from 100 on are the host's own items.
package com.tencent.qqmini.sdk.launcher.ui;

public class MoreItem {
    public int id, drawable;
    public String text;
    public boolean shareInMiniProcess;

    public static boolean isValidExtendedItemId(int id) { return id >= 100 && id < 200; }
}
