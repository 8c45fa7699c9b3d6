/*
 * Maps the server's answer on what a user may publish, through Gson, into a tree of nested data
 * classes. Account-wide permission sits beside per-scene permissions for topics, comments, danmu
 * and user info. Every leaf is a TypePermission, which carries a numeric code, an optional message
 * and optional opening conditions.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

/**
 * 用户发布权限响应
 */
class GetUserPublishRightResponse : BaseResponse() {
    /**
     * Stays null until Gson fills it, so callers must check it before reading the permissions.
     */
    var data: UserRightInfo? = null

    data class UserRightInfo(
        // 整个账号的权限状态
        @SerializedName("account_right")
        var accountRight: TypePermission?,
        // 各场景的权限状态
        @SerializedName("scene_right")
        var sceneRight: ScreenPermission?
    )

    /**
     * 各场景的权限状态
     */
    data class ScreenPermission(
        // 话题权限状态
        var topic: TopicPermission,
        // 评论权限状态
        var comment: SimplePermission,
        // 弹幕权限状态
        var danmu: SimplePermission,
        // 用户信息权限状态
        @SerializedName("user_info")
        var userInfo: SimplePermission
    )

    /**
     * 话题功能的细分的权限状态
     */
    data class TopicPermission(
        // 发布文字功能开放状态
        var text: TypePermission?,
        // 发布图片功能开放状态
        var image: TypePermission?,
        // 发布视频功能开放状态
        var video: TypePermission?,
        // 等级相关的权限状态
        var grade: TypePermission
    )

    /**
     * 简易场景功能权限状态
     */
    data class SimplePermission(
        var text: TypePermission?
    )

    /**
     * The shared leaf for every scene. The meaning of each code value is not defined in this
     * class.
     */
    data class TypePermission(
        // 权限值
        var code: Int,
        // 提示信息
        var msg: String?,
        // 功能开放条件
        var condition: Condition?
    )

    /**
     * The snake_case JSON keys are mapped through SerializedName, and every limit is nullable, so
     * a limit the server leaves out stays null.
     */
    data class Condition(
        @SerializedName("free_time")
        var freeTime: Long?,
        // 高宽比
        @SerializedName("height_width_ratio")
        var heightWidthRatio: Int?,
        @SerializedName("min_video_length")
        var minVideoLength: Int?,
        @SerializedName("max_video_length")
        var maxVideoLength: Int?
    )
}
