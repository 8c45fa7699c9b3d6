package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's interface LinkMicStateListener (not in the first commit).
public interface LinkMicStateListener {
    public class LinkMicList {
        public java.lang.Object/*?*/ add_list;
        public java.lang.Object/*?*/ current_list;
        public java.lang.Object/*?*/ del_list;
        public java.lang.Object/*?*/ ts;
    }
    public class LinkMicState {
        public java.lang.Object/*?*/ anchor_uid;
        public java.lang.Object/*?*/ state;
        public java.lang.Object/*?*/ linkMicType;
        public java.lang.Object/*?*/ linMicPlayType;
    }
    public class LinkMicChangePushInfo {
        public com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLocationInfoNative micLocationInfo;
        public boolean micStatusInfo;
        public java.lang.Object/*?*/ type;
        public java.lang.Object/*?*/ linkMicState;
        public java.lang.Object/*?*/ linkMicList;
        public java.lang.Object/*?*/ linkMicId;
    }
    java.lang.Object/*?*/ LinkMicEventType = null;
    void onStateChange(boolean b, com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener.LinkMicChangePushInfo linkMicChangePushInfo);
    java.lang.Object/*?*/ LinkMicVideoType = null;
    java.lang.Object/*?*/ LinkMicPushType = null;
}
