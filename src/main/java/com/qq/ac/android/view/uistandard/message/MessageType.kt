@file:JvmName("MessageTypes")

package com.qq.ac.android.view.uistandard.message

/**
 * Styles of a message row; the ordinal is the row's RecyclerView view type.
 */
enum class MessageType {
    MESSAGE_TYPE_NONE, MESSAGE_TYPE_DIVIDER, MESSAGE_TYPE_1, MESSAGE_TYPE_2, MESSAGE_TYPE_3,
    MESSAGE_TYPE_4, MESSAGE_TYPE_5, MESSAGE_TYPE_6, MESSAGE_TYPE_7
}

/** The style map of MessageTypeKt, for Kotlin callers. */
fun getMessageTypeMap(): Map<String, MessageType> = MessageTypeKt.getMessageTypeMap()
