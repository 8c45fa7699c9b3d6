/*
 * Embeds a web page panel for live features such as the noble-rights and fan-club-rights pages.
 * initView inflates the layout, sets corner radii, creates a WebViewEx through FragmentWebView and
 * wires its load callbacks and the retry button to a PageStateView. loadUrl shows loading,
 * rewrites the address through NetProxyManager and loads it; a load start clears the overlay and
 * errors show the error state. A lifecycle hook flushes pending JS callbacks on every resume after
 * the first, unless SplashLifecycle reports the app went to the background.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper;
import com.qq.ac.android.library.manager.NetProxyManager;
import com.qq.ac.android.library.monitor.lifecycle.SplashLifecycle;
import com.qq.ac.android.live.gift.LiveWebViewAction;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.fragment.FragmentWebView;
import com.qq.ac.android.view.fragment.IWebState;
import com.qq.ac.android.view.webview.WebViewEx;
import com.qq.ac.lib.player.controller.util.LifecycleFragment;
import com.qq.ac.lib.player.controller.util.LifecycleUtil;

public class LiveWebView extends RadiusFrame implements LiveWebViewAction {
    @Override
    public void showNobelRights() {
        // The address comes from SharedPreferencesUtil. An empty value makes loadUrl show the
        // error state.
        String url = SharedPreferencesUtil.getNobelRightsUrl();
        loadUrl(url);
    }

    @Override
    public void showFanClubRights(String roomId) {
        // The builder encodes roomId as a query value. For example, roomId "123" adds "roomid=123"
        // to the stored address.
        Uri.Builder buidler = Uri.parse(SharedPreferencesUtil.getFanClubRightsUrl()).buildUpon();
        buidler.appendQueryParameter("roomid", roomId);
        loadUrl(buidler.toString());
    }

    /**
     * Converted from 6dp once, at construction, and used for the first two corner arguments of
     * setCorner.
     */
    public final float radius = ScreenUtils.dpToPx(6.0F);

    public RelativeLayout webContainer = null;
    public WebViewEx webView = null;
    public PageStateView pageState = null;
    /**
     * Lets the first onResume pass without flushing, since nothing is pending before the page has
     * loaded.
     */
    public boolean firstLoad = true;

    public LiveWebView(Context context) {
        super(context);
        initView();
    }

    /**
     * Needs initView to have run, because pageState is only assigned there.
     */
    public final void clearPageState() {
        pageState.hideAll();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_live_webview, this);
        setCorner(radius, radius, 0, 0);
        invalidate();
        webContainer = (RelativeLayout) findViewById(R.id.web);
        pageState = (PageStateView) findViewById(R.id.page_state);
        // The context is cast to Activity, so this view must be constructed with an Activity
        // context.
        webView = (WebViewEx) FragmentWebView.Companion.create(this, 1).createWebView(new IWebState() {
            @Override
            public void onLoadStart() {
                // Clears the loading overlay as soon as the page starts loading, so the page
                // becomes visible.
                refreshPage();
            }

            @Override
            public void onLoadFinish() {
            }

            @Override
            public void onLoadError() {
                showError();
            }
        }, (Activity) getContext(), "");
        webContainer.addView(webView);
        pageState.setPageStateClickListener(new PageStateView.PageStateClickListener() {
            @Override
            public void onErrorBack() {
            }

            @Override
            public void onRetry() {
                // Retry puts the loading overlay back, then reloads the current page.
                showLoading();
                webView.reload();
            }

            @Override
            public void onNetDetect() {
            }

            @Override
            public void onLoadingBack() {
            }
        });
        registerLifecycle();
    }

    public final void registerLifecycle() {
        // Registers with the Activity found from this view under the tag "LiveWebView".
        LifecycleUtil.register(LifecycleUtil.getActivity(this), "LiveWebView", new LifecycleFragment.ILifecycle() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {
                if (!firstLoad) {
                    // Flushes only when the resume is not a return from the background. The view's
                    // hashCode identifies which callbacks belong to this panel.
                    if (!SplashLifecycle.wentToBackground) {
                        WebInterfaceHelper.flushJsCallback(webView, LiveWebView.this.hashCode());
                    }
                }
                firstLoad = false;
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onDestroy() {
            }
        });
    }

    /**
     * Any exception from rewriting or loading the URL switches to the error state and prints the
     * stack trace instead of propagating.
     */
    public void loadUrl(String url) {
        showLoading();
        try {
            if (!TextUtils.isEmpty(url)) {
                String newUrl = NetProxyManager.INSTANCE.rewriteUrl(url).toString();
                webView.loadUrl(newUrl);
            } else {
                showError();
            }
        } catch (Exception e) {
            showError();
            e.printStackTrace();
        }
    }

    public final void showLoading() {
        clearPageState();
        pageState.showLoading(false);
    }

    public final void refreshPage() {
        clearPageState();
    }

    public final void showError() {
        clearPageState();
        pageState.showError(false);
    }
}
