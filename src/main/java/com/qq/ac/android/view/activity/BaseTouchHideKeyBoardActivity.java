/*
 * Routes touch and back events through the visible fragment that implements IFragmentTouch, looked
 * up inside the activity's first fragment when that is a NavHostFragment. Each touch goes to that
 * fragment first, and normal activity dispatch runs only if the fragment returns true. Back is
 * handled by the activity only when the fragment's canInterceptTouch allows it. With no such
 * fragment, both behave as usual.
 */
package com.qq.ac.android.view.activity;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import com.qq.ac.android.community.publish.tag.fragment.IFragmentTouch;

import java.util.List;

/**
 * 自动隐藏虚拟键盘的ActionBarActivity
 */
public abstract class BaseTouchHideKeyBoardActivity extends BaseActionBarActivity {
    /**
     * The && short-circuits: a false from the fragment keeps the event from the activity's views.
     */
    public final boolean dispatchTouchToFragment(MotionEvent event) {
        IFragmentTouch fragmentTouch = getTouchFragment();
        boolean fragmentDispatch = fragmentTouch != null ? fragmentTouch.dispatchTouchEvent(event) : true;
        return fragmentDispatch && super.dispatchTouchEvent(event);
    }

    /**
     * Returns true when no fragment is found, so the default back handling runs.
     */
    public final boolean canFragmentHandleBack() {
        IFragmentTouch fragmentTouch = getTouchFragment();
        return fragmentTouch != null ? fragmentTouch.canInterceptTouch() : true;
    }

    /**
     * Only the first fragment is examined; if it is not a NavHostFragment, the result is null.
     * Inside the host, the first child that implements IFragmentTouch, is visible and has its
     * user-visible hint set is chosen.
     */
    public final IFragmentTouch getTouchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment navFragment = fragments != null && !fragments.isEmpty() ? fragments.get(0) : null;
        Fragment iFragmentTouch = null;
        if (navFragment != null) {
            NavHostFragment navHostFragment = navFragment instanceof NavHostFragment ? (NavHostFragment) navFragment : null;
            if (navHostFragment != null) {
                FragmentManager childFragmentManager = navHostFragment.getChildFragmentManager();
                List<Fragment> fragmentList = childFragmentManager != null ? childFragmentManager.getFragments() : null;
                if (fragmentList != null) {
                    // 第一个可见的IFragmentTouch
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof IFragmentTouch && fragment.isVisible() && fragment.getUserVisibleHint()) {
                            iFragmentTouch = fragment;
                            break;
                        }
                    }
                }
            }
        }
        if (navFragment == null) {
            fragmentManager = getSupportFragmentManager();
            fragments = fragmentManager.getFragments();
            iFragmentTouch = null;
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof IFragmentTouch && fragment.isVisible() && fragment.getUserVisibleHint()) {
                        iFragmentTouch = fragment;
                        break;
                    }
                }
            }
        }
        IFragmentTouch fragmentTouch = (iFragmentTouch instanceof IFragmentTouch) ? (IFragmentTouch) iFragmentTouch : null;
        return fragmentTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return dispatchTouchToFragment(event);
    }

    @Override
    public void onBackPressed() {
        // When canFragmentHandleBack returns false, the back press is dropped.
        if (canFragmentHandleBack()) {
            super.onBackPressed();
        }
    }
}
