package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// Stand-in for the live SDK's list view with pull-to-refresh and load-more: a ListView that keeps those switches
// (the pull header and footer are the SDK's views, so none is shown).
public class LiteLiveListView extends ListView {
    private boolean pullLoadEnable, pullRefreshEnable, footerViewEnable;

    public LiteLiveListView(Context context) {
        super(context);
    }

    public LiteLiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideHeaderTime() {}
    public void setPullLoadEnable(boolean enable) { pullLoadEnable = enable; }
    public void setPullRefreshEnable(boolean enable) { pullRefreshEnable = enable; }
    public void setFooterViewEnable(boolean enable) { footerViewEnable = enable; }
}
