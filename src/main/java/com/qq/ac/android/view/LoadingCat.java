/*
 * Full-size Lottie loading overlay with an optional close button, shown at once or after 800ms.
 * showDelay posts the shared showRunnable. Every setVisibility call cancels it, show and hide
 * included, so hiding within 800ms stops the delayed show. Two helpers switch the backdrop between
 * a translucent dim and fully transparent.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.LogUtil;

/**
 * 加载动画
 *
 */

public class LoadingCat extends LinearLayout {

    public LottieAnimationView animationView;
    public RelativeLayout container;
    public RelativeLayout closeButton;
    /**
     * Created in initView and used by setVisibility and showDelay to post and cancel the delayed
     * show.
     */
    public Handler handler;

    public LoadingCat(Context context) {
        super(context);
        initView(context);
    }

    public LoadingCat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void hide() {
        LogUtil.infoWithTag("LoadingCat", "hide: ");
        setVisibility(View.GONE);
    }

    public final void initView(Context context) {
        handler = new Handler();
        // Inflated with no parent, then added below with match_parent params so the overlay fills
        // this view.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.page_loading_indicator, null);
        animationView = (LottieAnimationView) container.findViewById(R.id.animationView);
        closeButton = (RelativeLayout) container.findViewById(R.id.close);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(container, param);
    }

    public boolean isHidden() {
        // Counts INVISIBLE as hidden as well as GONE.
        return getVisibility() == View.GONE || getVisibility() == View.INVISIBLE;
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Cancels any pending delayed show. For example, showDelay at 0ms and hide at 500ms means
        // the view never appears.
        handler.removeCallbacks(showRunnable);
    }

    /**
     * A single shared instance, so removeCallbacks can find and cancel exactly what showDelay
     * posted.
     */
    public Runnable showRunnable = this::show;

    public void show() {
        LogUtil.infoWithTag("LoadingCat", "show: ");
        setVisibility(View.VISIBLE);
    }

    public void setCloseListener(OnClickListener clickListener) {
        // The close button is only made visible once a listener is supplied.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(clickListener);
    }

    public void showDelay() {
        LogUtil.infoWithTag("LoadingCat", "showDelay: ");
        // Restarts the timer, so repeated calls push the show to 800ms after the last call.
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, 800);
    }

    public void setHalfTransparent() {
        animationView.setBackgroundColor(Color.TRANSPARENT);
        // "#88000000" is black with alpha 0x88, about 53% opaque, behind a transparent animation.
        container.setBackgroundColor(Color.parseColor("#88000000"));
    }

    public void setTransparent() {
        animationView.setBackgroundColor(Color.TRANSPARENT);
        container.setBackgroundColor(Color.TRANSPARENT);
    }
}
