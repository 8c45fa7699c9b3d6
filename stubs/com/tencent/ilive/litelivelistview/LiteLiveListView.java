package com.tencent.ilive.litelivelistview;

// Stand-in for the live SDK's class LiteLiveListView (not in the first commit).
public class LiteLiveListView {
    public int getLastVisiblePosition() { return 0; }
    public int getHeaderViewsCount() { return 0; }
    public void hideHeaderTime() {}
    public void setPullLoadEnable(boolean b) {}
    public void setPullRefreshEnable(boolean b) {}
    public void setFooterViewEnable(boolean b) {}
    public void setAdapter(Object chatAdapter) {}
    public void setOnTouchListener(android.view.View.OnTouchListener onTouchListener) {}
    public void setOnScrollListener(android.widget.AbsListView.OnScrollListener onScrollListener) {}
    public int getFirstVisiblePosition() { return 0; }
    public int getBottom() { return 0; }
    public int getFooterViewsCount() { return 0; }
    public void smoothScrollToPositionFromTop(int i, int i2, int i3) {}
    public void smoothScrollToPosition(int i) {}
    public void setSelection(int i) {}
    public Object post(Runnable runnable) { return null; }
    public void setVisibility(int i) {}
}
