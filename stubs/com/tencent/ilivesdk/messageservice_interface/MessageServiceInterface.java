package com.tencent.ilivesdk.messageservice_interface;

// Stand-in for the live SDK's interface MessageServiceInterface (not in the first commit).
public interface MessageServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public interface OnSendMessageCallback {
        void onSuccess(boolean skipReport);
        void onFail(int errCode, String msg);
    }
    public interface IllegalMessageListener {
        void onMessageIllegal(String msg);
    }
    public interface ReceiveMessageListener {
        void onMessageReceive(com.tencent.ilivesdk.messageservice_interface.model.MessageData messageData);
    }
    void addReceiveMessageListener(com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface.ReceiveMessageListener receiveMessageListener);
    void addIllegalMessageListener(com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface.IllegalMessageListener illegalMessageListener);
    void sendMessage(com.tencent.ilivesdk.messageservice_interface.model.MessageData messageData, com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface.OnSendMessageCallback onSendMessageCallback);
    void sendMessage(com.tencent.ilivesdk.messageservice_interface.model.MessageData messageData, com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface.OnSendMessageCallback onSendMessageCallback, int i);
    void delReceiveMessageListener(com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface.ReceiveMessageListener receiveMessageListener);
    void init(com.tencent.ilivesdk.messageservice_interface.MessageServiceAdapter adapter);
    void fetchRecentMessage(long id);
    void delIllegalMessageListener(IllegalMessageListener listener);
}
