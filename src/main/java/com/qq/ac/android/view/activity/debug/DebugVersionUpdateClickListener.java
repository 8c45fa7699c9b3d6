/*
 * Creates and shows a new VersionUpdateDebugDialog on every click, using the context of the
 * assigned DebugActivity.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugVersionUpdateClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        VersionUpdateDebugDialog dialog = new VersionUpdateDebugDialog(activity.getContext());
        dialog.show();
    }
}
