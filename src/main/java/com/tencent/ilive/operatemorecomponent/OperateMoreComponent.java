/*
 * Contract for the live-room more-operations component: wire an adapter and click listener, pass
 * recording state, show the operations dialog, and hide or show single items.
 */
package com.tencent.ilive.operatemorecomponent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 开播页更多操作
 */

public interface OperateMoreComponent extends UIOuter {
    // 初始化数据源等
    void init(OperateMoreAdapter adapter);

    void addOperateClickListener(OnOperateClick listener);

    void showMoreDialog(FragmentActivity fragmentActivity, boolean isLandscape);

    void setOpData(OperateData opData);

    /**
     * 设置某个单独的item的可见性，目前做了清晰度的隐藏
     */
    void setSingleItemVisibility(OnOperateClick.OperateType type, int visibility);
}
