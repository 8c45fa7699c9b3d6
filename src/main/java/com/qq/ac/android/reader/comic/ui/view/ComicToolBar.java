/*
 * Builds the reader's top bar from an inflated layout holding a navigation icon, a title, and
 * detail and share menu entries, and slides the bar in or out vertically. Callers wire clicks
 * through the setter methods, which attach listeners to the views found once in the constructor.
 * Showing and hiding use two 300 ms translate animations. The hide animation's listener is what
 * sets the bar to GONE, so an animated hide only takes effect when that animation ends.
 */
package com.qq.ac.android.reader.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ComicToolBar extends LinearLayout {

    public final ImageView navigationView;
    public final TextView titleView;
    public final View menuDetailView;
    public final View menuShareView;

    /**
     * Both animations move by fractions of the bar's own height: show starts at -1 (one full
     * height above its place) and ends at 0, and hide runs the reverse.
     */
    public final TranslateAnimation showAnimation;
    public final TranslateAnimation hideAnimation;
    public final Animation.AnimationListener hideAnimationListener;

    public ComicToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0
        );
        this.hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1
        );
        // Attached only to hideAnimation in initAnimations; it turns the bar GONE when the
        // slide-out finishes, so the bar leaves the layout.
        this.hideAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // The layout is inflated straight into this LinearLayout, so the lookups below search its
        // children and must run after this call.
        LayoutInflater.from(context).inflate(R.layout.view_comic_tool_bar, this);
        View findViewById = findViewById(R.id.navigation);
        this.navigationView = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.tv_title);
        this.titleView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.menu_layout);
        ViewGroup menuLayout = (ViewGroup) findViewById3;
        View findViewById4 = findViewById(R.id.menu_detail);
        this.menuDetailView = findViewById4;
        View findViewById5 = findViewById(R.id.menu_share);
        this.menuShareView = findViewById5;

        // Clickable, so taps on empty parts of the bar are consumed here instead of reaching views
        // underneath.
        setClickable(true);
        setBackgroundResource(R.color.white);
        initAnimations();
    }

    /**
     * Default-argument bridge: bit 2 of mask replaces attrs with null and bit 4 replaces
     * defStyleAttr with 0. The two-argument constructor passes 4 (keep attrs, style 0); the
     * one-argument one passes 6 (both defaulted).
     */
    public ComicToolBar(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ComicToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public ComicToolBar(Context context) {
        this(context, null, 0, 6, null);
    }

    public final void initAnimations() {
        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(hideAnimationListener);
    }

    /**
     * Bit 1 of mask makes animated default to true, so a call with mask 1 animates whatever flag
     * was passed.
     */
    public static void setVisibleAnimatedWithDefaults(ComicToolBar comicToolBar, boolean animated, int mask, Object obj) {
        if ((mask & 1) != 0) {
            animated = true;
        }
        comicToolBar.setVisibleAnimated(animated);
    }

    /**
     * Hides the bar. With animation, the bar is made VISIBLE so the slide-out can be drawn, and
     * hideAnimationListener sets it GONE at the end. Without animation, it goes GONE at once.
     */
    public final void setVisibleAnimated(boolean animated) {
        clearAnimation();
        if (animated) {
            setVisibility(View.VISIBLE);
            startAnimation(hideAnimation);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Any running slide is cleared first and then the bar is made VISIBLE; with animated false it
     * appears without the slide-in.
     */
    public final void showAnimated(boolean animated) {
        clearAnimation();
        setVisibility(View.VISIBLE);
        if (animated) {
            startAnimation(showAnimation);
        }
    }

    public final void setNavigationClickListener(View.OnClickListener onClickListener) {
        navigationView.setOnClickListener(onClickListener);
    }

    /**
     * Adapts a Kotlin lambda to a click listener that passes the clicked view; the detail and
     * share setters below do the same for their views.
     */
    public final void setNavigationClickListener(final Function1<? super View, Unit> onClickListener) {
        navigationView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                onClickListener.invoke(it);
            }
        });
    }

    public final void setMenuDetailClickListener(final Function1<? super View, Unit> onClickListener) {
        menuDetailView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                onClickListener.invoke(it);
            }
        });
    }

    public final void setMenuShareClickListener(final Function1<? super View, Unit> onClickListener) {
        menuShareView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                onClickListener.invoke(it);
            }
        });
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setMenuShareVisibility(int visibility) {
        menuShareView.setVisibility(visibility);
    }

    public final void setMenuDetailVisibility(int visibility) {
        menuDetailView.setVisibility(visibility);
    }

    /**
     * Enables or disables only the detail and share entries; the navigation icon keeps its own
     * enabled state.
     */
    public final void setMenuEnabled(boolean enabled) {
        menuDetailView.setEnabled(enabled);
        menuShareView.setEnabled(enabled);
    }
}
