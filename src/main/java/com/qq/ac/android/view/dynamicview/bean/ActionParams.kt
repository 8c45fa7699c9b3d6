/*
 * Holds the parameters of a jump action, read from JSON by Gson, whose SerializedName annotations
 * map snake_case keys to camelCase properties. Every property is nullable and starts as null, so a
 * key missing from the JSON leaves its property null. Because the class is Serializable, the whole
 * object, including the body properties, can go through Java serialization.
 */
package com.qq.ac.android.view.dynamicview.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 跳转action的参数
 */
data class ActionParams(
    @SerializedName("novel_id") var novelId: String? = null,
    @SerializedName("tab_key") var tabKey: String? = null,
    @SerializedName("comic_id") var comicId: String? = null, // 漫画id
    @SerializedName("chapter_id") var chapterId: String? = null, // 章节id
    var url: String? = null,
    @SerializedName("topic_id") var topicId: String? = null, // 专题id
    @SerializedName("comment_id") var commentId: String? = null, // 评论id
    @SerializedName("animation_id") var animationId: String? = null, // 动画id
    var vid: String? = null,
    @SerializedName("gachapon_id") var gachaponId: String? = null, // 盲盒Id
    @SerializedName("tab_id") var tabId: String? = null,
    @SerializedName("tag_id") var tagId: String? = null, // 标签Id
    var type: String? = null,
    @SerializedName("target_type") var targetType: String? = null,
    @SerializedName("target_id") var targetId: String? = null,
    var uid: String? = null,
    @SerializedName("html_url") var htmlUrl: String? = null,
    var offset: String? = null,
    @SerializedName("app_id") var appId: String? = null,
    @SerializedName("path_url") var pathUrl: String? = null,
    var adtag: String? = null, // 广告数据
    @SerializedName("room_id") var roomId: String? = null // 房间id
) : Serializable {
    // 以下字段不参与 equals/hashCode/copy
    @SerializedName("channel_id") var channelId: String? = null // 频道id
    /**
     * Positions are Int? rather than String?, so Gson needs a JSON number or a numeric string
     * here; null means no position was given.
     */
    @SerializedName("channel_seq") var channelSeq: Int? = null // 频道位置
    @SerializedName("module_id") var moduleId: String? = null // 模块id
    @SerializedName("module_seq") var moduleSeq: Int? = null // 模块位置
    @SerializedName("mod_id") var modId: String? = null
    @SerializedName("res_id") var resId: Int? = null
    @SerializedName("trace_id") var traceId: String? = null
    /**
     * The JSON key session_id is read into fromId, so code and JSON use different names for this
     * value.
     */
    @SerializedName("session_id") var fromId: String? = null
    @SerializedName("context_id") var contextId: String? = null
    var title: String? = null
    var refer: String? = null
    /**
     * chapterNo is a number, while chapterId in the constructor is a string.
     */
    @SerializedName("chapter_no") var chapterNo: Int? = null
}
