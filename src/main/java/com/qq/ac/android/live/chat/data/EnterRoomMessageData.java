package com.qq.ac.android.live.chat.data;

/**
 * Adds no fields. The class alone makes CustomChatItemAdapter choose its message item.
 */
public final class EnterRoomMessageData extends CustomBaseChatMessageData {
}
