/*
 * Second runnable that hides the publish-state layout. Its fragment field must be set first.
 */
package com.qq.ac.android.view.fragment;

import android.view.View;

public class HidePublishStateRunnable2 implements Runnable {
    public FollowFragment fragment;

    @Override
    public void run() {
        fragment.publishStateLayout.setVisibility(View.GONE);
    }
}
