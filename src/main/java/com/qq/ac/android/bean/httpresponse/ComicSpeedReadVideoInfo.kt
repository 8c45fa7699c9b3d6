/*
 * Holds a video's id and its aspect ratio; both can be null.
 */
package com.qq.ac.android.bean.httpresponse

data class ComicSpeedReadVideoInfo(var vid: String?, var aspect: Float?) {
    /**
     * An aspect of 0.75 gives true; null, 1 or 1.78 give false.
     */
    fun isVerticalVideo() = aspect != null && aspect!! < 1f
}
