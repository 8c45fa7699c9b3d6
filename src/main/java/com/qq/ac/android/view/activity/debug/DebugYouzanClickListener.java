/*
 * Opens YouzanActivity through UIHelper on each click, using the context of the assigned
 * DebugActivity, which must be set first.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.view.activity.YouzanActivity;

public class DebugYouzanClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        UIHelper.startActivityClass(activity.getContext(), YouzanActivity.class);
    }
}
