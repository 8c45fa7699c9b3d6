/*
 * Exposes a view's clicks as an RxJava source. The view field must be set before subscribing. Each
 * subscription replaces the view's click listener, so only the latest subscriber gets clicks, and
 * the stream never completes.
 */
package com.qq.ac.android.view;

import android.view.View;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the view to the subscriber on every click.
 */
public class ViewSubscribe implements Observable.OnSubscribe<View>{
    public View view;
    @Override
    public void call(final Subscriber<? super View> g) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g.onNext(ViewSubscribe.this.view);
            }
        });
    }
}
