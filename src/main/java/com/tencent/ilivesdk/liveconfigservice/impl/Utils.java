/*
 * Static helpers for the config service: environment and debug flags, tagged logging, the current
 * uid, detection of an app version change, and conversion of server JSON items and of maps into
 * the types ConfigModel uses. Every helper except the two map converters goes through
 * Constant.adapter or Constant.context, so those must be set before use.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG_SERVICE = "LiveConfigService|";
    /**
     * The log helpers prefix tags with TAG_SERVICE again, so this class's own entries appear under
     * LiveConfigService|LiveConfigService|lveConfigUtils.
     */
    private static final String TAG = TAG_SERVICE + "lveConfigUtils";

    public static boolean isTestEnv() {
        return Constant.adapter.getAppInfo().isSvrTestEnv();
    }

    public static boolean isDebug() {
        return Constant.adapter.getAppInfo().isDebug();
    }

    public static void logI(String tag, String log) {
        Constant.adapter.getLogger().i(TAG_SERVICE + tag, log);
    }

    public static void logE(String tag, String log) {
        Constant.adapter.getLogger().e(TAG_SERVICE + tag, log);
    }

    public static void logD(String tag, String log) {
        Constant.adapter.getLogger().d(TAG_SERVICE + tag, log);
    }

    /**
     * Returns 0 when no login service or login info is available, and callers treat 0 or less as
     * no user; every call is logged.
     */
    public static long getCurUid() {
        LoginServiceInterface loginService = Constant.adapter.getAccount();
        long uid = 0;

        if (null != loginService) {
            LoginInfo loginInfo = loginService.getLoginInfo();
            if (null != loginInfo) {
                uid = loginInfo.uid;
            }
        }

        logI(TAG, "getCurUid-> current uid = " + uid);

        return uid;
    }


    /**
     * Returns true when the stored version code differs from the current one, and records the
     * current one, so only the first call after a change returns true. E.g. stored 100 and current
     * 101 gives true and saves 101, after which the next call returns false. On first install the
     * stored default of 0 makes it true unless the version code is itself 0.
     */
    public static boolean isAppUpgrade() {
        SharedPreferences shareConfig = Constant.context.getSharedPreferences("live_sdk_config_pref", Context.MODE_PRIVATE);
        // 上次启动的应用版本号
        long lastVersionCode = shareConfig.getLong("live_sdk_config_last_version", 0);
        // 获取当前应用版本号
        long curVersionCode = Constant.adapter.getAppInfo().getVersionCode();

        logI(TAG, "isAppUpgrade-> curVersion " + curVersionCode + " lastVersion " + lastVersionCode);

        if (lastVersionCode != curVersionCode) {
            SharedPreferences.Editor editor = shareConfig.edit();
            editor.putLong("live_sdk_config_last_version", curVersionCode);
            editor.apply();
            return true;
        }

        return false;
    }


    /**
     * Returns null for null or empty input or on any JSONException; otherwise it returns a model
     * for the current uid, whose map is empty when no element has both a key and a value.
     */
    public static ConfigModel parseConfigItems(JSONArray items, boolean updated) {
        if (null == items || 0 == items.length()) {
            return null;
        }

        try {
            ConfigModel configModel = new ConfigModel(Utils.getCurUid());
            ConcurrentHashMap<String, String> configMap = new ConcurrentHashMap<>(items.length());
            ConcurrentSkipListSet<String> updateKeys = new ConcurrentSkipListSet<>();

            JSONObject item = null;
            for (int i = 0; i < items.length(); ++i) {
                // Elements may be JSON objects or strings holding JSON; anything else goes to
                // getJSONObject, whose JSONException aborts the whole parse.
                Object res = items.get(i);
                if (res instanceof JSONObject) {
                    item = (JSONObject) res;
                } else if (res instanceof String) {
                    item = new JSONObject((String) res);
                } else {
                    item = items.getJSONObject(i);
                }
                if (!item.has("key") || !item.has("value")) {
                    continue;
                }
                String key = item.getString("key");
                String value = item.getString("value");
                // A repeated key keeps the value of the later element.
                configMap.put(key, value);

                if (updated) {
                    updateKeys.add(key);
                }
            }

            configModel.setCommonConfigMap(configMap);
            if (updated) {
                configModel.setUpdatedKeysSet(updateKeys);
            }
            return configModel;
        } catch (JSONException e) {
            logE(TAG, "parseConfigItems-> exception = " + e.toString());
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Copies into a plain HashMap; null input gives null, and a null value throws
     * NullPointerException at toString.
     */
    public static HashMap<String,String> convertJsonConfigMap(Map<String,String> srcMap) {
        if (null == srcMap) {
            return null;
        }
        HashMap<String,String> dstMap = new HashMap<>(srcMap.size());
        for (Map.Entry<String,String> entry : srcMap.entrySet()) {
            dstMap.put(entry.getKey(), entry.getValue().toString());
        }

        return dstMap;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so any null in srcMap throws
     * NullPointerException; a null srcMap gives null.
     */
    public static ConcurrentHashMap<String,String> convertStringConfigMap(HashMap<String,String> srcMap) {
        if (null == srcMap) {
            return null;
        }
        ConcurrentHashMap<String,String> dstMap = new ConcurrentHashMap<>(srcMap.size());
        for (Map.Entry<String,String> entry : srcMap.entrySet()) {
            dstMap.put(entry.getKey(), entry.getValue());
        }

        return dstMap;
    }
}
