/*
 * Opens SurpriseDebugActivity through UIHelper on each click, building the intent from the
 * assigned DebugActivity, which must be set first.
 */
package com.qq.ac.android.view.activity.debug;

import android.content.Intent;
import android.view.View;

import com.qq.ac.android.library.common.UIHelper;

public class DebugSurpriseClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SurpriseDebugActivity.class);
        UIHelper.startIntent(activity, intent);
    }
}
