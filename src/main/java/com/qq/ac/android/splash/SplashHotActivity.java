/*
 * Full-screen activity that shows a SplashFragment and closes when the fragment reports that it is
 * done or that skip was tapped. The fragment is added only on first creation. onAttachFragment
 * sets the listener on both new and restored fragments. Transition animations are turned off on
 * entry and when the splash finishes, and the back key is swallowed.
 */
package com.qq.ac.android.splash;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.ac.android.R;
import com.qq.ac.android.databinding.ActivitySplashBinding;
import com.qq.ac.android.view.activity.BaseActionBarActivity;

public final class SplashHotActivity extends BaseActionBarActivity implements SplashFragment.SplashListener {
    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        //覆盖两个页面之间的转场动画
        overridePendingTransition(0, 0);
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addSplashFragment();
        }
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    public final void addSplashFragment() {
        SplashFragment splashFragment = new SplashFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, splashFragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public String getReportPageId() {
        return "SplashPage";
    }

    @Override
    public void onSplashFinished() {
        finish();
        // Called after finish to suppress the exit animation. onJumpClicked finishes with the
        // default animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onJumpClicked() {
        finish();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SplashFragment) {
            SplashFragment splashFragment = (SplashFragment) fragment;
            splashFragment.setSplashListener(this);
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so it cannot dismiss the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isGdtSplash() {
        return true;
    }
}
