package com.tencent.ilive.screenswipedrestorebtncomponent;

// Stand-in for the live SDK's class ScreenSwipedRestoreBtnComponentImpl (not in the first commit).
public class ScreenSwipedRestoreBtnComponentImpl extends com.tencent.ilive.screenswipedrestorebtncomponent_interface.ScreenSwipedRestoreBtnComponent {
}
