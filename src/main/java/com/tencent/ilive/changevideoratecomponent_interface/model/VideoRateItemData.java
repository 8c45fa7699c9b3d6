/*
 * Holds one selectable video-rate option with its label, colors, stream URL and level values, and
 * treats two options as equal when their label, stream URL and rate match.
 */
package com.tencent.ilive.changevideoratecomponent_interface.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VideoRateItemData {
    /**
     * Starting values of empty strings mean equals can call equals on these fields for a freshly
     * created item.
     */
    public String wording = "";
    public String extraWording;
    public int wordingSelectedColor;
    public int wordingDefaultColor;
    public boolean selected;
    public String videoRateStreamUrl = "";
    public boolean isOriginalStream;
    public boolean isRecommend;
    public int level;
    public int rawLevel;
    public long levelChangeRate;
    public int videoRate;
    public int width;

    /**
     * Returns true at once when the hash codes match; otherwise wording, videoRateStreamUrl and
     * videoRate must all match. For example, two items with wording "HD", the same URL and
     * videoRate 1500 are equal even if selected or level differ.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof VideoRateItemData) {
            if (obj.hashCode() == this.hashCode()) {
                return true;
            }
            if (this.wording.equals(((VideoRateItemData) obj).wording)
                    && this.videoRateStreamUrl.equals(((VideoRateItemData) obj).videoRateStreamUrl)
                    && this.videoRate == ((VideoRateItemData) obj).videoRate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Multi-line text for logs, covering only wording, selected, videoRate, videoRateStreamUrl and
     * level.
     */
    @NonNull
    @Override
    public String toString() {
        return "wording = " + wording + "\n" + "selected " + selected + "\n"
                + "videoRate " + videoRate + "\n"
                + "videoRateStreamUrl " + videoRateStreamUrl + "\n"
                + "level " + level + "\n";
    }
}
