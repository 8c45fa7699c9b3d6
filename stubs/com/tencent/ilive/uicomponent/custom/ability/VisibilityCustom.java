package com.tencent.ilive.uicomponent.custom.ability;

// Stand-in for the live SDK's class VisibilityCustom (not in the first commit).
public class VisibilityCustom {
    public int getVisibility() { return 0; }
}
