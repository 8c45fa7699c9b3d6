/*
 * Static facade over SharedPreferencesUtil in which each getter and setter reads or writes one
 * stored setting, so values outlive the process and are shared by every caller.
 */
package com.qq.ac.android.core.appconfig;

import com.qq.ac.android.utils.SharedPreferencesUtil;

/**
 * 配置管理类
 */
public class AppConfig {

    public static String communityName = "cartoon_community";
    public static boolean pendingFlag=false;


    /**
     * 添加水印开关，读缓存
     */
    public static boolean isEnabledFlag(){
        return SharedPreferencesUtil.isAddWatermask();
    }

    /**
     * One-shot check that returns true only while the introduction-present flag is set and clears
     * it, so later calls return false until it is set again.
     */
    public static boolean consumeFlag(){
        if (SharedPreferencesUtil.isIntroductionPresent()) {
            SharedPreferencesUtil.setBooleanIntroductionPresent(false);
            return true;
        }

        return false;
    }

    /**
     * 存储类型，读缓存
     */
    public static int getIntSetting(){
        return SharedPreferencesUtil.getSaveWatermaskType();
    }

    /**
     * Reads the key written by setSwitchEnabled; method names here differ from the stored keys, so
     * pair getters and setters by key, not by name.
     */
    public static boolean isNotifyEnabled(){
        return SharedPreferencesUtil.isFeedNoWifiPlay();
    }

    /**
     * Paired with setPushEnabled, and isOptedIn is likewise paired with setAutoPlay.
     */
    public static boolean isSomeModeOn(){
        return SharedPreferencesUtil.isDataFlowKey();
    }

    public static boolean isOptedIn(){
        return SharedPreferencesUtil.isUsedVolumeKey();
    }


    /**
     * 更新添加水印开关
     */
    public static void setEnabledFlag(boolean enabledFlag){
        SharedPreferencesUtil.setAddWatermask(enabledFlag);
    }

    public static void setPushEnabled(boolean pushFlag){
        SharedPreferencesUtil.setDataFlowKey(pushFlag);
    }

    public static void setSwitchEnabled(boolean wifiFlag){
        SharedPreferencesUtil.setFeedNoWifiPlay(wifiFlag);
    }

    public static void setAutoPlay(boolean playFlag){
        SharedPreferencesUtil.setUsedVolumeKey(playFlag);
    }
    /**
     * 更新存储类型
     */
    public static void setIntSetting(int intSetting){
        SharedPreferencesUtil.setSaveWatermaskType(intSetting);
    }

}
