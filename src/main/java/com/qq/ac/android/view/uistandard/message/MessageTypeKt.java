/*
 * Maps the string type keys found in message data to MessageType constants, from "notice_none" and
 * "divider_1" to "notice_1" through "notice_7". A key missing from the map gives a null lookup.
 */
package com.qq.ac.android.view.uistandard.message;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class MessageTypeKt {
    public static final Map<String, MessageType> getMessageTypeMap() {
        // Unchecked cast from the wildcard type of the field; reassigning the public field changes
        // what every caller gets.
        return (Map<String, MessageType>) messageTypeMap;
    }

    public static Map<String, ? extends MessageType> messageTypeMap = MapsKt.mapOf(TuplesKt.to("notice_none", MessageType.MESSAGE_TYPE_NONE), TuplesKt.to("divider_1", MessageType.MESSAGE_TYPE_DIVIDER), TuplesKt.to("notice_1", MessageType.MESSAGE_TYPE_1), TuplesKt.to("notice_2", MessageType.MESSAGE_TYPE_2), TuplesKt.to("notice_3", MessageType.MESSAGE_TYPE_3), TuplesKt.to("notice_4", MessageType.MESSAGE_TYPE_4), TuplesKt.to("notice_5", MessageType.MESSAGE_TYPE_5), TuplesKt.to("notice_6", MessageType.MESSAGE_TYPE_6), TuplesKt.to("notice_7", MessageType.MESSAGE_TYPE_7));
}
