package com.qq.ac.android.view.activity;

import android.view.View;

public class UserAccountActivity$2 implements View.OnClickListener {
    public UserAccountActivity activity;

    @Override
    public void onClick(final View view) {
        this.activity.requestAccountInfo();
    }
}
