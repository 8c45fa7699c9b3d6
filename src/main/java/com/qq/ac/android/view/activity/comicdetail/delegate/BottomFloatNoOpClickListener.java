/*
 * A click listener that ignores every click, shared through the single INSTANCE;
 * BottomFloatDelegate puts it on its bar container.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate;

import android.view.View;

public final class BottomFloatNoOpClickListener implements View.OnClickListener {
    public static final BottomFloatNoOpClickListener INSTANCE = new BottomFloatNoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
