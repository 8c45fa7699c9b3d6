/*
 * Wraps a platform SeekBar in a FrameLayout and lays dot views for key points over it. The inner
 * bar's listener passes every callback to one OnSeekBarChangeListener, with this wrapper as the
 * source. setPointList removes the old dots, builds new ones tagged with their PointParams and
 * index, and posts placePoints. placePoints runs after layout, once the width is known, and moves
 * each dot along the track by progress over max.
 */
package com.tencent.liteav.play.superplayer.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress bar with key-frame points: each point is a small dot placed at its progress; clicking
 * one reports the dot and its index.
 */
public class TCPointSeekBar extends FrameLayout {
    private final SeekBar mSeekBar;
    private final List<View> mPointViews = new ArrayList<>();
    private OnSeekBarPointClickListener mPointClickListener;
    private OnSeekBarChangeListener mChangeListener;

    public static class PointParams {
        public int progress;
        public int color;

        public PointParams(int progress, int color) {
            this.progress = progress;
            this.color = color;
        }
    }

    public interface OnSeekBarPointClickListener {
        void onSeekBarPointClick(View pointView, int pos);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(TCPointSeekBar seekBar);

        void onStopTrackingTouch(TCPointSeekBar seekBar);
    }

    public TCPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSeekBar = new SeekBar(context);
        // Added first, so the dots added later are drawn on top of the bar.
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Listeners receive the wrapper rather than the inner SeekBar.
                if (mChangeListener != null) mChangeListener.onProgressChanged(TCPointSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mChangeListener != null) mChangeListener.onStartTrackingTouch(TCPointSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mChangeListener != null) mChangeListener.onStopTrackingTouch(TCPointSeekBar.this);
            }
        });
    }

    public void setOnPointClickListener(OnSeekBarPointClickListener listener) {
        mPointClickListener = listener;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mChangeListener = listener;
    }

    public int getMax() {
        return mSeekBar.getMax();
    }

    /** Sets progress and secondary progress; with notify the change listener hears of it. */
    public void setProgress(int progress, int secondaryProgress, boolean notify) {
        // The inner SeekBar clamps to 0..max and, when the value changes, calls its own listener
        // with fromUser false. So the change listener hears of it even without notify, and notify
        // adds a second call.
        mSeekBar.setProgress(progress);
        mSeekBar.setSecondaryProgress(secondaryProgress);
        if (notify && mChangeListener != null) mChangeListener.onProgressChanged(this, progress, false);
    }

    /** Replaces the points; they are placed once the bar has its width. */
    public void setPointList(List<PointParams> list) {
        for (View v : mPointViews) removeView(v);
        mPointViews.clear();
        // 8 dp in pixels; for example, density 3 gives 24 px.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            // Each click listener captures its own copy of the index.
            final int pos = i;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(list.get(i).color);
            View point = new View(getContext());
            point.setBackground(dot);
            // The tag carries the params to placePoints.
            point.setTag(list.get(i));
            point.setOnClickListener(v -> {
                if (mPointClickListener != null) mPointClickListener.onSeekBarPointClick(v, pos);
            });
            LayoutParams lp = new LayoutParams(size, size);
            // Vertical centring comes from gravity; the horizontal place comes from translation in
            // placePoints.
            lp.gravity = android.view.Gravity.CENTER_VERTICAL;
            addView(point, lp);
            mPointViews.add(point);
        }
        // Posted so that it runs after layout, when the bar has a width.
        post(this::placePoints);
    }

    private void placePoints() {
        // The usable track excludes the bar's side padding.
        int track = mSeekBar.getWidth() - mSeekBar.getPaddingLeft() - mSeekBar.getPaddingRight();
        for (View point : mPointViews) {
            PointParams p = (PointParams) point.getTag();
            // Math.max keeps a max of 0 from dividing by zero. Example: width 1000, padding 20
            // each side gives a track of 960; progress 25 of 100 gives x = 20 + 240 = 260.
            float x = mSeekBar.getPaddingLeft() + track * (float) p.progress / Math.max(1, getMax());
            // Shifts by half the dot's width so it is centred on x; a 24 px dot gets a translation
            // of 248.
            point.setTranslationX(x - point.getLayoutParams().width / 2f);
        }
    }
}
