package com.qq.ac.android.eventbus.event;

/**
 * H5 通知：账号已注销
 */
public class HybrideSendMessageCancelAccount {
}
