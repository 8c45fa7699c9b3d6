/*
 * A picked image row in the topic send list. It wraps an ImageMediaEntity and adds per-row state
 * for auto-upload and an optional uuid. copyStateFrom carries that state over when a row is
 * rebuilt for the same image.
 */
package com.qq.ac.android.topic.senddialog;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.ac.android.bean.BaseBean;
import com.qq.ac.android.bean.ImageMediaEntity;

import java.util.UUID;

public final class TopicSendImageItem extends BaseBean {
    public final ImageMediaEntity imageMediaEntity;
    /**
     * Counts calls to isFirstAttempt, not real uploads.
     */
    public int attemptCount;
    /**
     * Null until generateUuid or copyStateFrom sets it.
     */
    public String uuid;

    static {
        new Companion();
    }

    public TopicSendImageItem(@NonNull ImageMediaEntity imageMediaEntity) {
        this.imageMediaEntity = imageMediaEntity;
    }

    /**
     * This has a side effect: each call counts as an attempt. It returns true only on the first
     * call after construction, or after copyStateFrom from null or from an item with a count of 0.
     * For example, the counts go 0→1 (true), then 1→2 (false).
     */
    public final boolean isFirstAttempt() {
        attemptCount++;
        return this.attemptCount <= 1;
    }

    public final void copyStateFrom(@Nullable TopicSendImageItem item) {
        // Copying the count keeps a rebuilt row from triggering another automatic upload. A null
        // source resets the count to 0 and the uuid to null.
        attemptCount = item != null ? item.attemptCount : 0;
        uuid = item != null ? item.uuid : null;
    }

    public final void generateUuid() {
        uuid = UUID.randomUUID().toString();
    }

    public final ImageMediaEntity getImageMediaEntity() {
        return this.imageMediaEntity;
    }

    public final String getUuid() {
        return uuid;
    }

    public final static class Companion {
        private Companion(){
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        // Equality is by media id, compared null-safely, while the list differ identifies rows by
        // path.
        return (other instanceof TopicSendImageItem)
                && TextUtils.equals(imageMediaEntity.getId(), ((TopicSendImageItem) other).imageMediaEntity.getId());
    }

    @Override
    public int hashCode() {
        // Hashing on the same media id keeps it consistent with equals.
        return imageMediaEntity.getId().hashCode();
    }

    @Override
    public String toString() {
        return "TopicSendImageItem(imageMediaEntity=" + imageMediaEntity + ")";
    }

}
