package com.tencent.ilive.operatemorecomponent;

// Stand-in for the live SDK's class ItemModel (not in the first commit).
public class ItemModel {
    public java.lang.Object/*?*/ mText;
    public java.lang.Object/*?*/ mImageId;
    public java.lang.Object/*?*/ mNeedShowRedDot;
    public ItemModel(com.tencent.ilive.operatemorecomponent.OnOperateClick.OperateType operateType, int i, java.lang.String s) {}
}
