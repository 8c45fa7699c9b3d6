package com.qq.ac.android.community.live.data

/**
 * 直播频道里主播卡片的来源：正在直播（关注）或推荐
 */
enum class AnchorType {
    LIVE,
    RECOMMEND
}
