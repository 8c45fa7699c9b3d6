/*
 * A discrete seek bar with 5 or 7 ticks: it draws tick dots and a bitmap thumb over the standard
 * bar, and when a drag ends it snaps the progress (0 to 100) to the nearest tick and reports a
 * 1-based level. Tick positions are progress 0, 25, 50, 75, 100 for 5 ticks and 0, 17, 34, 51, 68,
 * 85, 100 for 7. The snapping in onStopTrackingTouch, the tick colors from getInnerTickColor and
 * getOuterTickColor, and setLevel all branch on chooseCount and must agree on those positions. Set
 * the count with setChooseCount before the bar is drawn or a level is set.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.BitmapUtil;
import com.qq.ac.android.utils.ScreenUtils;

/**
 * 分档滑动控件，支持5档或7档，松手后吸附到对应的刻度
 */
public final class ScaleSeekBar extends AppCompatSeekBar {

    /**
     * Color getInnerTickColor returns for the first tick and for ticks the progress has passed.
     */
    private final int accentColor;
    /**
     * Color getInnerTickColor returns for the last tick and for ticks not yet passed.
     */
    private final int tickInnerColor;
    /**
     * Color getOuterTickColor returns for the first tick and for passed ticks.
     */
    private final int tickOuterColor;
    /**
     * Color getOuterTickColor returns for the last tick and for ticks not yet passed.
     */
    private final int tickGrayColor;
    /**
     * Tick count; 5 selects the 5-tick tables, and any other value falls through to the 7-tick
     * tables in snapping and coloring, while setLevel acts only on exactly 5 or 7.
     */
    private int chooseCount = 5;
    /**
     * Thumb image drawn by onDraw; its width also sets the horizontal inset of the tick row.
     */
    private Bitmap thumbBitmap;
    /**
     * Receives the 1-based level after each snap; may stay null.
     */
    private ScaleSeekBarListener scaleSeekBarListener;
    public ScaleSeekBar(Context context, AttributeSet attr) {
        super(context, attr);
        accentColor = Color.parseColor("#ff7d61");
        tickInnerColor = Color.parseColor("#ffffff");
        tickOuterColor = Color.parseColor("#ffffff");
        tickGrayColor = Color.parseColor("#c5c5c5");
        // Runs after the field initializer of seekBarChangeListener, so init() installs a non-null
        // listener.
        init();
    }

    /**
     * Picks the color of the small 2.5dp circle for a 0-based tick position: the first is always
     * tickOuterColor and the last always gray; a middle tick counts as passed only when progress
     * is strictly greater than its position, e.g. with 5 ticks and progress 50, position 1 (25 <
     * 50) is passed but position 2 (50 < 50 fails) is gray.
     */
    public final int getOuterTickColor(int position) {
        int  prog =  getProgress();
        if(chooseCount == 5){
            switch (position){
                case 0:
                    return tickOuterColor;
                case 4:
                    return tickGrayColor;
                default:
                    if(position*25 < prog){
                        return tickOuterColor;
                    } else {
                        return tickGrayColor;
                    }
            }
        } else {
            switch (position){
                case 0:
                    return tickOuterColor;
                case 6:
                    return tickGrayColor;
                default:
                    // 7-tick positions step by 17, so position 3 counts as passed once progress
                    // exceeds 51.
                    if(position*17 < prog){
                        return tickOuterColor;
                    } else {
                        return tickGrayColor;
                    }
            }
        }
    }

    /**
     * Same rule as getOuterTickColor, but for the fill of the larger 4dp circle: accent for the
     * first and passed ticks, tickInnerColor for the last and the rest.
     */
    public final int getInnerTickColor(int position) {
        int  prog =  getProgress();
        if(chooseCount == 5){
            switch (position){
                case 0:
                    return accentColor;
                case 4:
                    return tickInnerColor;
                default:
                    if(position*25 < prog){
                        return accentColor;
                    } else {
                        return tickInnerColor;
                    }
            }
        } else {
            switch (position){
                case 0:
                    return accentColor;
                case 6:
                    return tickInnerColor;
                default:
                    if(position*17 < prog){
                        return accentColor;
                    } else {
                        return tickInnerColor;
                    }
            }

        }

    }

