package com.tencent.ilive.popupcomponent_interface;

// Stand-in for the live SDK's interface PopupComponentAdapter (not in the first commit).
public interface PopupComponentAdapter {
}
