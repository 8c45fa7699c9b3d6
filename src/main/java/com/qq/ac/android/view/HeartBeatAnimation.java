/*
 * Drives a repeating scale pulse on one view with a single AnimatorSet whose end listener restarts
 * it after a pause. The running flag and the identity of the current set decide whether a restart
 * happens; start() builds a fresh set from the public fields, and endAnimator() stops it and
 * restores the view.
 */
package com.qq.ac.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Makes a view beat: it grows from scaleFrom to scaleTo and back, once every repeatInterval, until
 * endAnimator() stops it and tells the listener.
 */
public class HeartBeatAnimation {
    public View target;
    public float scaleFrom = 1f;
    public float scaleTo = 1.2f;
    public long scaleDuration = 100L;
    public long repeatInterval = 1000L;
    private AnimatorSet beat;
    private boolean running;

    public interface AnimatorEndListener {
        void onAnimatorEnd();
    }

    public HeartBeatAnimation(View target) {
        this.target = target;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setScaleFrom(float scaleFrom) {
        this.scaleFrom = scaleFrom;
    }

    public void setScaleTo(float scaleTo) {
        this.scaleTo = scaleTo;
    }

    public void setScaleDuration(long scaleDuration) {
        this.scaleDuration = scaleDuration;
    }

    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    /**
     * running is cleared before the old set is cancelled because cancel fires its end listener,
     * and with running still true that set would restart itself.
     */
    public void start() {
        running = false;
        if (beat != null) {
            beat.cancel();
        }
        running = true;
        beat = new AnimatorSet();
        beat.playTogether(ObjectAnimator.ofFloat(target, "scaleX", scaleFrom, scaleTo, scaleFrom),
                ObjectAnimator.ofFloat(target, "scaleY", scaleFrom, scaleTo, scaleFrom));
        // Each animator goes from, to and back to from, so scaleDuration covers each half: 100 ms
        // up and 100 ms down with the defaults.
        beat.setDuration(scaleDuration * 2);
        beat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the current set restarts, and only while running; an end from a cancelled
                // or replaced set is ignored.
                if (running && beat == animation) {
                    // The pause fills the rest of the interval: the defaults give 1000 − 200 = 800
                    // ms, and a beat as long as the interval runs back to back. Both fields are
                    // read here at each restart.
                    beat.setStartDelay(Math.max(0, repeatInterval - scaleDuration * 2));
                    beat.start();
                }
            }
        });
        beat.start();
    }

    public void endAnimator(AnimatorEndListener listener) {
        running = false;
        if (beat != null) {
            beat.cancel();
            beat = null;
        }
        if (target != null) {
            target.setScaleX(scaleFrom);
            target.setScaleY(scaleFrom);
        }
        if (listener != null) {
            listener.onAnimatorEnd();
        }
    }
}
