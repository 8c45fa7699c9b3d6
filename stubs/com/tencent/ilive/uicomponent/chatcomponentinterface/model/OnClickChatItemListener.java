package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

// Stand-in for the live SDK's interface OnClickChatItemListener (not in the first commit).
public interface OnClickChatItemListener {
    void onClickItem(com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo uidInfo);
}
