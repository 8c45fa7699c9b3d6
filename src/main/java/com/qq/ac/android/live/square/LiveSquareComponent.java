/*
 * UI component contract that lets callers register a no-argument callback for clicks.
 */
package com.qq.ac.android.live.square;

import com.tencent.ilive.uicomponent.UIOuter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface LiveSquareComponent extends UIOuter {
    void setClickListener(Function0<Unit> listener);
}
