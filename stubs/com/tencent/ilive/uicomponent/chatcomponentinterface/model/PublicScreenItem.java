package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

// Stand-in for the live SDK's class PublicScreenItem (not in the first commit).
public class PublicScreenItem {
    public void setMsgSendUid(long l) {}
    public android.view.View getViewEx(android.content.Context context, android.view.View view, android.view.ViewGroup viewGroup) { return null; }
    public int getType() { return 0; }
    public Object getChatViewData() { return null; }
    public PublicScreenItem(Object chatMessageData, Object chatComponentImpl) {}
    public com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData mChatMessageData;
    public android.view.View getView(android.content.Context context, android.view.View convertView, android.view.ViewGroup parent) { return null; }
    public Object componentAdapter;
}
