package com.tencent.ilive.screenswitchcomponent_interface;

// Stand-in for the live SDK's class SwitchButtonStyle (not in the first commit).
public class SwitchButtonStyle {
    public boolean show;
    public int top;
    public int end;
    public java.lang.Object/*?*/ iconStyle;
    public static enum IconStyle {
        ICON_IN, ICON_OUT
    }
}
