/*
 * Source for a string Observable whose call body emits no items, no error and no completion.
 */
package com.qq.ac.android.view.activity.debug;

import rx.Observable;
import rx.Subscriber;

public class DebugWriteLogOnSubscribe implements Observable.OnSubscribe<String> {

    @Override
    public void call(Subscriber<? super String> subscriber) {

    }
}
