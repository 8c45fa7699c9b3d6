package com.tencent.ilive.components.roomaudiencecomponent;

// Stand-in for the live SDK's class ISeverUIBack (not in the first commit).
public class ISeverUIBack {
}
