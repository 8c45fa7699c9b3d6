package com.qq.ac.android.eventbus.event;

/**
 * H5 页面请求返回（关闭承载它的弹窗）
 */
public class HybrideWebBack {
}
