/*
 * Forwards a click on the prettify row to DebugActivity.prettifyDebug, which toasts.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugPrettifyClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        activity.prettifyDebug();
    }
}
