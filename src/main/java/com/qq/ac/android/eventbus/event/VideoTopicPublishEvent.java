/*
 * Mutable bus event that the sender fills in through setters one field at a time, so a receiver
 * sees only what was set: unset ints read 0 and unset strings null.
 */
package com.qq.ac.android.eventbus.event;

/**
 * 视频话题发表进度：state 1、2 为上传中，3 成功，-101、-102 失败；giveUpVersion 表示放弃视频只发图文
 */
public class VideoTopicPublishEvent {
    private String draftId;
    private String topicId;
    private int state;
    private int progress;
    private boolean giveUpVersion;

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setGiveUpVersion(boolean giveUpVersion) {
        this.giveUpVersion = giveUpVersion;
    }

    /**
     * Inverts giveUpVersion; since that field starts false, an event with no setGiveUpVersion call
     * counts as video.
     */
    public boolean isVideo() {
        return !giveUpVersion;
    }
}
