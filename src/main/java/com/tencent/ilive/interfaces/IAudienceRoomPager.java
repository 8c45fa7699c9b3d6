package com.tencent.ilive.interfaces;

import android.content.Intent;

import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;

/**
 * 直播间翻页播放器抽象层
 */

public interface IAudienceRoomPager {



    /**
     * 通知设置当前Item
     * @param index
     */
    void setCurrentItem(int index);


    /**
     * 返回页面容器当前索引
     * @return 当前索引
     */
    int getCurrentIndex();

    /**
     * Fragment of the page at the current index.
     */
    LiveTemplateFragment getCurrentFragment();

    /**
     * 返回页面容器最后选中索引
     * @return 最后选中索引
     */
    int getLastIndex();

    /**
     * 获取Intent
     */
    Intent getIntent();

    /**
     * Direction of the latest page scroll, as an int code set by the implementation.
     */
    int getScrollDirection();

    /**
     *获取滑动状态
     */
    int getScrollState();

    /**
     * 获取操作
     */
    RoomPageActionInterface getRoomPageAction();

    /**
     * 设置禁止滑动
     * @param isForbidden 是否禁止滑动
     */
    void setScrollForbidden(boolean isForbidden);
}
