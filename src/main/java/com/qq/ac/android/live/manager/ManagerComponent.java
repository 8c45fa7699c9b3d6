package com.qq.ac.android.live.manager;

import com.tencent.ilive.uicomponent.UIOuter;

import h.r;
import h.y.b.a;

/**
 * UI component that accepts a dismiss callback and a visibility setting.
 */
public interface ManagerComponent extends UIOuter {

    void setDismissCallback(a<r> callback);

    void setVisibility(int visibility);
}
