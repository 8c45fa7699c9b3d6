package com.tencent.falco.base.libapi.hostproxy;

// Stand-in for the live SDK's interface SdkEventInterface (not in the first commit).
public interface SdkEventInterface {
    boolean onBackPressed();
    Object s = null;
    Object c_2 = null;
    void onChargeJump(com.tencent.falco.base.libapi.hostproxy.HostChargeCallback callback);
    void onCoreUILoaded();
    void onCreateRoom();
    void onDestroyRoom();
    void onEnterRoomFail(long roomId, int errorCode, boolean isFloatWindow, boolean isSwitchRoom, String errorMsg, java.util.HashMap<String, Object> map);
    void onEnterRoomSuccess(long roomId, boolean isFloatWindow, boolean isSwitchRoom, String source, java.util.HashMap<String, Object> map);
    void onExitLive();
    void onExitRoom();
    void onFirstFrame(boolean isFloatWindow, String source, java.util.HashMap<String, Object> map);
    void onLoginFail(String source, int errorCode, String errorMsg, java.util.HashMap<String, Object> map);
    void onLoginSuccess(long uid, String source, String extra, java.util.HashMap<String, Object> map);
    void onPlayError(boolean isFloatWindow, int errorCode, String errorMsg, java.util.HashMap<String, Object> map);
    void onStartEnterRoom(long roomId, boolean isFloatWindow, boolean isSwitchRoom, String source, java.util.HashMap<String, Object> map);
    void onStartLive();
    void onStartLogin(String source, String extra, java.util.HashMap<String, Object> map);
    void onTransferWebViewAction(String action, Runnable runnable, java.util.Map<String, String> map);
    void overridePendingTransition(android.app.Activity activity);
}
