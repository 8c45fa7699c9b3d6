/*
 * Reads and writes locally stored configuration through ConfigDbHelper, and falls back to built-in
 * defaults chosen by client type and environment. initLocalConfigs feeds the config center first
 * with the defaults and then with any stored values, saveConfigs persists a model, and
 * deleteLocalData removes the stored files.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地配置读写提供者
 */
public class ConfigProviderLocal {

    private static final String TAG = "ConfigProviderLocal";

    private ConfigDbHelper mDbHelper;

    public ConfigProviderLocal() {
        // Constant.context and Constant.adapter must be set before this runs, because the helper's
        // class picks its database file from the adapter's environment.
        mDbHelper = new ConfigDbHelper(Constant.context);
    }

    /**
     * 只用于初始化直播环境前，查询配置项
     */
    public String getConfigBeforeInit(String configKey, String defaultValue) {
        // Empty strings count as missing, so the lookup falls through from the stored value to the
        // built-in default and then to defaultValue.
        String value = mDbHelper.queryConfig(configKey);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        ConcurrentHashMap<String, String> config = CommonConfigDefaultData.getData(Constant.adapter.getAppInfo().getClientType(), Utils.isTestEnv());
        if (config != null && !config.isEmpty()) {
            String v = config.get(configKey);
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }

        return defaultValue;

    }

    /**
     * 初始化默认配置项
     */
    public ConfigModel initDefaultConfigs() {
        ConfigModel config = new ConfigModel(Utils.getCurUid());
        config.setCommonConfigMap(CommonConfigDefaultData.getData(Constant.adapter.getAppInfo().getClientType(), Utils.isTestEnv()));

        return config;
    }


    /**
     * 初始化本地配置项：先下发默认配置，再下发数据库中的配置
     */
    public void initLocalConfigs() {
        ConfigModel config = initDefaultConfigs();

        Utils.logI(TAG, "[config] [service] readConfigs from default data onDataReady " + config);
        // Defaults are delivered first and stored values second, both flagged false; the second
        // delivery is skipped when nothing is stored.
        Constant.configCenter.onDataComing(config, false);


        config = mDbHelper.queryConfigModel();
        if (null == config || config.isEmpty()) {
            return;
        }

        Utils.logI(TAG, "[config] [service] readConfigs onDataReady " + config);
        Constant.configCenter.onDataComing(config, false);
    }


    public void saveConfigs(ConfigModel config) {
        Utils.logI(TAG, "[config] [service] writeConfigs " + config);
        mDbHelper.insertOrUpdate(config);
    }


    public void deleteLocalData() {
        ConfigDbHelper.deleteDatabase();
    }


}
