/*
 * Starts the WebView debug screen through the assigned DebugActivity whenever the view is clicked.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugWebViewDebugClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        activity.startWebViewDebugAcitivity();
    }
}
