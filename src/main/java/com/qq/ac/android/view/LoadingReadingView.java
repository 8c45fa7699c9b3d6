/*
 * Loading view with a progress bar driven by a worker thread. start3 shows the view and, if no
 * worker exists, starts a GitRunnable. The worker sends message 1 to the weak handler about every
 * 100ms until stopped. Each message adds 5 to the bar while it is below 80, so the bar climbs to
 * 80 and waits there. The handler calls stop once the bar reaches 100 through setProgress. stop
 * clears the worker's flag and drops the reference so a later start3 can begin again.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.badoo.mobile.util.WeakHandler;
import com.qq.ac.android.R;

public class LoadingReadingView extends LinearLayout {
    public ProgressBar progressBar;
    public boolean running = false;
    public GitRunnable loadingRunnable;
    public int progressValue = 0;

    /**
     * Created when the field is initialised, so messages are handled on the looper of the
     * constructing thread. Message 0 is ignored.
     */
    public WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    return false;
                case 1:
                    // For example, from 0 the bar reaches 80 after 16 ticks, about 1.6 seconds.
                    // Values from 80 up to 99 are left unchanged.
                    if (progressBar.getProgress() < 80) {
                        progressBar.setProgress(progressBar.getProgress() + 5);
                    } else if (progressBar.getProgress() >= 100) {
                        stop();
                    }
                    return false;
            }
            return false;
        }
    });

    public LoadingReadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingReadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Catches any exception thrown while drawing children and prints it instead of letting it
     * escape the draw pass.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView(Context context) {
        // Inflating with this as the root returns this view itself, so the cast and the lookups
        // run against this LinearLayout.
        LinearLayout progressBarContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_comicloadinggif, this);
        progressBar = (ProgressBar) progressBarContainer.findViewById(R.id.loading_pro);

        LottieAnimationView littleAnimationView = (LottieAnimationView) progressBarContainer.findViewById(R.id.loading_animation);
    }

    public long getProgress() {
        return progressBar.getProgress();
    }

    public void start3() {
        setVisibility(VISIBLE);
        progressValue = 0;
        // Only one worker runs at a time. A repeated call resets progressValue but not the bar.
        if (loadingRunnable == null) {
            loadingRunnable = new GitRunnable();
            new Thread(loadingRunnable).start();
        }
    }

    public void stop() {
        running = false;
        if (loadingRunnable != null) {
            // The worker sees the flag after its current sleep and then exits.
            loadingRunnable.active = false;
        }
        loadingRunnable = null;
    }

    public void onFinish() {

    }

    public void setBackground(ImageView view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    public interface OnTimeChangeListener {
    }

    public OnTimeChangeListener timeChangeListener;

    public void setOnTimeChangeListener(OnTimeChangeListener changeListener) {
        timeChangeListener = changeListener;
    }

    public class GitRunnable implements Runnable {
        /**
         * Volatile so the worker thread sees a stop made from another thread.
         */
        private volatile boolean active = true;

        private GitRunnable() {
        }

        @Override
        public void run() {
            // progressValue grows by 100 per 100ms sleep, so it tracks roughly the elapsed
            // milliseconds, not the bar value.
            running = true;
            progressValue = 0;
            handler.sendEmptyMessage(0);

            while (active) {
                handler.sendEmptyMessage(1);
                try {
                    progressValue += 100;
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
