/*
 * Keeps one static flag recording whether a bubble has already been tried, and forwards lifecycle
 * calls to the home and live bubble singletons together. initBubble binds both to a fragment and
 * parent view, hideHomeBubble hides both, and destroyBubble releases both. The scroll listener
 * returned by createScrollListener reads and writes the same flag.
 */
package com.qq.ac.android.view.bubble;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.bubble.homebubble.HomeBubbleManager;
import com.qq.ac.android.view.bubble.livebubble.LiveBubble;

/**
 * 气泡显示管理
 */
public final class BubbleManagerKt {

    /**
     * 是否已经显示过气泡
     **/
    public static boolean haveShowBubble = false;

    public static final boolean getHaveShowBubble() {
        return haveShowBubble;
    }

    /**
     * Written by the scroll listener: true after a show attempt, false once the last visible
     * module index is anything other than 4.
     */
    public static final void setHaveShowBubble(boolean value) {
        haveShowBubble = value;
    }

    /**
     * Each call returns a new listener, but every listener shares the one static flag.
     */
    public static final RecyclerView.OnScrollListener createScrollListener() {
        return new OnRecyclerScrollListener();
    }

    /**
     * 隐藏气泡
     */
    public static final void hideHomeBubble() {
        LogUtil.debugWithTag("WaitBubbleManager", "hideHomeBubble");
        HomeBubbleManager.INSTANCE.hideBubble();
        LiveBubble.INSTANCE.hideBubble();
    }

    /**
     * 初始化
     */
    public static final void initBubble(Fragment fragment, ViewGroup parent) {
        LogUtil.debugWithTag("WaitBubbleManager", "initBubble");
        HomeBubbleManager.INSTANCE.bind(fragment, parent);
        LiveBubble.INSTANCE.attach(fragment, parent);
    }

    /**
     * 释放资源
     */
    public static final void destroyBubble() {
        LogUtil.debugWithTag("WaitBubbleManager", "onBubbleDestroy");
        HomeBubbleManager.INSTANCE.release();
        LiveBubble.INSTANCE.release();
    }
}
