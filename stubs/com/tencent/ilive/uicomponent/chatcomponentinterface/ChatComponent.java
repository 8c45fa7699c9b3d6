package com.tencent.ilive.uicomponent.chatcomponentinterface;

// Stand-in for the live SDK's interface ChatComponent (not in the first commit).
public interface ChatComponent {
    void init(com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter chatComponentAdapter);
    void setOnClickChatItemListener(com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener onClickChatItemListener);
    void removeOnClickChatItemListener(com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener onClickChatItemListener);
    void pauseRefreshList();
    void resumeRefreshList();
    default void displayChatMessage(java.lang.Object chatMessageData) {}
    void getLocationOnScreen(int[] intArray);
    int getMeasuredHeight();
    void relayoutChatList(int i);
    void changeChatViewVisibility(int i);
    com.tencent.ilive.uicomponent.UIViewModel getViewModel();
    com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter getChatComponentAdapter();
    default void displayChatMessage(com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData prepareChatViewMessage) {}
    void setCustomItemAdapter(com.tencent.ilive.uicomponent.chatcomponentinterface.CustomItemAdapter adapter);
    void sendOnClickItemMessageNormal(com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo info);
}
