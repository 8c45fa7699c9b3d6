/*
 * uid, businessUid and isFollowed are aliases that return uin and isFollow unchanged.
 */
package com.qq.ac.android.live.eventbus

/**
 * 对某个用户（uin 为加密后的业务 uin）的关注状态变化
 */
class FollowStateChangeEvent(val uin: String?, val isFollow: Boolean) {
    val uid: String?
        get() = uin

    val businessUid: String?
        get() = uin

    val isFollowed: Boolean
        get() = isFollow
}
