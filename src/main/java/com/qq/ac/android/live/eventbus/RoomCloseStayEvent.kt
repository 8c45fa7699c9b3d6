package com.qq.ac.android.live.eventbus

/**
 * 直播已结束，停留在直播间显示结束页
 */
class RoomCloseStayEvent
