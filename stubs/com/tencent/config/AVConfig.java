// Stand-in for the live AV engine's settings: the adapter's config and the anchor's role, kept in memory.
package com.tencent.config;

public class AVConfig {
    public static Object sAVConfig;
    private static String anchorRoles = "anchor";

    public static void setAnchorRolesConfig(String roles) { anchorRoles = roles; }
    public static String getAnchorRolesValue() { return anchorRoles; }
}
