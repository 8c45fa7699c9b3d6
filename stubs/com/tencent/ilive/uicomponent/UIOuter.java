package com.tencent.ilive.uicomponent;

// Stand-in for the live SDK's interface UIOuter (not in the first commit).
public interface UIOuter {
}
