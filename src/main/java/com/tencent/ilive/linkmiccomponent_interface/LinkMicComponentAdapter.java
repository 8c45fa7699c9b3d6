/*
 * Supplies the toast service the link-mic component uses for its click warning.
 */
package com.tencent.ilive.linkmiccomponent_interface;

import com.tencent.falco.base.libapi.toast.ToastInterface;

/**
 * 连麦组件adapter层
 */
public interface LinkMicComponentAdapter {
    ToastInterface getToast();
}
