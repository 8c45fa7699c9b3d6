/*
 * Season tab made of a Lottie icon and a themed title, inflated from a layout. Selection changes
 * the title's text type. The two-argument setSelected also swaps the icon, either by playing a
 * display or hide animation or by setting a static drawable. The icon's size changes with it. The
 * single-argument setSelected only changes the title, so callers that want the icon to follow must
 * use the two-argument form.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeTextView;

public final class VideoSeasonView extends LinearLayout {
    public final LottieAnimationView iconView;
    public final ThemeTextView titleView;

    public VideoSeasonView(Context context) {
        super(context);
        // Inflates through the application instance rather than the context passed in. Every
        // constructor repeats this and starts unselected without animation.
        LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.video_season_view, this);
        View icon = findViewById(R.id.icon);
        this.iconView = (LottieAnimationView) icon;
        View title = findViewById(R.id.title);
        this.titleView = (ThemeTextView) title;
        // With animate false and selected false, this shows the narrow 2.5 by 16 dp unselected
        // drawable before any caller acts.
        setSelected(false, false);
    }

    public VideoSeasonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.video_season_view, this);
        View icon = findViewById(R.id.icon);
        this.iconView = (LottieAnimationView) icon;
        View title = findViewById(R.id.title);
        this.titleView = (ThemeTextView) title;
        setSelected(false, false);
    }

    public VideoSeasonView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.video_season_view, this);
        View icon = findViewById(R.id.icon);
        this.iconView = (LottieAnimationView) icon;
        View title = findViewById(R.id.title);
        this.titleView = (ThemeTextView) title;
        setSelected(false, false);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            // Text type 3 is used when selected and 6 otherwise. Only these two values are ever
            // set here.
            this.titleView.setTextType(3);
        } else {
            this.titleView.setTextType(6);
        }
        // The title style is set before the base state changes, so listeners reacting to the
        // selected state see the new style.
        super.setSelected(selected);
    }

    public final void setSelected(boolean selected, boolean animate) {
        setSelected(selected);
        if (animate) {
            // Both animations share the 13 by 18 dp box, so the hide animation also runs at the
            // wide size rather than the 2.5 dp unselected width.
            ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(13.0f);
            layoutParams.height = ScreenUtils.dpToPx(18.0f);
            this.iconView.setLayoutParams(layoutParams);
            if (selected) {
                this.iconView.setAnimation("lottie/cartoon/display/display.json");
                this.iconView.setImageAssetsFolder("lottie/cartoon/display/images/");
                this.iconView.playAnimation();
                // The return keeps the hide animation from replacing the display animation that
                // was just started.
                return;
            }
            this.iconView.setAnimation("lottie/cartoon/hide/hide.json");
            this.iconView.setImageAssetsFolder("lottie/cartoon/hide/images/");
            this.iconView.playAnimation();
        } else if (selected) {
            // Without animation, the drawable and size switch together: 13 by 18 dp when selected,
            // 2.5 by 16 dp when not.
            this.iconView.setImageResource(R.drawable.video_season_selected_icon);
            ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(13.0f);
            layoutParams.height = ScreenUtils.dpToPx(18.0f);
            this.iconView.setLayoutParams(layoutParams);
        } else {
            this.iconView.setImageResource(R.drawable.video_season_unselected_icon);
            ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(2.5f);
            layoutParams.height = ScreenUtils.dpToPx(16.0f);
            this.iconView.setLayoutParams(layoutParams);
        }
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }
}
