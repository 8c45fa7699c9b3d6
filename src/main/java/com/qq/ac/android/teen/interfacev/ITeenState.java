/*
 * Callbacks fired when teen-mode state data changes or is reset.
 */
package com.qq.ac.android.teen.interfacev;

import com.qq.ac.android.teen.bean.TeenStateData;

/**
 * 青少年模式接口 : 青少年状态更新
 */
public interface ITeenState {
    void onStateChanged(TeenStateData data);

    void onStateReset();
}
