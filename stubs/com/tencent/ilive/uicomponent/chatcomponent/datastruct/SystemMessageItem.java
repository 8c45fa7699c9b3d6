package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

// Stand-in for the live SDK's chat list item of a system tip, shown as one line of text.
public class SystemMessageItem extends PublicScreenItem {
    public SystemMessageItem(ChatMessageData chatMessageData, ChatComponent chatComponent) {
        super(chatMessageData, chatComponent);
    }

    @Override
    public int getType() {
        return 1;
    }
}
