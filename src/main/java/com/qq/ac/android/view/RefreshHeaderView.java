/*
 * A pull-to-refresh header whose visible height is set through the top margin of headerLayout. Its
 * Lottie loading animation runs while the header is pulled out and pauses when it closes. It
 * starts paused. setTopMargin pauses it at a margin of 1 px or less and resumes it above that, and
 * each pull move also resumes it.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;

public class RefreshHeaderView extends RelativeLayout {

    public RelativeLayout headerLayout;
    public LottieAnimationView loadingView;

    public RefreshHeaderView(Context context) {
        super(context);
        initViews();
    }

    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this);

        headerLayout = findViewById(R.id.rel_header);
        loadingView = findViewById(R.id.lottie);

        final int topPadding = getContext().getResources().getDimensionPixelSize(R.dimen.recyclerview_header_height);
        // The loading animation starts paused until the header is pulled.
        pauseLoading();
    }

    /**
     * Resumes only when not already animating, so repeated margin updates do not restart playback.
     */
    public final void resumeLoading() {
        if(!loadingView.isAnimating()){
            loadingView.resumeAnimation();
            return;
        }
    }

    public void startLoading(){
        if(!loadingView.isAnimating()){
            loadingView.resumeAnimation();
            return;
        }
    }

    public void pauseLoading() {
        if(loadingView.isAnimating()){
            loadingView.pauseAnimation();
            return;
        }
    }

    public void onRefreshComplete() {
    }

    /**
     * Always reports the pull end as handled.
     */
    public boolean onPullEnd(float offset, int speed) {
        return true;
    }

    /**
     * Each pull step restarts the animation if it was paused.
     */
    public boolean onPullMove(float offset, int speed) {
        startLoading();
        return true;
    }

    public int getTopMargin(){
        // The cast requires headerLayout to sit inside a LinearLayout, or a ClassCastException is
        // thrown.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        return lp.topMargin;
    }

    public void setTopMargin(int topMargin) {
        LogUtil.debugWithTag("RefreshRecyclerview", "setTopMargin distance = " + topMargin);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        lp.topMargin = topMargin;
        headerLayout.setLayoutParams(lp);

        // A margin of 0 or 1 px counts as closed, e.g. 1 pauses and 2 resumes.
        if (topMargin <= 1) {
            pauseLoading();
        } else {
            resumeLoading();
        }
    }

    /**
     * Switches to the universal loading asset and resizes the Lottie view to a 35 dp square;
     * LayoutParams here is RelativeLayout.LayoutParams.
     */
    public void setUniversalLoading() {
        loadingView.setAnimation("lottie/loading/universal_loading.json");
        final LayoutParams layoutParams = (LayoutParams) loadingView.getLayoutParams();
        layoutParams.width = ScreenUtils.dpToPx(35);
        layoutParams.height = ScreenUtils.dpToPx(35);
        loadingView.setLayoutParams(layoutParams);
    }
}
