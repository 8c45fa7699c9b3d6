package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface AVMediaServiceInterface (not in the first commit).
public interface AVMediaServiceInterface {
    void avInit(com.tencent.ilivesdk.avmediaservice_interface.AvInitCallBack callBack);
    com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface getMediaBeautyStatusInterface();
    com.tencent.ilivesdk.avmediaservice_interface.MediaResLoadServiceInterface getMediaResLoadServiceInterface();
    com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface getPreviewInterface();
    com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface getRecordInterface();
    void clearEventOutput();
    void init(com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter adapter);
    void onCreate(android.content.Context context);
    void onDestroy();
    void startMonitoringNetwork();
    void stopMonitoringNetwork();
}
