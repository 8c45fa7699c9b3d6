package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's interface LinkMicStateListener (not in the first commit).
public interface LinkMicStateListener {
    public class LinkMicList {
        public java.lang.Object/*?*/ add_list;
        public java.util.List<com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserNative> current_list;
        public java.lang.Object/*?*/ del_list;
        public long ts;
    }
    public class LinkMicState {
        public java.lang.Object/*?*/ anchor_uid;
        public org.json.JSONObject state;
        public java.lang.Object/*?*/ linkMicType;
        public java.lang.Object/*?*/ linMicPlayType;
    }
    public class LinkMicChangePushInfo {
        public com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLocationInfoNative micLocationInfo;
        public java.lang.Object/*?*/ micStatusInfo;
        public int type;
        public java.lang.Object/*?*/ linkMicState;
        public com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener.LinkMicList linkMicList;
        public java.lang.Object/*?*/ linkMicId;
    }
    void onStateChange(boolean b, com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener.LinkMicChangePushInfo linkMicChangePushInfo);
    public enum LinkMicPushType {
        SAME_SCREEN, BIG_SMALL_SCREEN
    }
    public enum LinkMicEventType {
        LINK_MIC_STATE_CHANGED, LINK_MIC_EVENT_NOTIFY
    }
    public enum LinkMicVideoType {
        AUDIO
    }
}
