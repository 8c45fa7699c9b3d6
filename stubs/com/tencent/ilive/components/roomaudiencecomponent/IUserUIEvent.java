package com.tencent.ilive.components.roomaudiencecomponent;

// Stand-in for the live SDK's class IUserUIEvent (not in the first commit).
public class IUserUIEvent {
}
