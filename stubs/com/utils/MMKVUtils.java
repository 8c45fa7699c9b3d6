// Stand-in for the shared util library's MMKV store of sign-in and environment values (kept in MMKV, readable from every process).
package com.utils;

import com.tencent.mmkv.MMKV;

public class MMKVUtils {
    private static MMKV kv() { return MMKV.mmkvWithID("com.utils.MMKVUtils"); }

    public static void setLoginType(int type) { kv().encode("login_type", type); }
    public static int getLoginType() { return kv().decodeInt("login_type", 0); }
    public static void setFakedUin(String v) { kv().encode("faked_uin", v); }
    public static String getAccount() { return kv().decodeString("faked_uin", ""); }
    public static void setNickName(String v) { kv().encode("nick_name", v); }
    public static String getNickName() { return kv().decodeString("nick_name", ""); }
    public static void setQqHead(String v) { kv().encode("qq_head", v); }
    public static String getAvatarUrl() { return kv().decodeString("qq_head", ""); }
    public static void setOpenId(String v) { kv().encode("open_id", v); }
    public static String getOpenId() { return kv().decodeString("open_id", ""); }
    public static void setAccessToken(String v) { kv().encode("access_token", v); }
    public static String getAccessToken() { return kv().decodeString("access_token", ""); }
    public static void saveDeveloperName(String v) { kv().encode("developer_name", v); }
    public static void saveEnvType(int v) { kv().encode("env_type", v); }
    public static void saveCurrentIp(String v) { kv().encode("current_ip", v); }
    public static void saveQimei(String v) { kv().encode("qimei", v); }
    /** The device id this app keeps is the analytics device id (qimei). */
    public static String getImei() { return kv().decodeString("qimei", ""); }
}
