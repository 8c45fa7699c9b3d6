package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's listener of link mic changes, with the data a change carries.
public interface LinkMicStateListener {
    class LinkMicList {
        public java.util.List<LinkMicUserNative> add_list;
        public java.util.List<LinkMicUserNative> current_list;
        public java.util.List<LinkMicUserNative> del_list;
        public long ts;
    }
    class LinkMicState {
        public long anchor_uid;
        public int state;
        public int linkMicType;
        public int linMicPlayType;
    }
    class LinkMicChangePushInfo {
        public com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLocationInfoNative micLocationInfo;
        public LinkMicStatusInfoNative micStatusInfo;
        public int type;
        public LinkMicState linkMicState;
        public com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener.LinkMicList linkMicList;
        public String linkMicId;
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
