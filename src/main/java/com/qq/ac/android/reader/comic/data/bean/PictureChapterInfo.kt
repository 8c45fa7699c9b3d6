/*
 * Gson-mapped chapter identity: numeric id, display title and the sequence number used for
 * ordering chapters.
 */
package com.qq.ac.android.reader.comic.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PictureChapterInfo(
    @SerializedName("chapter_id") val chapterId: Int,//章节id
    @SerializedName("chapter_title") val chapterTitle: String,//章节名称
    @SerializedName("chapter_seqno") val chapterSeqNo: Int,//章节排序id
) : Serializable
