package com.tencent.ilive.uicomponent.chatcomponentinterface;

// Stand-in for the live SDK's interface CustomItemAdapter (not in the first commit).
public interface CustomItemAdapter {
    com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem getCustomItem(java.lang.Object chatMessageData, java.lang.Object chatComponentImpl);
    com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem getCustomItem(java.lang.Object data, com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent component);
}
