package com.tencent.ilive.popupcomponent.widget;

// Stand-in for the live SDK's class OptListAdapter (not in the first commit).
public class OptListAdapter {
    public OptListAdapter(android.content.Context context) {}
    public void setDataList(java.util.ArrayList<com.tencent.ilive.popupcomponent_interface.ItemData> arrayList) {}
    public void setListener(com.tencent.ilive.popupcomponent_interface.OnClickItemListener onClickItemListener) {}
}
