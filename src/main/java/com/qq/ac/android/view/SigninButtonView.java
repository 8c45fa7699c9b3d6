/*
 * A sign-in button: a star image with a dot burst (CDotsView) behind it and a separate flag icon,
 * inflated from view_signin_button. startAnimator plays a 500 ms beat. The dots run from progress
 * 0 to 1 while the star grows to 1.3x, then the star shrinks back, and listeners hide the dots and
 * reset the star scale. setOnClickListener stores the listener and makes the star forward taps
 * through onClick, so only the star is tappable. animatorEnabled gates the whole animation.
 */
package com.qq.ac.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.LogUtil;

public class SigninButtonView extends FrameLayout implements View.OnClickListener {
    /**
     * Static, so one interpolator instance serves the dots animation of every button.
     */
    public static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public ImageView star;
    public ImageView signFlag;
    public CDotsView dotsView;
    /**
     * Created on first use and reused. Each startAnimator cancels it first, so the old run's
     * cancel listeners hide the dots and reset the star before the new beat starts.
     */
    public AnimatorSet animatorSet;
    /**
     * Starts true. setAnimatorEnable(false) turns startAnimator into a no-op.
     */
    public boolean animatorEnabled = true;

    /**
     * Receives this whole view, not the star, when the star is tapped.
     */
    public OnClickListener clickListener;

    public SigninButtonView(Context context) {
        super(context);
        initView();
    }

    public SigninButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SigninButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_signin_button, this, true);
        star = (ImageView) findViewById(R.id.ivStar);
        dotsView = (CDotsView) findViewById(R.id.vDotsView);
        signFlag = (ImageView) findViewById(R.id.sign_flag);
    }

    /**
     * Call after initView has found the star and dots views, which every constructor guarantees.
     * The animators are rebuilt on each call.
     */
    public void startAnimator() {
        if (!animatorEnabled) {
            return;
        }

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        LogUtil.debugWithTag("HeartBeatAnimation", "startAnimator");
        ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(dotsView, CDotsView.DOTS_PROGRESS, 0, 1);
        dotsAnimator.setInterpolator(interpolator);
        dotsAnimator.setDuration(250);
        // Resets the dots before showing them so the burst starts from its initial state instead
        // of the last frame.
        dotsView.reset();
        dotsView.setVisibility(VISIBLE);
        dotsAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Hides the burst on cancel as well as on end, so an interrupted beat does not
                // leave dots on screen.
                dotsView.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dotsView.setVisibility(GONE);
            }
        });

        // Two pairs of scale holders: 1 to 1.3 for the grow phase and 1.3 back to 1 for the shrink
        // phase, both X and Y so the star keeps its aspect.
        PropertyValuesHolder starX1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f);
        PropertyValuesHolder starY1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f);
        PropertyValuesHolder starX2 = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1f);
        PropertyValuesHolder starY2 = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1f);

        ObjectAnimator heartIncreaseAnimator = ObjectAnimator
                .ofPropertyValuesHolder(star, starX1, starY1);
        heartIncreaseAnimator.setInterpolator(new AccelerateInterpolator());
        heartIncreaseAnimator.setDuration(250);

        ObjectAnimator heartDecreaseAnimator = ObjectAnimator
                .ofPropertyValuesHolder(star, starX2, starY2);
        heartDecreaseAnimator.setInterpolator(new DecelerateInterpolator());
        heartDecreaseAnimator.setDuration(250);
        heartDecreaseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtil.debugWithTag("HeartBeatAnimation", "heartDecreaseAnimator onAnimationCancel");
                // Forces scale 1 so a beat cancelled mid-shrink does not leave the star enlarged.
                star.setScaleX(1);
                star.setScaleY(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.debugWithTag("HeartBeatAnimation", "heartDecreaseAnimator onAnimationEnd");
                star.setScaleX(1);
                star.setScaleY(1);
            }
        });

        // Timeline: the dots and the grow both start at 0 ms and last 250 ms. The shrink starts
        // when the grow ends, at 250 ms, and finishes at 500 ms.
        animatorSet.play(dotsAnimator).with(heartIncreaseAnimator).before(heartDecreaseAnimator);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // Only taps whose source id is the star reach the stored listener, since the star is the
        // only view given this handler.
        switch (v.getId()) {
            case R.id.ivStar: {
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
            }
        }
    }

    public void setAnimatorEnable(boolean enable) {
        animatorEnabled = enable;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE. It does nothing if the layout had
     * no sign_flag view.
     */
    public void setGigninFlagVisible(int visiable) {
        if (signFlag == null) {
            return;
        }
        signFlag.setVisibility(visiable);
    }

    /**
     * Overrides without calling super, so the FrameLayout itself gets no click handler. A non-null
     * listener goes on the star via onClick, and null detaches both.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l != null) {
            clickListener = l;
            star.setOnClickListener(this);
        } else {
            clickListener = null;
            star.setOnClickListener(null);
        }
    }
}
