package com.tencent.falco.utils;

// Stand-in for the live SDK's class HexUtil (not in the first commit).
public class HexUtil {
}
