/*
 * Declares the "more operations" popup component. Its items are identified by the data ids below,
 * and it offers methods to add or remove optional items, relabel the video-rate item, show the
 * menu or any styled popup, and dismiss it.
 */
package com.tencent.ilive.popupcomponent_interface;

import android.view.View;

import com.tencent.ilive.uicomponent.UIOuter;

public interface PopupComponent extends UIOuter {
    /**
     * Stored in ItemData.dataId and passed to OnClickItemListener.onClick, so listeners can tell
     * which item was tapped.
     */
    int SHARE_DATA_ID = 1;
    int SUPERVISE_DATA_ID =2;
    int VIDEO_RATE_DATA_ID = 3;
    int SWIPE_SCREEN_DATA_ID = 4;

    public void init(PopupComponentAdapter popupComponentAdapter);


    /**
     * 添加管理记录项
     */
    public void addSuperviseItem();
    /**
     * 移除管理记录项
     */
    public void removeSuperviseItem();

    /**
     * 移除清晰度项
     */
    public void removeLevelSwitchItem();

    /**
     * 显示更多的操作
     * @param anchorView
     */
    public void showMoreOperateView(View anchorView);

    /**
     * 对着字点击监听
     * @param listener
     */
    public void addOnItemClickListener(OnClickItemListener listener);

    /**
     * 显示弹窗
     * @param popupStyle
     */
    public void showPopup(PopupStyle popupStyle);

    /**
     * 设置当前清晰度的值
     * @param levelStr
     */
    public void setCurVideoLevel(String levelStr);

    /**
     * 消失弹窗
     */
    public void dismissPopup();



}
