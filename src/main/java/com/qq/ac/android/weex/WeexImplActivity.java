/*
 * Hosts a Weex page inside an activity with its own action bar. onNewCreate sets the layout and
 * then runs initView. initView takes the title from the launching intent, makes the back button
 * close the activity, and shows the bar below the status bar unless the page is full screen. A
 * rendered Weex view is added into the weex frame, and createWebView adds a web fragment into that
 * same frame. Views are bound lazily on first access, so every getter must run after
 * setContentView. The title can later be replaced by WebViewSetTitle events delivered on the main
 * thread.
 */
package com.qq.ac.android.weex;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.eventbus.event.WebViewSetTitle;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.BindViewLambda;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.fragment.WeexWebFragment;
import com.qq.ac.android.view.themeview.ThemeIcon;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import org.apache.weex.WXSDKInstance;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeexImplActivity extends AbstractWeexActivity{

    /**
     * Each binding resolves its view by id on first getValue and caches it, so reading one before
     * the layout is set gives no usable view.
     */
    private final Lazy btnActionbarBackLazy = LazyKt.lazy(new BindViewLambda(this, R.id.btn_actionbar_back));
    private final Lazy weexFrameLazy = LazyKt.lazy(new BindViewLambda(this, R.id.weex_frame));
    private final Lazy tvActionbarTitleLazy = LazyKt.lazy(new BindViewLambda(this, R.id.tv_actionbar_title));
    private final Lazy loadingLazy = LazyKt.lazy(new BindViewLambda(this, R.id.loading));
    private final Lazy actionBarFrameLazy = LazyKt.lazy(new BindViewLambda(this, R.id.action_bar_frame));
    private final Lazy backIconLazy = LazyKt.lazy(new BindViewLambda(this, R.id.back_icon));
    /**
     * Starts empty so getReportPageId falls back to the MTA page id until a caller sets a real
     * one.
     */
    private String pageId = "";

    @Override
    public void createWebView(String url) {
        WeexWebFragment fragment = WeexWebFragment.Companion.newInstance(url);
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(R.id.weex_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public PageStateView getLoadingView() {
        return this.getLoading();
    }


    public final String getPageId() {
        return this.pageId;
    }


    public final void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String getReportPageId() {
        // A non-empty pageId wins; otherwise every "|" in the MTA id becomes "_", so "a|b" reports
        // as "a_b" (false means case-sensitive matching).
        return !TextUtils.isEmpty(this.pageId)?this.pageId:StringsKt.replace(getMMtaPageId(), "|", "_", false);
    }

    @Override
    public TextView getTitleView(){
        return this.getTvActionbarTitle();
    }


    public void initView() {
        Intent intent = this.getIntent();
        String title;
        // Falls back to a fixed title when there is no intent or the WEEX_TITLE extra is absent.
        if (intent == null || (title = intent.getStringExtra("WEEX_TITLE")) == null) {
            title = "示例漫画";
        }
        this.getTvActionbarTitle().setText(title);
        this.getBtnActionbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        // In full-screen mode the bar is hidden entirely and the page draws under the status bar.
        if(!this.supportFullScreen()){
            this.getActionBarFrame().setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.getActionBarFrame().getLayoutParams();
            ViewGroup.MarginLayoutParams params = null;
            if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
                params = (ViewGroup.MarginLayoutParams) layoutParams;
            }
            if(params != null) {
                // Pushing the bar down by the status bar height keeps it from sitting under the
                // status bar.
                params.topMargin = BarUtils.getStatusBarHeight(this);
            }
            this.getActionBarFrame().setLayoutParams(params);
        } else {
            this.getActionBarFrame().setVisibility(View.GONE);
        }
    }


    @Override
    public void onWeexCreated(WXSDKInstance instance, View view){
        try{
            // Any exception while attaching the rendered view is caught and dropped, so the
            // activity keeps running without the page content.
            getWeexFrame().addView(view);
        }catch (Exception e){

        }
    }


    @Override
    public void onNewCreate() {
        // The layout must be set before initView, because initView's getters resolve views from it
        // lazily.
        this.setContentView(R.layout.activity_weex_impl);
        this.initView();
    }

    public final FrameLayout getWeexFrame(){
        return (FrameLayout)this.weexFrameLazy.getValue();
    }

    public final TextView getTvActionbarTitle(){
        return (TextView)this.tvActionbarTitleLazy.getValue();
    }

    public final View getBtnActionbarBack(){
        return (View)this.btnActionbarBackLazy.getValue();
    }

    public final PageStateView getLoading(){
        return (PageStateView)this.loadingLazy.getValue();
    }

    public final View getActionBarFrame(){
        return (View)this.actionBarFrameLazy.getValue();
    }

    public final ThemeIcon getBackIcon(){
        return (ThemeIcon)this.backIconLazy.getValue();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void setWebActivityTiltle(WebViewSetTitle webTitle){
        // A null event is ignored; the text is set on the main thread, as the subscription's
        // thread mode requires.
        if (webTitle != null) {
            this.getTvActionbarTitle().setText(webTitle.getTitle());
        }
    }
}
