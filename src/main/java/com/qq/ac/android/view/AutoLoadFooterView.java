/*
 * Footer for a list that switches among a loading animation, a "no more" notice, an error notice
 * and a too-fast hint, or hides all its parts. Each constructor calls initViews, which caches
 * three child views. Every state method then sets the visibility of those cached children, so
 * initViews must run before any of them.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;

public class AutoLoadFooterView extends RelativeLayout {
    public TextView footerText;
    public ImageView footerIcon;
    public LottieAnimationView loadingView;

    public AutoLoadFooterView(Context context) {
        super(context);
        initViews();
    }

    public AutoLoadFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AutoLoadFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflates with this view as the root, so the children found below belong to this footer.
        // A missing id leaves its field null, and only pauseLoading checks for that.
        LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_footer, this);
        footerText = findViewById(R.id.footer_text);
        footerIcon = findViewById(R.id.footer_icon);
        loadingView = findViewById(R.id.footer_loading);
    }

    public final void pauseLoading() {
        // Null check lets the hide and reset paths run even if the layout has no animation view.
        if (loadingView != null) {
            loadingView.pauseAnimation();
        }
    }

    public void showLoading() {
        footerText.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        footerIcon.setVisibility(GONE);
        loadingView.playAnimation();
    }

    public void showNoMore() {
        footerText.setText(R.string.is_no_more);
        footerText.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        footerIcon.setVisibility(VISIBLE);
        footerIcon.setImageDrawable(getResources().getDrawable(R.drawable.list_foot_no_more));
        // Pauses after hiding, so the hidden animation does not keep running.
        pauseLoading();
    }

    public void setError() {
        footerText.setVisibility(VISIBLE);
        footerText.setText("加载失败");
        loadingView.setVisibility(GONE);
        footerIcon.setVisibility(VISIBLE);
        // Unlike showNoMore, this hides the animation view without pausing it.
        footerIcon.setImageDrawable(getResources().getDrawable(R.drawable.list_foot_load_more_first));
    }

    public void showTooFastHint() {
        footerText.setVisibility(View.VISIBLE);
        footerText.setText("网络反应不过来啦，慢点刷呗");
        loadingView.setVisibility(View.GONE);
        footerIcon.setVisibility(View.VISIBLE);
        footerIcon.setImageResource(R.drawable.list_foot_too_fast);
        // The only state method that also shows the footer itself; the others change only its
        // children.
        setVisibility(View.VISIBLE);
    }

    public void resetFooter() {
        footerText.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        footerIcon.setVisibility(GONE);
        // Hides every child and pauses the animation but leaves the footer's own visibility
        // unchanged, exactly as hideFooter does.
        pauseLoading();
    }

    public void hideFooter() {
        footerText.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        footerIcon.setVisibility(View.GONE);
        pauseLoading();
    }
}
