package com.qq.ac.android.live.eventbus

/**
 * 成功进入直播间
 */
class EnterRoomEvent(val roomId: Long)
