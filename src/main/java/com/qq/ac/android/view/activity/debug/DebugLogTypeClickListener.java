/*
 * Shows the log type dialog of the assigned DebugActivity whenever the view is clicked.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugLogTypeClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View view) {
        activity.showLogTypeDialog();
    }
}
