/*
 * Holds no members; loading the class builds a single instance via its private constructor.
 */
package com.youzan.mobile.zanim.frontend.conversation.entity;

public final class MessageDeliveryState {
    static {
        new MessageDeliveryState();
    }

    private MessageDeliveryState() {}
}
