/*
 * Asks the assigned DebugActivity to check server control whenever the view is clicked.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugServerControlClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        activity.checkServerControl();
    }
}
