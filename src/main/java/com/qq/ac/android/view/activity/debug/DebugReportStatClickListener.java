/*
 * Asks the assigned DebugActivity to update report statistics whenever the view is clicked.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugReportStatClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        activity.updateReportStat();
    }
}
