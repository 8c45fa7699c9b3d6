// Stand-in for the live media engine's helper: no camera, encoder or AV room here; users are kept by id, everything else does nothing.
package com.tencent.pe.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.ilive.opensdk.params.RtcRoomEnterParams;
import com.tencent.pe.core.MediaUser;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MediaSdkHelper {
    private static final MediaSdkHelper INSTANCE = new MediaSdkHelper();
    private static String selfUin = "";
    private static int subViewIndex;
    private final Map<String, MediaUser> users = new HashMap<>();

    public static MediaSdkHelper getInstance() { return INSTANCE; }
    public static String getSelfUin() { return selfUin; }
    public static String getQualityTips() { return ""; }
    public static synchronized int getSubViewIndex() { return ++subViewIndex; }

    public synchronized MediaUser getUserWithIdentifier(String id) { return users.get(id); }

    private static synchronized void addUser(String id) { INSTANCE.users.put(id, new MediaUser(id)); }
    private static synchronized void removeUser(String id) { INSTANCE.users.remove(id); }

    public static class RoomCtrl {
        public static void enterAVRoom(RtcRoomEnterParams params) { }
        public static void exitAVRoom() { }
    }

    public static class UserCtrl {
        public static void createAVAnchor(WeakReference<View> parent, String description, RtcCoreEventObserver observer) { addUser(selfUin); }
        public static void createPreviewUser(WeakReference<ViewGroup> parent, String description, String uin, RtcCoreEventObserver observer) {
            selfUin = uin;
            addUser(uin);
        }
        public static void start() { }
        public static void start(String uin) { }
        public static void stop(String uin) { }
        public static void pause(String uin) { }
        public static void resume(String uin) { }
        public static void deleteUser(String uin) { removeUser(uin); }
    }

    public static class CameraCtrl {
        private static boolean mirror;
        public static boolean setFocus(Rect area) { return false; }
        public static int getCameraId() { return -1; }
        public static boolean isMirror() { return mirror; }
        public static void setCameraMirror(boolean m) { mirror = m; }
        public static void switchCamera() { }
    }

    public static class BeautyCtrl {
        public static void pause() { }
        public static void resume() { }
        public static void changeBeautyMode(int mode) { }
        public static void setupCosmeticsLevel(int type, int level) { }
        public static void setVideoFilter(String filterDir, float blendRatio) { }
        public static void setBeautyFace(int level) { }
        public static void setClearFace(int level) { }
        public static boolean isUsePtuBeautyRender() { return false; }
        public static boolean isSupportPtuBeautyRender() { return false; }
    }
}
