/*
 * Finds the activity behind a view and attaches a view-less LifecycleFragment to it under a tag. A
 * later register with the same tag reuses that fragment and only swaps its listener. addLifecycle
 * and addLifecycleListener do exactly what register does.
 */
package com.qq.ac.lib.player.controller.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Ties a player to its activity's life cycle through a LifecycleFragment added under a tag.
 */
public class LifecycleUtil {
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // A view's context may be a wrapper around the activity, so base contexts are unwrapped
        // until an Activity appears. A context chain with no Activity gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Adds the listener's fragment under the tag, replacing the listener of an earlier one. */
    public static void register(Activity activity, String tag, LifecycleFragment.ILifecycle listener) {
        // A null or finishing activity gets nothing attached.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        LifecycleFragment fragment = (LifecycleFragment) manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new LifecycleFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, where commit would throw.
            manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
        // Set on both new and found fragments, so the latest listener wins.
        fragment.setLifecycle(listener);
    }

    public static void addLifecycle(Activity activity, String tag, LifecycleFragment.ILifecycle listener) {
        register(activity, tag, listener);
    }

    public static void addLifecycleListener(Activity activity, String tag, LifecycleFragment.ILifecycle listener) {
        register(activity, tag, listener);
    }
}
