package com.tencent.ilive.linkmicmaskcomponent;

// Stand-in for the live SDK's class MaskData (not in the first commit).
public class MaskData {
}
