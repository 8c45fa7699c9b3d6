/*
 * Wraps a CustomChatModule.ChatMsg in a MessageData so it can travel through the message service;
 * the constructor rejects null and the field never changes afterwards.
 */
package com.qq.ac.android.live.chat;

import com.tencent.ilivesdk.messageservice_interface.model.MessageData;

import kotlin.jvm.internal.Intrinsics;

/**
 * 携带自定义聊天消息的消息数据
 */
public final class CustomMessageData extends MessageData {

    public final CustomChatModule.ChatMsg chatMsg;

    public final CustomChatModule.ChatMsg getChatMsg() {
        return this.chatMsg;
    }

    public CustomMessageData(CustomChatModule.ChatMsg chatMsg) {
        super();
        Intrinsics.checkNotNullParameter(chatMsg, "chatMsg");

        this.chatMsg = chatMsg;
    }
}
