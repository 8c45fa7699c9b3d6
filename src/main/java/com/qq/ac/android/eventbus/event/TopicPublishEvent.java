/*
 * Holds a fixed silent flag and mutable options for notifying followers, sharing, syncing, a title
 * and score origin. It defines no equals or hashCode, so instances compare by identity.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TopicPublishEvent {
    public boolean notifyFollowers;
    public final boolean silent;
    public boolean shareToFriends;
    public boolean syncToWeibo;
    public String topicTitle;
    /**
     * 由评分发表触发
     */
    public boolean scoreSuccess;

    public TopicPublishEvent(boolean silent) {
        // Passes mask 2, so the four-argument constructor ignores the false given here and
        // notifyFollowers becomes true.
        this(silent, false, 2, null);
    }

    public final String getTopicTitle() {
        return this.topicTitle;
    }

    public final void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public final void setScoreSuccess(boolean scoreSuccess) {
        this.scoreSuccess = scoreSuccess;
    }

    public final boolean getSyncToWeibo() {
        return this.syncToWeibo;
    }

    public final void setSyncToWeibo(boolean syncToWeibo) {
        this.syncToWeibo = syncToWeibo;
    }

    public final boolean getShareToFriends() {
        return this.shareToFriends;
    }

    public final void setShareToFriends(boolean shareToFriends) {
        this.shareToFriends = shareToFriends;
    }

    public final boolean getNotifyFollowers() {
        return this.notifyFollowers;
    }

    public final boolean getSilent() {
        return this.silent;
    }

    /**
     * The other options start as false or null and are changed only through the setters or public
     * fields afterwards.
     */
    public TopicPublishEvent(boolean silent, boolean notifyFollowers) {
        this.silent = silent;
        this.notifyFollowers = notifyFollowers;
    }

    // Bit 2 of the mask marks notifyFollowers as omitted, defaulting it to true
    public TopicPublishEvent(boolean silent, boolean notifyFollowers, int mask, DefaultConstructorMarker marker) {
        this(silent, (mask & 2) != 0 ? true : notifyFollowers);
    }
}
