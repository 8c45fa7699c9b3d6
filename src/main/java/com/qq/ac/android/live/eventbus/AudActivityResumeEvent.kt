package com.qq.ac.android.live.eventbus

/**
 * 观众直播间页面回到前台
 */
class AudActivityResumeEvent
