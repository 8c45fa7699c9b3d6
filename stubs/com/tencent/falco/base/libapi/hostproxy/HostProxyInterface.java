package com.tencent.falco.base.libapi.hostproxy;

// Stand-in for the live SDK's interface HostProxyInterface (not in the first commit).
public interface HostProxyInterface {
    public class BizCommitScene {
        public java.lang.Object/*?*/ CHAT;
        public boolean ENTER_ROOM;
        public boolean EXIT_ROOM;
    }
    com.tencent.falco.base.libapi.hostproxy.SdkInfoInterface getSdkInfoInterface();
    boolean getSdkEventInterface();
    com.tencent.falco.base.libapi.hostproxy.AnchorTagInterface getAnchorTagInterface();
    android.util.SparseArray<String> getBizCommitData(com.tencent.falco.base.libapi.hostproxy.HostProxyInterface.BizCommitScene scene);
    com.tencent.falco.base.libapi.hostproxy.AuthInterface getAuthInterface();
    com.tencent.falco.base.libapi.hostproxy.ClickEventInterface getClickEventInterface();
    com.tencent.falco.base.libapi.hostproxy.HostAppResInterface getHostAppResInterface();
    com.tencent.falco.base.libapi.hostproxy.HostLoginInterface getLoginInterface();
    com.tencent.falco.base.libapi.hostproxy.HostReportInterface getReportInterface();
    java.util.HashMap<String, Object> getSwitchRoomSessions(long roomId, String source, java.util.HashMap<String, Object> map);
    void clearEventOutput();
    String isUserHostBeacon();
    void onCreate(android.content.Context context);
    void onDestroy();
}
