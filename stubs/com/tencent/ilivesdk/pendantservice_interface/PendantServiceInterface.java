package com.tencent.ilivesdk.pendantservice_interface;

// Stand-in for the live SDK's interface PendantServiceInterface (not in the first commit).
public interface PendantServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public class PendantWebDataCallBack {
        public void onRecv(long roomId, com.tencent.ilivesdk.pendantservice_interface.model.PushWebPendantDataBean pushDataBean) {}
    }
    public class PendantInfoCallBack {
        public void onError(boolean isTimeout, int code, String msg) {}
        public void onRecv(java.util.ArrayList<com.tencent.ilivesdk.pendantservice_interface.model.PendantServiceBean> pendantServiceBeans) {}
    }
    public interface PendantPushListener {
        void onPendantPush(long roomId, com.tencent.ilivesdk.pendantservice_interface.model.PendantServiceBean pushData);
    }
    void addPendantPushListener(long l, com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantPushListener pendantPushListener);
    void addPendantWebPushListener(long l, com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantWebDataCallBack pendantWebDataCallBack);
    void addFetchPendantInfoListener(com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantInfoCallBack pendantInfoCallBack);
    void startFetchPendantInfo();
    void removePendantPushListener(com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantPushListener pendantPushListener);
    void removeFetchPendantInfoListener(com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantInfoCallBack pendantInfoCallBack);
    void init(com.tencent.ilivesdk.pendantservice_interface.PendantServiceAdapter pendantServiceAdapter);
}
