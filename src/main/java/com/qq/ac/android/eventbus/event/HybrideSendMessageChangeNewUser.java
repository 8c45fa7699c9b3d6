package com.qq.ac.android.eventbus.event;

/**
 * H5 通知：用户不再是新用户
 */
public class HybrideSendMessageChangeNewUser {
}
