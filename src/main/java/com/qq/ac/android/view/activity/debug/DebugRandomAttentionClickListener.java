/*
 * Asks the assigned DebugActivity to update random attention whenever the view is clicked.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugRandomAttentionClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        activity.updateRandomAttention();
    }
}
