package com.qq.ac.android.view.fragment.dialog.effects;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A dialog's show animation: subclasses give the animators for the view; start() plays them over
 * the duration (700 ms unless setDuration changes it).
 */
public abstract class BaseEffects {
    public long duration = 700;

    public abstract Animator[] animators(View view);

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start(View view) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators(view));
        set.setDuration(duration);
        set.start();
    }

    /** Slides the view in from above while it fades in. */
    public static class SlideTop extends BaseEffects {
        @Override
        public Animator[] animators(View view) {
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", -300, 0),
                    ObjectAnimator.ofFloat(view, "alpha", 0, 1)};
        }
    }

    /** Slides the view up from below while it fades in. */
    public static class SlideBottom extends BaseEffects {
        @Override
        public Animator[] animators(View view) {
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", 300, 0),
                    ObjectAnimator.ofFloat(view, "alpha", 0, 1)};
        }
    }

    /** Grows the view out of its centre while it fades in. */
    public static class CenterOut extends BaseEffects {
        @Override
        public Animator[] animators(View view) {
            return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1),
                    ObjectAnimator.ofFloat(view, "alpha", 0, 1)};
        }
    }
}
