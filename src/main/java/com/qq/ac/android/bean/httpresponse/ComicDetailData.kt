/*
 * Gathers every section of a comic detail payload into one bean, with each section nullable so
 * that any part can be absent.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

import java.util.ArrayList

/**
 * Gson reads the four snake_case keys through SerializedName, and the other fields match JSON keys
 * by name. A section missing from the JSON is left null.
 */
data class ComicDetailData(
        var comic: ComicDetailBasicInf?,//漫画基本信息类
        var event: DySubViewActionBase?,//活动数据类
        var free: ComicDetailFree?,
        @SerializedName("chapter_list")
        var chapterList: ArrayList<ComicDetailChapterList>?,//漫画章节类
        @SerializedName("same_title")
        var sameTitle: ArrayList<DySubViewActionBase>?,//同名漫画类
        var classify: DySubViewActionBase?,
        @SerializedName("good_topic_list")
        var goodTopicList: ArrayList<Topic>?,//好评话题
        var recommend: ArrayList<ComicDetailRecommand>?,//推荐列表
        var creator: CreatorInfData?,//作者信息
        @SerializedName("volume_info")
        var volumeInfo: ArrayList<VolumeInfo>?//卷信息
)
