// Stand-in for the push SDK's constants.
package com.tencent.tpns.utils;

public class TPNSConstants {
    public static String START_PUSH_ACTIVITY = "";
}
