/*
 * Adds nothing; its type alone makes CustomChatItemAdapter render it as a FollowMessageItem.
 */
package com.qq.ac.android.live.chat.data;

public final class FollowMessageData extends CustomBaseChatMessageData {
}
