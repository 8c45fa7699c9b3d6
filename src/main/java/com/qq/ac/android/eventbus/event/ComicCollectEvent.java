/*
 * Event pairing a comic id with a collected flag; equality needs both to match, and the hash mixes
 * both in the usual 31-multiplier pattern.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class ComicCollectEvent {
    public String comicId;
    public boolean collected;

    /**
     * Neither argument is checked, so comicId may be null; equals and hashCode treat null as an
     * ordinary value.
     */
    public ComicCollectEvent(String comicId, boolean collected) {
        this.comicId = comicId;
        this.collected = collected;
    }

    public final boolean getCollected() {
        return collected;
    }

    public final String getComicId() {
        return comicId;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ComicCollectEvent) {
                ComicCollectEvent event = (ComicCollectEvent) o;
                if (Intrinsics.areEqual(comicId, event.comicId) && collected == event.collected) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String comicId = this.comicId;
        int result = (comicId != null ? comicId.hashCode() : 0) * 31;
        int collected = this.collected ? 1 : 0;
        // The flag adds 0 or 1: for comicId null and collected true the result is 0*31 + 1 = 1.
        return result + (collected != 0 ? 1 : collected);
    }

    @Override
    public String toString() {
        return "ComicCollectEvent(comicId=" + comicId + ", collected=" + collected + ")";
    }
}
