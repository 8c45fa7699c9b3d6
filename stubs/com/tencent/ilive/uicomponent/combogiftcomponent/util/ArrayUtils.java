package com.tencent.ilive.uicomponent.combogiftcomponent.util;

// Stand-in for the live SDK's class ArrayUtils (not in the first commit).
public class ArrayUtils {
    public static boolean contains(int[] intArray, int i) { return false; }
}
