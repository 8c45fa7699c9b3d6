package com.tencent.ilive.uicomponent.inputcomponent_interface;

// Stand-in for the live SDK's class InputLayoutStyle (not in the first commit).
public class InputLayoutStyle {
}
