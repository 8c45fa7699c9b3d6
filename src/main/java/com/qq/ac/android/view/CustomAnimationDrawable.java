package com.qq.ac.android.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * AnimationDrawable that notifies a listener once all frames have been shown.
 */
public class CustomAnimationDrawable extends AnimationDrawable {

	public interface AnimationListener {
		void onAnimationFinished(boolean flag);
	}

	/** Total duration of the animation in milliseconds */
	public long totalDuration = 0;

	/** Handler to run your code after the animation is finished */
	public Handler handler;

	/** Listener for animation, triggered when animation is complete */
	public AnimationListener animationListener;

	public boolean flag;

	/**
	 * Sums the durations of all frames
	 */
	public final void computeTotalDuration() {
		// Reset first so repeated starts do not add up earlier totals.
		totalDuration = 0;
		for (int i = 0; i < getNumberOfFrames(); i++) {
			totalDuration += getDuration(i);
		}
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Starts the animation and schedules the finish callback
	 */
	@Override
	public void start() {
		// The total is computed after super.start from the frames present at that moment. The
		// callback is posted once for a single pass of all frames, even if the drawable loops.
		super.start();
		computeTotalDuration();
		// A new Handler binds to the calling thread's Looper. Earlier posts are removed first, so
		// calling start twice delivers the callback only once.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (animationListener != null) {
					// The flag is read when the callback runs, so a setFlag call before the end is
					// reflected.
					animationListener.onAnimationFinished(flag);
				}
			}
		}, totalDuration);
	}
}
