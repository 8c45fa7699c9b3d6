package com.qq.ac.android.teen.event

/**
 * 通知青少年模式主页打开密码页；mode 为打开原因（2 用时到达上限，3 宵禁）
 */
class TeenShowPage(val mode: Int)
