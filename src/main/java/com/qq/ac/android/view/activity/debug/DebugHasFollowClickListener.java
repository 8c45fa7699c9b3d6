/*
 * Runs the follow-state action of the assigned DebugActivity on each click.
 */
package com.qq.ac.android.view.activity.debug;

import android.view.View;

public class DebugHasFollowClickListener implements View.OnClickListener {

    public DebugActivity activity;

    @Override
    public void onClick(View v) {
        activity.hasFollow();
    }
}
