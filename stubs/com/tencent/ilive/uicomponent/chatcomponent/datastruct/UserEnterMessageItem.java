package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

// Stand-in for the live SDK's chat list item of users entering the room (the latest one replaces the line), shown as one line of text.
public class UserEnterMessageItem extends SystemMessageItem {
    public UserEnterMessageItem(ChatMessageData chatMessageData, ChatComponent chatComponent) {
        super(chatMessageData, chatComponent);
    }

    @Override
    public int getType() {
        return 4;
    }

    public void setChatMessageData(ChatMessageData chatMessageData) {
        mChatMessageData = chatMessageData;
    }
}
