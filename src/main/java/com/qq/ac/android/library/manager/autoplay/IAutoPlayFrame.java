/*
 * Contract for a view that shows or hides autoplay and exposes its player container.
 */
package com.qq.ac.android.library.manager.autoplay;

import android.widget.FrameLayout;

public interface IAutoPlayFrame {

    /**
     * 显示播放界面
     */
    void show();

    void hide();

    /**
     * 播放器容器
     */
    FrameLayout getPlayerFrame();
}
