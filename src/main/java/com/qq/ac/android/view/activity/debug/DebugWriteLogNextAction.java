/*
 * Next callback for a string stream that ignores every value it receives.
 */
package com.qq.ac.android.view.activity.debug;

import rx.functions.Action1;

public class DebugWriteLogNextAction implements Action1<String> {
    @Override
    public void call(String value) {
    }
}
