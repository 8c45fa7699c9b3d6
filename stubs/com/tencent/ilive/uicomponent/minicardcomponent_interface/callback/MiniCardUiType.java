package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

// Stand-in for the live SDK's tappable parts of a mini card.
public enum MiniCardUiType {
    MANAGE, FOLLOW, AVATAR, REPORT, HOME_PAGE, PRIVATE_LETTER
}
