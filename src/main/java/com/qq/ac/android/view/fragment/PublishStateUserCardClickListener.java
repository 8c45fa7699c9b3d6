/*
 * Click listener that opens a user card through UIHelper, using LoginManager's getFakedUin value,
 * and then hides the fragment's publish-state layout. The fragment field must be set before a
 * click, or both steps fail.
 */
package com.qq.ac.android.view.fragment;

import android.view.View;

import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;

public class PublishStateUserCardClickListener implements View.OnClickListener {
    public FollowFragment fragment;

    @Override
    public void onClick(View view) {
        UIHelper.openUserCardDefault(fragment.getActivity(), true, LoginManager.INSTANCE.getFakedUin());
        fragment.publishStateLayout.setVisibility(View.GONE);
    }
}
