/*
 * Declares a UI component contract taking a Kotlin no-argument dismiss callback and an integer
 * visibility.
 */
package com.qq.ac.android.live.manager;

import com.tencent.ilive.uicomponent.UIOuter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ManagerComponent extends UIOuter {

    void setDismissCallback(Function0<Unit> callback);

    void setVisibility(int visibility);
}
