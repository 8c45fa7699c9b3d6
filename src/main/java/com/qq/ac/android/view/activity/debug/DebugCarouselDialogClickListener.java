/*
 * Opens the carousel dialog of the assigned DebugActivity each time the view is clicked.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugCarouselDialogClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        activity.showCarouselDialog();
    }
}
