package com.tencent.ilive.uicomponent;

// Stand-in for the live SDK's base adapter handed to a UI component.
public interface UIBaseAdapter {
}
