package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

// Stand-in for the live SDK's chat list item of a follow of the anchor, shown as one line of text.
public class FollowAnchorMessageItem extends SystemMessageItem {
    public FollowAnchorMessageItem(ChatMessageData chatMessageData, ChatComponent chatComponent) {
        super(chatMessageData, chatComponent);
    }

    @Override
    public int getType() {
        return 3;
    }
}
