/*
 * Activity base that turns off the enter transition and paints the window's decor view with the
 * black_50 color resource, behind the content.
 */
package com.qq.ac.android.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.qq.ac.android.R;
import com.qq.ac.android.view.activity.BaseActionBarActivity;

public abstract class BaseSwipeBackActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackground(new ColorDrawable(getResources().getColor(R.color.black_50)));
    }
}
