package com.qq.ac.android.teen.event

/**
 * 青少年模式时长锁的密码校验结果
 */
class TeenTimeClockVerify(val verify: Boolean)
