package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

// Stand-in for the live SDK's class MiniCardUiType (not in the first commit).
public class MiniCardUiType {
    public static final com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType MANAGE = null;
    public static final com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType FOLLOW = null;
    public static final int AVATAR = 278;
    public static final com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType REPORT = null;
    public static final int HOME_PAGE = 938;
    public static final int PRIVATE_LETTER = 865;
}
