package com.tencent.ilive.operatemorecomponent;

// Stand-in for the live SDK's class OperateGridAdapter (not in the first commit).
public class OperateGridAdapter {
    public OperateGridAdapter(android.content.Context context, java.util.ArrayList<com.tencent.ilive.operatemorecomponent.ItemModel> arrayList) {}
    public void setIsLandscape(boolean b) {}
    public void notifyDataSetChanged() {}
}
