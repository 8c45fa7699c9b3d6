/*
 * Forwards five life-cycle callbacks to the single ILifecycle set through setLifecycle, each after
 * the framework's own handling. A new listener replaces the old one, and with none set the calls
 * are skipped.
 */
package com.qq.ac.lib.player.controller.util;

import android.app.Fragment;

/**
 * A fragment without a view that passes its activity's life cycle on to a listener.
 */
public class LifecycleFragment extends Fragment {
    private ILifecycle lifecycle;

    public interface ILifecycle {
        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }

    public void setLifecycle(ILifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super comes first, since Fragment throws if a subclass skips it; the listener follows.
        if (lifecycle != null) lifecycle.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycle != null) lifecycle.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycle != null) lifecycle.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycle != null) lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycle != null) lifecycle.onDestroy();
    }
}
