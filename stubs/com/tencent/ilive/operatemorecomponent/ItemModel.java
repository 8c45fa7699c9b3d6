package com.tencent.ilive.operatemorecomponent;

// Stand-in for the live SDK's class ItemModel (not in the first commit).
public class ItemModel {
    public String mText;
    public int mImageId;
    public boolean mNeedShowRedDot;
    public ItemModel(com.tencent.ilive.operatemorecomponent.OnOperateClick.OperateType operateType, int i, String s) {}
}
