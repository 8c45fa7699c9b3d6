package com.tencent.falco.base.libapi.hostproxy;

// Stand-in for the live SDK's interface HostProxyInterface (not in the first commit).
public interface HostProxyInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public enum BizCommitScene {
        CHAT, ENTER_ROOM, EXIT_ROOM
    }
    com.tencent.falco.base.libapi.hostproxy.SdkInfoInterface getSdkInfoInterface();
    com.tencent.falco.base.libapi.hostproxy.SdkEventInterface getSdkEventInterface();
    com.tencent.falco.base.libapi.hostproxy.AnchorTagInterface getAnchorTagInterface();
    android.util.SparseArray<String> getBizCommitData(com.tencent.falco.base.libapi.hostproxy.HostProxyInterface.BizCommitScene scene);
    com.tencent.falco.base.libapi.hostproxy.AuthInterface getAuthInterface();
    com.tencent.falco.base.libapi.hostproxy.ClickEventInterface getClickEventInterface();
    com.tencent.falco.base.libapi.hostproxy.HostAppResInterface getHostAppResInterface();
    com.tencent.falco.base.libapi.hostproxy.HostLoginInterface getLoginInterface();
    com.tencent.falco.base.libapi.hostproxy.HostReportInterface getReportInterface();
    java.util.HashMap<String, Object> getSwitchRoomSessions(long roomId, String source, java.util.HashMap<String, Object> map);
    String isUserHostBeacon();
}
