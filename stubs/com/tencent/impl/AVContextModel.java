package com.tencent.impl;

// Stand-in for the live SDK's class AVContextModel (not in the first commit).
public class AVContextModel {
    public static Object getInstance() { return null; }
}
