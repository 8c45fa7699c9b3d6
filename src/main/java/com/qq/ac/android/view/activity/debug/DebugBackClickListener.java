/*
 * Closes the assigned DebugActivity when clicked; the activity field must be set beforehand.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugBackClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
