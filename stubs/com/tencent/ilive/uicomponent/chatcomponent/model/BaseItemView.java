package com.tencent.ilive.uicomponent.chatcomponent.model;

// Stand-in for the live SDK's class BaseItemView (not in the first commit).
public class BaseItemView {
}
