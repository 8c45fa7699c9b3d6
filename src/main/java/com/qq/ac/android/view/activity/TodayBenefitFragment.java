/*
 * Shows the welfare web page, whose URL comes from WelfareManager, inside a refreshing web
 * fragment. onCreateView sets the first URL, picks the web mode from the stored user type and
 * subscribes to EventBus until onDestroyView. welfareState remembers the last URL loaded. Each
 * time the page is reported started, and after each welfare user-state event, refreshWelfare
 * reloads the page if that URL has changed or if a login event has set needsRefresh.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.qq.ac.android.eventbus.event.HybrideSendMessageChangeNewUser;
import com.qq.ac.android.eventbus.event.LoginEvent;
import com.qq.ac.android.eventbus.event.WelfareUserStateChange;
import com.qq.ac.android.library.welfare.WelfareManager;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.fragment.channel.RefreshAndCacheWebFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TodayBenefitFragment extends RefreshAndCacheWebFragment {
    public HashMap cacheMap;
    /**
     * Set by loginStateChange and cleared only when refreshWelfare reloads the unchanged URL.
     */
    public boolean needsRefresh;
    /**
     * Holds the URL last set on the web view, not a state code.
     */
    public String welfareState;

    static {
        new Companion(null);
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public final void changeNewUser(HybrideSendMessageChangeNewUser event) {
        WelfareManager.Companion.setNewUser(false);
    }

    @Override
    public String getReportPageId() {
        return "WaitPage";
    }

    @Override
    public void reportStart() {
        super.reportStart();
        // Status bar styling is applied each time the page is reported started, because other
        // pages may change it.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        WelfareManager.Companion.checkUserState();
        refreshWelfare();
    }

    public final void refreshWelfare() {
        String state = WelfareManager.Companion.getWelfareUrl();
        // A changed URL wins: it is loaded and marked for reload, and needsRefresh is left
        // untouched, so a pending login refresh still fires on the next call.
        if (!Intrinsics.areEqual(state, this.welfareState)) {
            this.welfareState = state;
            // Throws if WelfareManager returns null, here and in onCreateView.
            Intrinsics.checkNotNull(state);
            setUrlAndReload(state);
            setNeedsReload(true);
            return;
        }

        // Same URL: reload only once after a login event, then clear the flag.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            String url = this.welfareState;
            Intrinsics.checkNotNull(url);
            setUrlAndReload(url);
        }

    }

    public final void initUserType() {
        String userType = SharedPreferencesUtil.getWelfareNormalUserType();
        // Stored type "2" selects web mode 2; any other value, empty included, selects mode 1.
        if (DataTypeCastUtil.companion.toInt(userType) == 2) {
            setWebMode(2);
        } else {
            setWebMode(1);
        }

    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public final void loginStateChange(LoginEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only marks the page; the reload happens on the next refreshWelfare call.
        this.needsRefresh = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        String welfareState = WelfareManager.Companion.getWelfareUrl();
        this.welfareState = welfareState;
        Intrinsics.checkNotNull(welfareState);
        setUrl(welfareState);
        setPaddingBottom(ScreenUtils.dpToPx(49.0F));
        setHideTopLayout(true);
        initUserType();
        // The check prevents a second register call when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WelfareManager.Companion.checkUserState();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no main-thread event reaches a destroyed
        // view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        clearCache();
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public final void welfareUserStateChange(WelfareUserStateChange event) {
        // Only an event with isNew equal to FALSE counts; a null event or null flag skips this.
        // The old-user handling also needs the page reported as resumed.
        if (Intrinsics.areEqual(event != null ? event.getIsNew() : null, Boolean.FALSE)) {
            if (this.isReportResumed()) {
                WelfareManager.Companion.handleOldUser();
            }
        }

        // Runs for every event, old user or not.
        refreshWelfare();
    }

    public void clearCache() {
        HashMap map = this.cacheMap;
        if (map != null) {
            map.clear();
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
