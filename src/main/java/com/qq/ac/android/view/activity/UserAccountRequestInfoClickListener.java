/*
 * Each click calls requestAccountInfo() on the activity field, which must be set beforehand.
 */
package com.qq.ac.android.view.activity;

import android.view.View;

public class UserAccountRequestInfoClickListener implements View.OnClickListener {
    public UserAccountActivity activity;

    @Override
    public void onClick(final View view) {
        this.activity.requestAccountInfo();
    }
}
