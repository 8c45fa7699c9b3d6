// Stand-in for an item of the mini-program "more" panel; ids 100 to 200 are the host's own items.
package com.tencent.qqmini.sdk.launcher.ui;

public class MoreItem {
    public int id, drawable;
    public String text;
    public boolean shareInMiniProcess;

    public static boolean isValidExtendedItemId(int id) { return id >= 100 && id <= 200; }
}
