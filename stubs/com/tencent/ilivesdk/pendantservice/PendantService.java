package com.tencent.ilivesdk.pendantservice;

// Stand-in for the live SDK's class PendantService (not in the first commit).
public class PendantService implements com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface {
    @Override
    public void init(com.tencent.ilivesdk.pendantservice_interface.PendantServiceAdapter pendantServiceAdapter) {}
    @Override
    public void removeFetchPendantInfoListener(com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantInfoCallBack pendantInfoCallBack) {}
    @Override
    public void removePendantPushListener(com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantPushListener pendantPushListener) {}
    @Override
    public void startFetchPendantInfo() {}
    @Override
    public void addFetchPendantInfoListener(com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantInfoCallBack pendantInfoCallBack) {}
    @Override
    public void addPendantWebPushListener(long l, com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantWebDataCallBack pendantWebDataCallBack) {}
    @Override
    public void addPendantPushListener(long l, com.tencent.ilivesdk.pendantservice_interface.PendantServiceInterface.PendantPushListener pendantPushListener) {}
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
