/*
 * Plays a frame animation that starts whenever the view is shown and hides itself 1.5 seconds
 * later. initView inflates the layout and adds it filling this view. The overridden setVisibility
 * starts or stops the AnimationDrawable on the icon's background and manages the auto-hide timer
 * through hideHandler.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;

public class LikingAnimation extends LinearLayout {

    public LikingAnimation(Context context) {
        super(context);
        initView(context);
    }

    public LikingAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public ImageView icon;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * auto-hide runs on that thread.
     */
    private final Handler hideHandler = new Handler();
    public final void initView(Context context) {
        // Inflated with no parent, then added below with explicit match_parent params.
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.page_liking_animation, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        icon = (ImageView) container.findViewById(R.id.loading_liking_img);
        setGravity(Gravity.CENTER);
        addView(container, param);
    }

    /**
     * Uses setBackground from API 16 and the older setBackgroundDrawable below that.
     */
    public void setBackground(ImageView view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding stops the running animation and clears the background, so no frames keep running
        // while the view is gone.
        if (visibility == View.GONE) {
            if (icon.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable)icon.getBackground()).stop();
            }
            setBackground(icon, null);
        } else {
            // Any value other than GONE, INVISIBLE included, loads a fresh drawable and starts it
            // from its first frame.
            setBackground(icon, getResources().getDrawable(R.drawable.animation_loading_liking));
            ((AnimationDrawable) icon.getBackground()).start();
            // Clears any pending hide, so each show restarts the 1500ms window. For example, shown
            // at 0ms and again at 1000ms, the view hides at 2500ms.
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Goes back through this override with GONE, so the animation is stopped as
                    // well as hidden.
                    LikingAnimation.this.setVisibility(View.GONE);
                }
            }, 1500);

        }
        super.setVisibility(visibility);
    }
}
