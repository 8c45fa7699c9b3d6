/*
 * Click listener that ignores every click; the single shared INSTANCE is reused wherever needed.
 */
package com.qq.ac.android.reader.comic.ui.view;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        //no op
    }
}
