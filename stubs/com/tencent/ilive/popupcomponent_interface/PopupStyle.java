package com.tencent.ilive.popupcomponent_interface;

// Stand-in for the live SDK's class PopupStyle (not in the first commit).
public class PopupStyle {
    public Object contentView;
    public Object anchorView;
    public Object xOffset;
    public Object yOffset;
}
