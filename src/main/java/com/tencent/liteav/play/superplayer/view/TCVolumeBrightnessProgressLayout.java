/*
 * A short-lived overlay for volume or brightness changes. Callers set a progress bar value and
 * choose one of two animations by type, then call show(), which makes the layout visible and
 * schedules a HideRunnable to hide it after duration milliseconds. Each show() cancels the pending
 * hide first, so repeated calls during a gesture keep the overlay on screen until duration passes
 * without a call. The layout starts hidden, and switching type makes the chosen animation visible
 * and hides the other.
 */
package com.tencent.liteav.play.superplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeLottieAnimationView;

public class TCVolumeBrightnessProgressLayout extends RelativeLayout
{
    private static final String TAG = "SuperPlayerProgressLayout";
    /**
     * Type codes accepted by setLottieResType; any other value leaves both animations unchanged.
     */
    public static final int TYPE_LIGHT = 1000;
    public static final int TYPE_VOLUME = 2000;
    private ThemeLottieAnimationView ivCenterLight;
    private ThemeLottieAnimationView ivCenterVolume;
    private ProgressBar pb;
    private HideRunnable mHideRunnable;
    private ViewGroup mIvCenterLayout;
    /**
     * Delay in milliseconds between the last show() and the automatic hide; 1000 unless
     * setDuration changes it.
     */
    private int duration = 1000;

    public TCVolumeBrightnessProgressLayout(Context context)
    {
        super(context);
        init(context);
    }

    public TCVolumeBrightnessProgressLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.video_volume_brightness_progress_layout, this);
        ivCenterLight = (ThemeLottieAnimationView) findViewById(R.id.iv_center_light);
        ivCenterVolume = (ThemeLottieAnimationView) findViewById(R.id.iv_center_volume);
        mIvCenterLayout = (ViewGroup) findViewById(R.id.iv_center_layout);
        pb = (ProgressBar) findViewById(R.id.progress_pb_bar);
        mHideRunnable = new HideRunnable();
        // Hidden until the first show().
        setVisibility(View.GONE);
    }

    public int getProgress()
    {
        return pb.getProgress();
    }

    private void setLightLottieAnim( int progress) {
        if (ivCenterLight == null) {
            return;
        }
        // Making the brightness animation visible and hiding the volume one leaves only one of the
        // two on screen.
        if (ivCenterLight.getVisibility() == View.GONE) {
            ivCenterLight.setVisibility(View.VISIBLE);
        }
        if (ivCenterVolume.getVisibility() == View.VISIBLE){
            ivCenterVolume.setVisibility(View.GONE);
        }
        // Float division scales the 0–100 progress to a 0.0–1.0 animation fraction, so 45 becomes
        // 0.45.
        final float progressF = progress / 100F;
        ivCenterLight.setProgress(progressF);
    }

    private void setVolumeLottieAnim(int progress){
        if (ivCenterVolume == null) {
            return;
        }

        if (ivCenterVolume.getVisibility() == View.GONE) {
            ivCenterVolume.setVisibility(View.VISIBLE);
        }

        if (ivCenterLight.getVisibility() == View.VISIBLE){
            ivCenterLight.setVisibility(View.GONE);
        }
        final float progressF = progress / 100F;
        ivCenterVolume.setProgress(progressF);
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setImageResource(int id)
    {
    }

    /**
     * Routes the progress to the animation chosen by the type code.
     */
    public void setLottieResType(int lottieType,int progress) {
        if (lottieType == TYPE_LIGHT) {
            setLightLottieAnim(progress);
        } else if (lottieType == TYPE_VOLUME) {
            setVolumeLottieAnim(progress);
        }
    }

    public void setProgress(int progress)
    {
        pb.setProgress(progress);
    }

    /**
     * Full screen uses a 36 dp centre icon placed 16 dp above the bottom; otherwise the icon is 32
     * dp with 8 dp. Both cases centre it horizontally and align it to the parent's bottom.
     */
    public void setViewFullScreen(boolean isFullScreen) {
        RelativeLayout.LayoutParams params = (LayoutParams) mIvCenterLayout.getLayoutParams();
        if (isFullScreen) {
            params.width = ScreenUtils.dpToPx(36.0F);
            params.height = ScreenUtils.dpToPx(36.0F);
            params.bottomMargin = ScreenUtils.dpToPx(16.0F);
        } else {
            params.width = ScreenUtils.dpToPx(32.0F);
            params.height = ScreenUtils.dpToPx(32.0F);
            params.bottomMargin = ScreenUtils.dpToPx(8.0F);
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIvCenterLayout.setLayoutParams(params);
    }

    public void show()
    {
        setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the countdown, so an earlier show() cannot hide
        // the layout early.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, duration);
    }


    /**
     * An inner class rather than a static one, so run() can hide the enclosing layout. Its private
     * constructor means only this class creates it.
     */
    public class HideRunnable implements Runnable
    {
        private HideRunnable()
        {
        }

        @Override
        public void run()
        {
            setVisibility(View.GONE);
        }
    }
}
