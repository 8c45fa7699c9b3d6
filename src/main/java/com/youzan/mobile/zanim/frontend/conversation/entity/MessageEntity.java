/*
 * Bundles a chat Message with an integer delivery state, a delivery progress value, a free-form
 * meta map and a Gson object, all as public mutable fields. Equality, hashing and the printed form
 * all cover these same five fields. Two entities wrapping equal messages still differ if any
 * state, progress, meta entry or Gson object differs.
 */
package com.youzan.mobile.zanim.frontend.conversation.entity;

import com.google.gson.Gson;
import com.youzan.mobile.zanim.model.Message;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 *  *消息实体，
 *  *
 */
public final class MessageEntity {

    public Gson gson;

    public Message message;

    public int deliveryState;

    public int deliveryProgress;

    public Map<String, Object> meta;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    /**
     * Compares message, deliveryState, deliveryProgress, meta and gson in that order and returns
     * false at the first mismatch. Intrinsics.areEqual treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageEntity)) {
            return false;
        }
        MessageEntity that = (MessageEntity) other;

        if (!Intrinsics.areEqual(message, that.message)) {
            return false;
        }

        if (deliveryState != that.deliveryState) {
            return false;
        }

        if (deliveryProgress != that.deliveryProgress) {
            return false;
        }

        if (!Intrinsics.areEqual(meta, that.meta)) {
            return false;
        }

        if (!Intrinsics.areEqual(gson, that.gson)) {
          return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the five fields in equals order with multiplier 31, counting nulls as 0. For
        // example, all-null objects with state 2 and progress 5 give 31*31*(2*31+5) = 961*67 =
        // 64387.
        return  
            31 * (31 * (31 * ( 31 * (message != null ? message.hashCode() : 0) + deliveryState) + deliveryProgress) + (meta != null ? meta.hashCode() : 0))
          + (gson != null ? gson.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MessageEntity(message=" + message + ", deliveryState=" + deliveryState + ", deliveryProgress=" + deliveryProgress + ", meta=" + meta + ", gson=" + gson + ")";
    }
}
