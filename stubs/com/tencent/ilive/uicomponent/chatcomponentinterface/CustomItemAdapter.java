package com.tencent.ilive.uicomponent.chatcomponentinterface;

// Stand-in for the live SDK's interface CustomItemAdapter (not in the first commit).
public interface CustomItemAdapter {
    default com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem getCustomItem(Object chatMessageData, Object chatComponentImpl) { return null; }
    default com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem getCustomItem(Object data, com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent component) { return null; }
    com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem getCustomItem(com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData data, com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent component);
}