    /**
     * SeekBar holds a single change listener, so a later external setOnSeekBarChangeListener
     * replaces this one and snapping and level callbacks stop.
     */
    public final void init() {
        thumbBitmap = BitmapUtil.getBitmapFromResource(getContext(), R.drawable.read_seek_bar_thumb);
        setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * Only the end of a drag acts; progress changes during a drag and programmatic setProgress
     * calls do nothing here, so setLevel never triggers onLevelSelected.
     */
    private OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            int toLevel = 0;
            // Thresholds sit midway between ticks, rounded up, and a progress below a threshold
            // snaps to the lower tick: with 5 ticks, 37 goes to 25 (level 2) and 38 to 50 (level
            // 3).
            if(chooseCount == 5){
                if((seekBar != null ? seekBar.getProgress() : 0) < 13){
                    if (seekBar != null) {
                        seekBar.setProgress(0);
                    }
                    toLevel = 1;
                } else if((seekBar != null ? seekBar.getProgress() : 0) < 38){
                    if (seekBar != null) {
                        seekBar.setProgress(25);
                    }
                    toLevel = 2;
                } else if((seekBar != null ? seekBar.getProgress() : 0) < 63){
                    if (seekBar != null) {
                        seekBar.setProgress(50);
                    }
                    toLevel = 3;
                } else if((seekBar != null ? seekBar.getProgress() : 0) < 88){
                    if (seekBar != null) {
                        seekBar.setProgress(75);
                    }
                    toLevel = 4;
                } else {
                    if (seekBar != null) {
                        seekBar.setProgress(100);
                    }
                    toLevel = 5;
                }
            } else {
                // Same midpoint rule for 7 ticks: 25 snaps to 17 (level 2) and 26 to 34 (level 3);
                // a null seekBar reads as 0 and gives level 1.
                if((seekBar != null ? seekBar.getProgress() : 0) < 9){
                    if (seekBar != null) {
                        seekBar.setProgress(0);
                    }
                    toLevel = 1;
                } else if((seekBar != null ? seekBar.getProgress() : 0) < 26){
                    if (seekBar != null) {
                        seekBar.setProgress(17);
                    }
                    toLevel = 2;
                } else if((seekBar != null ? seekBar.getProgress() : 0) < 43){
                    if (seekBar != null) {
                        seekBar.setProgress(34);
                    }
                    toLevel = 3;
                } else if((seekBar != null ? seekBar.getProgress() : 0) < 60){
                    if (seekBar != null) {
                        seekBar.setProgress(51);
                    }
                    toLevel = 4;
                } else if((seekBar != null ? seekBar.getProgress() : 0) < 77){
                    if (seekBar != null) {
                        seekBar.setProgress(68);
                    }
                    toLevel = 5;
                } else if((seekBar != null ? seekBar.getProgress() : 0) < 93){
                    if (seekBar != null) {
                        seekBar.setProgress(85);
                    }
                    toLevel = 6;
                } else {
                    if (seekBar != null) {
                        seekBar.setProgress(100);
                    }
                    toLevel = 7;
                }
            }

            // Fired after the progress is set, so a listener reading getProgress sees the snapped
            // value.
            if (scaleSeekBarListener != null) {
                scaleSeekBarListener.onLevelSelected(toLevel);
            }

        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        // Standard bar first, so ticks and the thumb bitmap are painted over it.
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        int offset = 0;
        if (thumbBitmap != null) {
            // Inset is 70% of the thumb width, truncated to int, and is applied on both sides so
            // the first and last ticks stay in from the edges.
            offset = (int) (thumbBitmap.getWidth() * 0.7);
        }
        float w = getWidth() - offset * 2;
        // Example: width 1000 and a 100px thumb give offset 70, w 860 and, with 5 ticks, spacing
        // 215, so ticks are centered at 70, 285, 500, 715 and 930.
        float averageSpace = w / (chooseCount - 1);
        for (int i = 0; i < chooseCount; i++) {
            int innerColor = getInnerTickColor(i);
            int outerColor = getOuterTickColor(i);
            // The inner color fills the 4dp circle first, and the outer color's 2.5dp circle is
            // then drawn over its center, leaving a ring.
            paint.setColor(innerColor);
            if (canvas != null) {
                canvas.drawCircle(offset + i * averageSpace, getHeight() / 2f, ScreenUtils.dpToPx(4f), paint);
            }
            paint.setColor(outerColor);
            if (canvas != null) {
                canvas.drawCircle(offset + i * averageSpace, getHeight() / 2f, ScreenUtils.dpToPx(2.5f), paint);
            }
            Log.i("-->>", String.valueOf(offset));
        }

        if (thumbBitmap != null) {
            // averageSpace times (chooseCount - 1) equals w, so the thumb's left edge is progress
            // percent of w; with the numbers above, progress 50 gives 430.
            float left = averageSpace * (chooseCount -1) * getProgress() * 0.01f;
            if (canvas != null) {
                canvas.drawBitmap(thumbBitmap, left, ((getHeight() - (thumbBitmap != null ? thumbBitmap.getHeight() : 0)) / 2f), paint);
            }
        }

    }

    /**
     * Does not redraw or move the progress; the new count shows on the next draw or setLevel.
     */
    public final void setChooseCount(int chooseCount) {
        this.chooseCount = chooseCount;
    }

    /**
     * Moves to the tick of a 1-based level without notifying the listener; levels outside 1..4 (5
     * ticks) or 1..6 (7 ticks), including 0 and negatives, fall to the default 100, the last tick.
     * With any other count only a redraw happens.
     */
    public final void setLevel(int level) {
        int progress = 100;
        if(chooseCount ==5){
            switch (level) {
                case 1:
                    progress = 0;
                    break;
                case 2:
                    progress = 25;
                    break;
                case 3:
                    progress = 50;
                    break;
                case 4:
                    progress = 75;
                    break;
                default:
                    break;
            }
            setProgress(progress);
        } else if(chooseCount ==7){
            switch (level) {
                case 1:
                    progress = 0;
                    break;
                case 2:
                    progress = 17;
                    break;
                case 3:
                    progress = 34;
                    break;
                case 4:
                    progress = 51;
                    break;
                case 5:
                    progress = 68;
                    break;
                case 6:
                    progress = 85;
                    break;
                default:
                    break;
            }
            setProgress(progress);
        }
        invalidate();
    }

    public final void setScaleSeekBarListener(ScaleSeekBarListener listener) {
        this.scaleSeekBarListener = listener;
    }

    /**
     * Callback for the level chosen by a finished drag, from 1 to chooseCount.
     */
    public interface ScaleSeekBarListener {
        void onLevelSelected(int level) ;
    }
}
