/*
 * Handles reporting at the start and end of video timing. Each method builds a Properties set from
 * the model: video id, cartoon id, the faked uin when logged in (otherwise an empty string), and
 * the optional session id taken from mtaInfo.fromId. It then writes a debug log line.
 * getJsonReport wraps a name as {"action":{"name":name}}.
 */
package com.tencent.liteav.play.superplayer.playerview;

import com.google.gson.JsonObject;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.LogUtil;
import com.tencent.liteav.play.superplayer.SuperPlayerModel;

import java.util.Properties;

public class SuperPlayerReport {
    private  final static String TAG = "SuperPlayerReport";

    private static String getJsonReport(String name) {
        JsonObject report = new JsonObject();
        JsonObject action = new JsonObject();
        action.addProperty("name", name);
        report.add("action", action);
        // For name "play" this returns {"action":{"name":"play"}}.
        return report.toString();
    }

    /**
     * 视频时长开始
     *
     * */
    public static void onVideoTimeStart(SuperPlayerModel model) {
        // Properties is a Hashtable and throws NullPointerException on null values, so a null id
        // ends the method before any property is set.
        if (model==null||model.videoId==null||model.cartoonId==null) {
            return ;
        }

        Properties playProperty = new Properties();
        String videoId = model.videoId;
        String cartoonId = model.cartoonId;
        playProperty.setProperty("v_id", videoId);
        playProperty.setProperty("animation_id", cartoonId);
        playProperty.setProperty("uin", LoginManager.INSTANCE.isLoggedIn() ? LoginManager.INSTANCE.getFakedUin() : "");
        String fromId = null;
        if(model.mtaInfo!=null){
            fromId = model.mtaInfo.fromId;
        }
        // fromId is null when mtaInfo is missing, and it is skipped then because setProperty would
        // throw on a null value.
        if(fromId != null) {
            playProperty.setProperty("session_id", fromId);
        }
        LogUtil.debugWithTag(TAG, "OnVideoTimeStart ");
    }

    /**
     * 视频时长结束
     *
     * */
    public static void onVideoTimeEnd(SuperPlayerModel model) {
        // Uses the same null guard as onVideoTimeStart, for the same reason.
        if (model==null||model.videoId==null||model.cartoonId==null) {
            return ;
        }

        Properties playProperty = new Properties();
        String videoId = model.videoId;
        String cartoonId = model.cartoonId;
        playProperty.setProperty("v_id", videoId);
        playProperty.setProperty("animation_id", cartoonId);
        playProperty.setProperty("uin", LoginManager.INSTANCE.isLoggedIn() ? LoginManager.INSTANCE.getFakedUin() : "");
        String fromId = null;
        if(model.mtaInfo!=null){
            fromId = model.mtaInfo.fromId;
        }
        // Added only when present, as in onVideoTimeStart.
        if(fromId != null) {
            playProperty.setProperty("session_id", fromId);
        }
        LogUtil.debugWithTag(TAG, "OnVideoTimeEnd ");
    }

}
