/*
 * Base for home-screen history pages that share a login-gated click handler and a cache that is
 * emptied whenever the view is destroyed.
 */
package com.qq.ac.android.view.fragment;

import android.view.View;

import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.view.fragment.base.HomeBaseFragment;

import java.util.HashMap;

public abstract class HistoryFragment extends HomeBaseFragment {

    public HashMap cache;

    /**
     * Opens login when logged out; otherwise hands off to the subclass through onLoginConfirmed.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (!LoginManager.INSTANCE.isLoggedIn()) {
                UIHelper.openLogin(getActivity());
            } else {
                onLoginConfirmed();
            }
        }
    };

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public abstract void onLoginConfirmed();

    public abstract void setRefreshing(boolean refreshing);


    public abstract boolean canLoadMore();


    /**
     * Does nothing while the cache has not been assigned.
     */
    public void clearCache() {
        HashMap cache = this.cache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }
}
