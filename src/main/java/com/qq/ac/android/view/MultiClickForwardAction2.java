/*
 * Adapts a View.OnClickListener to an RxJava Action1, so each emitted view is passed to onClick.
 */
package com.qq.ac.android.view;

import android.view.View;

import rx.functions.Action1;

public final class MultiClickForwardAction2 implements Action1<View> {
    public View.OnClickListener clickListener;

    @Override
    public void call(View view) {
        // clickListener must be assigned before the first emission.
        clickListener.onClick(view);
    }
}
