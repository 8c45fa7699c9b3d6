package com.qq.ac.android.library.monitor.cms.manager;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * The monitoring switches and sample rates the server sends ("40001" ... "api_get_fail_limit"),
 * kept in the preferences so that they hold from the next start on.
 */
public final class MonitorConfManager {
    public static final Companion companion = new Companion();
    public static final Companion INSTANCE = companion;
    private static final String PREF_KEY = "MONITOR_CONF";
    private static final String API = "Support/getMonitorConf";

    public static void fetchData() {
        companion.fetchData();
    }

    public static final class Companion {
        /** Loads the configuration in the background and keeps its data object. */
        public void fetchData() {
            ThreadManager.getExecutor().execute(() -> {
                try {
                    JSONObject response = new JSONObject(RequestHelper.getString(RequestHelper.buildUrl(API)));
                    if (response.optInt("error_code", -1) == 2 && response.optJSONObject("data") != null) {
                        SharedPreferencesUtil.putString(PREF_KEY, response.getJSONObject("data").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /** The value of the key as text, "" when it is not configured. */
        public String getConfig(String key) {
            try {
                return new JSONObject(SharedPreferencesUtil.getString(PREF_KEY, "{}")).optString(key, "");
            } catch (Exception e) {
                return "";
            }
        }

        public String getConfigString(String key) {
            return getConfig(key);
        }

        /** The value of the key as a number, 0 when it is not configured. */
        public int getConfigInt(String key) {
            try {
                return Integer.parseInt(getConfig(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
