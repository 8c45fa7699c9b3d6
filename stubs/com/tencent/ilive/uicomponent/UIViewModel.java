package com.tencent.ilive.uicomponent;

// Stand-in for the live SDK's class UIViewModel (not in the first commit).
public class UIViewModel {
}
