package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's class PanConfig (not in the first commit).
public class PanConfig {
    public Object actionTxt;
}
