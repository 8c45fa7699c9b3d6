/*
 * Lets a host ask a fragment whether it takes over touch handling and hand it MotionEvents.
 */
package com.qq.ac.android.community.publish.tag.fragment;

import android.view.MotionEvent;

public interface IFragmentTouch {

    /**
     * fragment 内部是否需要决定事件分发的权限转移
     */
    boolean canInterceptTouch();

    /**
     * fragment 里自行分发touch事件
     */
    boolean dispatchTouchEvent(MotionEvent ev);
}
