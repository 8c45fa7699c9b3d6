package com.qq.ac.android.live.chat;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;

/**
 * Builds the room's chat list; the app's own message kinds (follows, fan club, noble and rank
 * notices) are drawn by CustomChatItemAdapter.
 */
public final class ChatComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        ChatComponentImpl chatComponent = new ChatComponentImpl();
        chatComponent.setCustomItemAdapter(new CustomChatItemAdapter());
        return chatComponent;
    }
}
