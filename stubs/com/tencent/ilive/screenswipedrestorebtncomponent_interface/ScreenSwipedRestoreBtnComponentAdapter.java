package com.tencent.ilive.screenswipedrestorebtncomponent_interface;

// Stand-in for the live SDK's class ScreenSwipedRestoreBtnComponentAdapter (not in the first commit).
public class ScreenSwipedRestoreBtnComponentAdapter {
}
