/*
 * Error callback that prints the throwable's message to standard output; a null message prints as
 * null.
 */
package com.qq.ac.android.view.activity.debug;

import rx.functions.Action1;

public class DebugWriteLogErrorAction implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        System.out.println(throwable.getMessage());
    }
}
