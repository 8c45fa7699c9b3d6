/*
 * Holds the parsed body of a speed-read comic response, with Gson mapping snake_case JSON keys
 * onto fields through SerializedName; every part except report can be null.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.reader.comic.data.bean.PicDetail
import java.util.ArrayList

data class ComicSpeedReadData(
        var detail: ComicSpeedReadDetail?,
        @SerializedName("chapter_info")
        var chapterInfo: ComicSpeedReadChapter?,
        @SerializedName("picture_list")
        var pictureList: ArrayList<ComicSpeedReadPictureList>?,
        @SerializedName("video_info")
        var videoInfo: ComicSpeedReadVideoInfo?,
        var report: PicDetail.Report
)
