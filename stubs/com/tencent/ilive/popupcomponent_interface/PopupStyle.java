package com.tencent.ilive.popupcomponent_interface;

// Stand-in for the live SDK's class PopupStyle (not in the first commit).
public class PopupStyle {
    public java.lang.Object/*?*/ contentView;
    public java.lang.Object/*?*/ anchorView;
    public java.lang.Object/*?*/ xOffset;
    public java.lang.Object/*?*/ yOffset;
}
