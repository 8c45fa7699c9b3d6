package com.qq.ac.android.view;

import android.view.View;

import n.c_2;
import n.g_2;

/**
 * Emits the view to the subscriber on every click.
 */
public class ViewSubscribe implements c_2.a<View>{
    public View view;
    @Override
    public void call(final g_2<? super View> g) {
        // Each subscription replaces the view's click listener, so only the latest subscriber
        // receives clicks. view must be set first.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g.onNext(ViewSubscribe.this.view);
            }
        });
    }
}
