package com.tencent.ilive.screenswipedrestorebtncomponent_interface;

// Stand-in for the live SDK's class ScreenSwipedRestoreBtnComponent (not in the first commit).
public class ScreenSwipedRestoreBtnComponent {
    public void init(com.tencent.ilive.screenswipedrestorebtncomponent_interface.ScreenSwipedRestoreBtnComponentAdapter screenSwipedRestoreBtnComponentAdapter) {}
}
