/*
 * Callback through which the more-operations UI reports the operation the user tapped, as an
 * OperateType value.
 */
package com.tencent.ilive.operatemorecomponent;

/**
 * 监听用户点击操作
 */

public interface OnOperateClick {

    enum OperateType {
        DEFAULT,
        MORE,
        BEAUTY,
        FILTER,
        CAMERA,
        MIRROR,
        ADMIN,
        ADMIN_HISTORY,
        RECORD_SCREEN,
        KEY_CHANGE_VIDEO_RATE,
        KEY_DATA_PANEL;
    }

    void onClick(OperateType operateType);
}
