/*
 * Callback through which gallery fragments ask their host activity to run the exit animation.
 */
package com.qq.ac.android.community.gallery;

public interface IActivityAnim {
    /**
     * Activity过渡至缩略图动画
     */
    void transformOut();
}
