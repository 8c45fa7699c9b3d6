package com.qq.ac.android.view.activity.comicdetail.delegate;

import android.view.View;

/**
 * Stateless no-op click listener, so one shared INSTANCE serves every use.
 */
public final class BottomFloatDelegate$initBottomFloat$1 implements View.OnClickListener {
    public static final BottomFloatDelegate$initBottomFloat$1 INSTANCE = new BottomFloatDelegate$initBottomFloat$1();

    @Override
    public final void onClick(View view) {
    }
}
