package com.tencent.ilivesdk.messagefilterserviceinterface;

// Stand-in for the live SDK's interface MessageFilterServiceInterface (not in the first commit).
public interface MessageFilterServiceInterface {
    public interface MsgFilterPolicyUpdateListener {
        void onNewPolicyUpdate();
    }
}
