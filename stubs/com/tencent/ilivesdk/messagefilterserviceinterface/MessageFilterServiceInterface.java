package com.tencent.ilivesdk.messagefilterserviceinterface;

// Stand-in for the live SDK's interface MessageFilterServiceInterface (not in the first commit).
public interface MessageFilterServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public interface MsgFilterPolicyUpdateListener {
        void onNewPolicyUpdate();
    }
    boolean isMsgFiltered(String msgId, long uid);
    void addMessageFilterPushListener(com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface.MsgFilterPolicyUpdateListener msgFilterPolicyUpdateListener);
}
