package com.tencent.ilive.base.page.activity;

import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

// Stand-in for the live SDK's base activity of its pages.
public class LiveActivity extends FragmentActivity {
    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
