/*
 * Keeps two in-memory configuration models, one common and one per user, behind a key-to-string
 * lookup. The local provider loads saved data and pushes it in through onDataComing. The login and
 * query providers deliver server data the same way, so each model is either replaced or merged and
 * optionally saved. Every read also starts a server fetch for its key. The constructor and clear
 * publish and reset the static Constant fields that the providers share.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {
    private static final String TAG = "ConfigCenter";

    private ConfigProviderLocal mConfigProviderLocal;
    private ConfigProviderLogin mConfigProviderLogin;
    private ConfigProviderQuery mConfigProviderQuery;

    /**
     * Stays false from reloadData until the first non-empty model arrives; until then, reads go
     * straight to the local provider. It is volatile because provider callbacks may run on other
     * threads.
     */
    private volatile boolean mInitialed = false;

    private ConfigModel mConfigModelCommon;
    private ConfigModel mConfigModelUser;

    /**
     * Constant must be filled before the providers are created and before reloadData, since they
     * reach this instance, the context and the adapter through it. On an app upgrade, local data
     * is deleted before the reload.
     */
    public ConfigCenter(Context context, LiveConfigServiceAdapter adapter){
        Constant.adapter = adapter;
        Constant.context = context.getApplicationContext();
        Constant.configCenter = this;
        mConfigProviderLocal = new ConfigProviderLocal();
        mConfigProviderLogin = new ConfigProviderLogin();
        mConfigProviderQuery = new ConfigProviderQuery();

        if (Utils.isAppUpgrade()) {
            handleAppUpgrade();
        }

        reloadData();
    }

    private void clearData() {
        mConfigModelCommon = null;
        mConfigModelUser = null;
    }

    private void handleAppUpgrade() {
        mConfigProviderLocal.deleteLocalData();
    }

    /**
     * The first common model is taken as is, and later ones are merged into it; needSave stores
     * the merged result, not just the new part.
     */
    private void onCommonDataComing(ConfigModel configModel, boolean needSave) {
        Utils.logI(TAG, "onCommonDataComing-> configModel = " + configModel + ", needSave = " + needSave);
        if (mConfigModelCommon == null) {
            mConfigModelCommon = configModel;
        }
        else {
            mConfigModelCommon = mConfigModelCommon.merge(configModel);
        }
        if (needSave) {
            mConfigProviderLocal.saveConfigs(mConfigModelCommon);
        }
    }

    /**
     * A model for a different uid replaces the cached one instead of merging, so data from two
     * users never mixes.
     */
    private void onUserDataComing(ConfigModel configModel, boolean needSave) {
        Utils.logI(TAG, "onUserDataComing-> configModel = " + configModel + ", needSave = " + needSave);
        if (mConfigModelUser == null || mConfigModelUser.getUid() != configModel.getUid()) {
            mConfigModelUser = configModel;
        }
        else {
            mConfigModelUser = mConfigModelUser.merge(configModel);
        }
        if (needSave) {
            mConfigProviderLocal.saveConfigs(mConfigModelUser);
        }
    }

    /**
     * The current user's model filters the keys when its uid matches the logged-in uid; otherwise
     * the common model filters them. With neither model present, every key is fetched.
     */
    public void batchFetchServerConfig(List<String> keys) {
        if (keys == null || keys.isEmpty()) return;
        if (mConfigModelUser != null && mConfigModelUser.getUid() == Utils.getCurUid()) {
            keys = mConfigModelUser.filterUpdatedKeys(keys);
        }
        else if (mConfigModelCommon != null){
            keys = mConfigModelCommon.filterUpdatedKeys(keys);
        }

        mConfigProviderQuery.fetchServerConfigs(keys);
    }

    /**
     * Nulls the shared Constant fields, so providers must not rely on them after this call.
     */
    public void clear() {
        Constant.configCenter = null;
        Constant.context = null;
        Constant.adapter = null;
        clearData();
    }

    public void fetchServerConfig(String key) {
        if (TextUtils.isEmpty(key)) return;

        List<String> keys = new ArrayList<>();
        keys.add(key);
        batchFetchServerConfig(keys);
    }

    /**
     * Returns the cached value parsed as JSON and fetches the key afterward, so an update shows
     * only on a later call. Empty or malformed text gives null.
     */
    public JSONObject getConfigJson(String key) {
        String result = getConfigString(key);
        fetchServerConfig(key);
        if (TextUtils.isEmpty(result)) return null;
        try {
            return new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty or missing cached value falls back to defaultValue, for example "" with default "x"
     * returns "x".
     */
    public String getConfigString(String key, String defaultValue) {
        String result = getConfigString(key);
        fetchServerConfig(key);
        if (TextUtils.isEmpty(result)) {
            result = defaultValue;
        }
        return result;
    }

    public void handleEnterRoomSuccess() {

    }

    /**
     * Reloads local data when no user model is cached or the cached uid differs from the current
     * one, and does so before the login provider runs.
     */
    public void handleLoginSuccess(String uuid) {
        if (mConfigModelUser == null || mConfigModelUser.getUid() != Utils.getCurUid()) {
            String reason = (mConfigModelUser == null ?
                    "mConfigModelUser is null" :
                    "user is changed, mConfigModelUser.getUid()=" + mConfigModelUser.getUid() +
                            ", Utils.getCurUid()" + Utils.getCurUid());
            Utils.logI(TAG, "handleLoginSuccess-> " + reason);
            reloadData();
        }

        mConfigProviderLogin.handleLoginSuccess(uuid);
    }

    /**
     * A positive uid marks user-specific data; uid 0 or below is treated as common.
     */
    public void onDataComing(ConfigModel configModel, boolean needSave) {
        if (configModel == null || configModel.isEmpty()) return;
        if (configModel.getUid() > 0) {
            onUserDataComing(configModel, needSave);
        }
        else {
            onCommonDataComing(configModel, needSave);
        }
        mInitialed = true;
    }

    /**
     * Clears both models and resets mInitialed; initLocalConfigs is expected to refill them
     * through onDataComing.
     */
    public void reloadData() {
        Utils.logI(TAG, "reloadData");
        mInitialed = false;
        clearData();
        mConfigProviderLocal.initLocalConfigs();
    }

    /**
     * The user model is checked first, then the common model when the result is empty. For
     * example, a key missing for the user but present in common data returns the common value.
     * Before initialisation, the local provider answers with a null default.
     */
    public String getConfigString(String key) {
        if (TextUtils.isEmpty(key)) return null;

        String result = "";
        if (!mInitialed) {
            Utils.logI(TAG, "getConfigString-> have not initialed");
            result = mConfigProviderLocal.getConfigBeforeInit(key, null);
        }
        else {
            if (mConfigModelUser != null) {
                result = mConfigModelUser.getConfigString(key);
            }
            else {
                Utils.logI(TAG, "getConfigString-> mConfigModelUser is null");
            }
            if (TextUtils.isEmpty(result)) {
                Utils.logI(TAG, "getConfigString-> mConfigModelUser=" + mConfigModelUser);
                if (mConfigModelCommon != null) {
                    result = mConfigModelCommon.getConfigString(key);
                }
                if (TextUtils.isEmpty(result)) {
                    Utils.logI(TAG, "getConfigString-> mConfigModelCommon=" + mConfigModelCommon);
                }
            }
        }
        Utils.logI(TAG, "getConfigString-> key=" + key + ", config=" + result);
        return result;
    }
}
