/*
 * Writes and reads single values under fixed keys in the default MMKV, fetched again on each call
 * rather than held. Getters fall back to 0 or an empty string when their key was never written.
 * The save methods write keys that no getter in this class reads; those values are only stored
 * here.
 */
package com.utils;

import com.tencent.mmkv.MMKV;

/**
 * Values that other processes (mini programs, the proxy settings) read: the signed-in account, the
 * test environment and the device ids. Kept in the default MMKV.
 */
public class MMKVUtils {
    /**
     * MMKV must have been initialized before any method here runs, since each one starts by
     * fetching this instance.
     */
    private static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public static void saveDeveloperName(String name) { mmkv().encode("developer_name", name); }
    public static void saveEnvType(int type) { mmkv().encode("env_type", type); }
    public static void saveCurrentIp(String ip) { mmkv().encode("current_ip", ip); }
    public static void saveQimei(String qimei) { mmkv().encode("qimei", qimei); }

    public static void setLoginType(int type) { mmkv().encode("login_type", type); }
    public static int getLoginType() { return mmkv().decodeInt("login_type", 0); }
    public static void setFakedUin(String uin) { mmkv().encode("faked_uin", uin); }
    /** The account is the signed-in user's faked uin. */
    public static String getAccount() { return mmkv().decodeString("faked_uin", ""); }
    public static void setNickName(String name) { mmkv().encode("nick_name", name); }
    public static String getNickName() { return mmkv().decodeString("nick_name", ""); }
    public static void setQqHead(String url) { mmkv().encode("qq_head", url); }
    /**
     * Reads the qq_head key, so the avatar URL is whatever setQqHead last stored.
     */
    public static String getAvatarUrl() { return mmkv().decodeString("qq_head", ""); }
    public static void setOpenId(String openId) { mmkv().encode("open_id", openId); }
    public static String getOpenId() { return mmkv().decodeString("open_id", ""); }
    public static void setAccessToken(String token) { mmkv().encode("access_token", token); }
    public static String getAccessToken() { return mmkv().decodeString("access_token", ""); }
    /**
     * No method in this class writes imei, so this gives an empty string unless other code stores
     * that key.
     */
    public static String getImei() { return mmkv().decodeString("imei", ""); }
}
