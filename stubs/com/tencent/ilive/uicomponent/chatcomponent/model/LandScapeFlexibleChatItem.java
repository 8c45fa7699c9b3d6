package com.tencent.ilive.uicomponent.chatcomponent.model;

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

// Stand-in for the live SDK's chat list item of a flexible message in landscape, shown as one line of text.
public class LandScapeFlexibleChatItem extends PublicScreenItem {
    public LandScapeFlexibleChatItem(ChatMessageData chatMessageData, ChatComponent chatComponent) {
        super(chatMessageData, chatComponent);
    }

    @Override
    public int getType() {
        return 5;
    }
}
