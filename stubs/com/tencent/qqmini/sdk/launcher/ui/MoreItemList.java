// Stand-in for the "more" panel's item list builder.
package com.tencent.qqmini.sdk.launcher.ui;

import java.util.ArrayList;

public class MoreItemList {
    public static final int ID_SHARE_QQ = 1, ID_SHARE_QZONE = 2, ID_SHARE_WX_FRIENDS = 3, ID_SHARE_WX_MOMENTS = 4, ID_ABOUT = 5, ID_COMPLAINT = 6, ID_DEBUG = 7, ID_MONITOR = 8;

    public static class Builder {
        private final ArrayList<MoreItem> items = new ArrayList<>();

        private Builder add(int id, String text, int drawable) {
            MoreItem i = new MoreItem();
            i.id = id;
            i.text = text;
            i.drawable = drawable;
            items.add(i);
            return this;
        }

        public Builder addShareQQ(String text, int drawable) { return add(ID_SHARE_QQ, text, drawable); }
        public Builder addShareQzone(String text, int drawable) { return add(ID_SHARE_QZONE, text, drawable); }
        public Builder addShareWxFriends(String text, int drawable) { return add(ID_SHARE_WX_FRIENDS, text, drawable); }
        public Builder addShareWxMoments(String text, int drawable) { return add(ID_SHARE_WX_MOMENTS, text, drawable); }
        public Builder addAbout(String text, int drawable) { return add(ID_ABOUT, text, drawable); }
        public Builder addComplaint(String text, int drawable) { return add(ID_COMPLAINT, text, drawable); }
        public Builder addDebug(String text, int drawable) { return add(ID_DEBUG, text, drawable); }
        public Builder addMonitor(String text, int drawable) { return add(ID_MONITOR, text, drawable); }
        public ArrayList<MoreItem> build() { return items; }
    }
}
