/*
 * Chooses the view item used to render a chat message on the public screen. It returns null when
 * either argument is null or when no rule matches. Otherwise a message with messageType 1 becomes
 * a user chat item, and any other message is matched by its concrete data class against five
 * custom message types, each paired with its own item view.
 */
package com.qq.ac.android.live.chat;

import com.qq.ac.android.live.chat.data.ClubFanEnterRoomMessageData;
import com.qq.ac.android.live.chat.data.EnterRoomMessageData;
import com.qq.ac.android.live.chat.data.FansRankUpMessageData;
import com.qq.ac.android.live.chat.data.FollowMessageData;
import com.qq.ac.android.live.chat.data.NobleLevelUpMessageData;
import com.qq.ac.android.live.chat.view.ClubFanEnterRoomMessageItem;
import com.qq.ac.android.live.chat.view.CustomMessageItem;
import com.qq.ac.android.live.chat.view.EnterRoomMessageItem;
import com.qq.ac.android.live.chat.view.FansRankUpMessageItem;
import com.qq.ac.android.live.chat.view.FollowMessageItem;
import com.qq.ac.android.live.chat.view.NobleLevelUpMessageItem;
import com.qq.ac.android.live.chat.view.UserChatMessageItem;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.CustomItemAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

public final class CustomChatItemAdapter implements CustomItemAdapter {

    @Override
    public PublicScreenItem getCustomItem(ChatMessageData data, ChatComponent component) {
        CustomMessageItem item = null;
        if (data != null && component != null) {
            // The messageType check runs first, so any data object with messageType 1 is drawn as
            // a user chat item, even if its class is one of the custom types below.
            if (data.messageType == 1) {
                item = new UserChatMessageItem(data, component);
            } else if (data instanceof EnterRoomMessageData) {
                item = new EnterRoomMessageItem((EnterRoomMessageData)data, component);
            } else if (data instanceof FansRankUpMessageData) {
                item = new FansRankUpMessageItem((FansRankUpMessageData)data, component);
            } else if (data instanceof NobleLevelUpMessageData) {
                item = new NobleLevelUpMessageItem((NobleLevelUpMessageData)data, component);
            } else if (data instanceof FollowMessageData) {
                item = new FollowMessageItem((FollowMessageData)data, component);
            } else if (data instanceof ClubFanEnterRoomMessageData) {
                item = new ClubFanEnterRoomMessageItem((ClubFanEnterRoomMessageData)data, component);
            }
        }

        // Null means this adapter supplies no custom item for the message.
        return item;
    }
}
