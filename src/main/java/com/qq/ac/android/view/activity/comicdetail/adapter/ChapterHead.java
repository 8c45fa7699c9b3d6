/*
 * Holds the volume info and score shown in a chapter list heading, and turns the score into
 * display text.
 */
package com.qq.ac.android.view.activity.comicdetail.adapter;

import com.qq.ac.android.bean.httpresponse.VolumeInfo;

import kotlin.text.StringsKt;

public final class ChapterHead {
    public VolumeInfo volumeInfo;
    public Float score;

    // Score times ten, without the fraction when it is ".0"
    public final String getScoreText() {
        // A null score counts as 0, giving "0". A score of 8.5 becomes 85.0 and prints "85", while
        // 8.25 becomes 82.5 and stays "82.5".
        Float ret = this.score;
        float scoreFloat = (ret != null ? ret.floatValue() : (float) 0) * 10;
        String scoreText;
        if (StringsKt.endsWith(String.valueOf(scoreFloat), ".0", false)) {
            scoreText = String.valueOf((int) scoreFloat);
        } else {
            scoreText = String.valueOf(scoreFloat);
        }

        return scoreText;
    }

    public final VolumeInfo getVolumeInfo() {
        return this.volumeInfo;
    }

    public final void setVolumeInfo(VolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
    }

    public final void setScore(Float score) {
        this.score = score;
    }
}
