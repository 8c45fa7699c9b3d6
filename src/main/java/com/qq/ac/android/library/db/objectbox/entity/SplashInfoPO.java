/*
 * Holds one splash entry for ObjectBox: a primitive id, an item id, picture, title and action
 * strings, start and end times, two flags, a display count, a count of displays so far and a
 * download flag. The constructor sets every field. Only alreadyDisplayCount, downloadComplete and
 * id have setters, so the rest stays fixed once built. equals, hashCode and toString cover all
 * twelve fields.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.annotation.Entity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class SplashInfoPO {
    private long id;

    private long itemId;

    private String pic;

    private String title;

    private String action;

    private long start_time;

    private long end_time;

    private boolean showLogo;

    private boolean important;

    private int displayCount;

    private int alreadyDisplayCount;

    private boolean downloadComplete;

    /**
     * Arguments are assigned in declaration order; SplashInfoPOCursor reads them back through the
     * getters when it writes the object.
     */
    public SplashInfoPO(long id, long itemId, String pic, String title, String action, long start_time, long end_time, boolean showLogo, boolean important, int displayCount, int alreadyDisplayCount, boolean downloadComplete) {
        this.id = id;
        this.itemId = itemId;
        this.pic = pic;
        this.title = title;
        this.action = action;
        this.start_time = start_time;
        this.end_time = end_time;
        this.showLogo = showLogo;
        this.important = important;
        this.displayCount = displayCount;
        this.alreadyDisplayCount = alreadyDisplayCount;
        this.downloadComplete = downloadComplete;
    }

    public final String getAction() {
        return this.action;
    }

    public final int getAlreadyDisplayCount() {
        return this.alreadyDisplayCount;
    }

    public final int getDisplayCount() {
        return this.displayCount;
    }

    public final boolean getDownloadComplete() {
        return this.downloadComplete;
    }

    public final long getEndTime() {
        return this.end_time;
    }

    public final long getId() {
        return this.id;
    }

    public final boolean getImportant() {
        return this.important;
    }

    public final long getItemId() {
        return this.itemId;
    }

    public final String getPic() {
        return this.pic;
    }

    public final boolean getShowLogo() {
        return this.showLogo;
    }

    public final long getStartTime() {
        return this.start_time;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Changing this, or either of the other two settable fields, changes hashCode, since the hash
     * covers every field; an instance already used as a HashSet element or map key would then no
     * longer be found there.
     */
    public final void setAlreadyDisplayCount(int alreadyDisplayCount) {
        this.alreadyDisplayCount = alreadyDisplayCount;
    }

    public final void setDownloadComplete(boolean value) {
        this.downloadComplete = value;
    }

    /**
     * The cursor calls this after each put with the id the store returns.
     */
    public final void setId(long id) {
        this.id = id;
    }

    // Kotlin default-argument constructor: bit 0 of the mask means id takes its default of 0.
    public SplashInfoPO(long id, long itemId, String pic, String title, String action, long startTime, long endTime, boolean showLogo, boolean important, int displayCount, int alreadyDisplayCount, boolean downloadComplete, int mask, DefaultConstructorMarker marker) {
        // Only bit 0 is examined; other mask bits have no effect, and every other argument passes
        // through unchanged.
        this(((mask & 0x1) != 0) ? 0L : id, itemId, pic, title, action, startTime, endTime, showLogo, important, displayCount, alreadyDisplayCount, downloadComplete);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SplashInfoPO) {
                SplashInfoPO splashInfoPO = (SplashInfoPO)other;
                // Longs, ints and booleans compare with ==, and strings with Intrinsics.areEqual,
                // which also matches two nulls.
                if (this.id == splashInfoPO.id && this.itemId == splashInfoPO.itemId && Intrinsics.areEqual(this.pic, splashInfoPO.pic) && Intrinsics.areEqual(this.title, splashInfoPO.title) && Intrinsics.areEqual(this.action, splashInfoPO.action) && this.start_time == splashInfoPO.start_time && this.end_time == splashInfoPO.end_time && this.showLogo == splashInfoPO.showLogo && this.important == splashInfoPO.important && this.displayCount == splashInfoPO.displayCount && this.alreadyDisplayCount == splashInfoPO.alreadyDisplayCount && this.downloadComplete == splashInfoPO.downloadComplete)
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field adds its hash and the sum is multiplied by 31 before the next field. Booleans
        // count as 1 or 0, and null strings as 0. For id 1 and itemId 2, this first step gives
        // (1*31+2)*31 = 1023.
        int j = (Long.hashCode(this.id) * 31 + Long.hashCode(this.itemId)) * 31;
        String str = this.pic;
        j = (j + ((str != null) ? str.hashCode() : 0)) * 31;
        str = this.title;
        j = (j + ((str != null) ? str.hashCode() : 0)) * 31;
        str = this.action;
        j = (((j + ((str != null) ? str.hashCode() : 0)) * 31 + Long.hashCode(this.start_time)) * 31 + Long.hashCode(this.end_time)) * 31;
        j = (j + (this.showLogo ? 1 : 0)) * 31;
        j = (((j + (this.important ? 1 : 0)) * 31 + this.displayCount) * 31 + this.alreadyDisplayCount) * 31;
        return j + (this.downloadComplete ? 1 : 0);
    }

    @Override
    public String toString() {
        // Null strings appear as "null" through string concatenation.
        return "SplashInfoPO(id=" + this.id + ", itemId=" + this.itemId + ", pic=" + this.pic + ", title=" + this.title + ", action=" + this.action + ", start_time=" + this.start_time + ", end_time=" + this.end_time + ", showLogo=" + this.showLogo + ", important=" + this.important + ", displayCount=" + this.displayCount + ", alreadyDisplayCount=" + this.alreadyDisplayCount + ", downloadComplete=" + this.downloadComplete + ")";
    }
}
