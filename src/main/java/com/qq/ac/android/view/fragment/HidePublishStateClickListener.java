/*
 * Click listener that hides the fragment's publish-state layout. Set fragment before any click.
 */
package com.qq.ac.android.view.fragment;

import android.view.View;

public class HidePublishStateClickListener implements View.OnClickListener {
    public FollowFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.publishStateLayout.setVisibility(View.GONE);
    }
}
