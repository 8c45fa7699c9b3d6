/*
 * Draws a strip of rounded bars with random, cached heights and lets the user drag it sideways to
 * choose where a fixed-length excerpt starts in a longer track. The view measures itself width ×
 * originalLength / showLength wide, so the visible width stands for showLength ms. Its
 * translationX therefore maps to a start time, and timeToOffset and the drag code convert between
 * the two. playCurrent, set through setPlayingCurrent, decides how many visible bars onDraw
 * colours as played. Callers set width, originalLength and showLength before setPlaybackStart,
 * which resets the bars and translation and requests a new layout. Drag movement and release are
 * reported through IState.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

import kotlin.ranges.IntRange;

import java.util.Iterator;
import java.util.Random;

/**
 * 音乐截取进度View
 *
 */
public final class MusicSelectView extends View {
    public Paint paint;
    public float startX;
    //每个柱状的宽度
    public int lineWidth = ScreenUtils.dpToPx(3.0F);
    //间距
    public int spaceWidth = ScreenUtils.dpToPx(3.0F);
    /**
     * Horizontal step between bars. It is computed from lineWidth and spaceWidth when the field is
     * initialised, so setting those later does not change it.
     */
    public int itemWidth = lineWidth + spaceWidth;
    //最小高度，最大高度
    public int minHeight = ScreenUtils.dpToPx(8.0F);
    public int maxHeight = ScreenUtils.dpToPx(48.0F);

    /**
     * Bar height per bar index, filled lazily in onDraw so heights stay the same across redraws
     * until setPlaybackStart clears the map.
     */
    public SparseArray<Integer> map = new SparseArray<>();
    //落在可见区间内的首尾索引
    public int firstVisibleIndex;
    public int lastVisibleIndex;

    //最大值，当前值
    public long playMax = 100L;
    public long playCurrent;
    //显示区域的宽度，控件的高度
    public int width;
    public int height = ScreenUtils.dpToPx(48.0F);
    //前景色和背景色
    public int fgColor;
    public int bgColor;
    //截取的长度
    public int showLength = 15000;
    //最小截取的长度
    public int splicteMinLength = 15000;
    //原始长度
    public int originalLength = 15000;
    public int start;
    public int end;
    /**
     * Evaluated once at construction from the initial originalLength of 15000, giving 1;
     * setOriginalMax does not update it.
     */
    public int scale = 15000 / originalLength;
    public IState stateCallBack;

    public final long getPlayCurrent() {
        return this.playCurrent;
    }

    public final void setPlayCurrent(long playCurrent) {
        this.playCurrent = playCurrent;
    }

    public final long getPlayMax() {
        return this.playMax;
    }

    public final void setPlayMax(long playMax) {
        this.playMax = playMax;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getFgColor() {
        return this.fgColor;
    }

    public final void setFgColor(int fgColor) {
        this.fgColor = fgColor;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public final int getShowLength() {
        return this.showLength;
    }

    public final void setShowLength(int showLength) {
        this.showLength = showLength;
    }

    public final int getSplicteMinLength() {
        return this.splicteMinLength;
    }

    public final void setSplicteMinLength(int splicteMinLength) {
        this.splicteMinLength = splicteMinLength;
    }

    public final int getStart() {
        return this.start;
    }

    private void setStartPosition(int start) {
        this.start = start;
        // The selected window runs showLength ms from start, clipped to the track. Example: start
        // 50000, showLength 15000, originalLength 60000 gives end 60000 instead of 65000.
        this.end = this.start + this.showLength;
        if (this.end > originalLength) {
            this.end = originalLength;
        }

        this.invalidate();
    }

    public final int getEnd() {
        return this.end;
    }

    public final void setOriginalMax(int originalLength) {
        this.originalLength = originalLength;
    }

    public final void setPlayingMax(long playMax) {
        this.playMax = playMax;
        // The excerpt length shown in the visible area follows the playing maximum, so this also
        // changes the measured width and the time-to-offset mapping.
        this.showLength = (int) this.playMax;
    }

    public final void setPlayingMin(long minLength) {
        this.splicteMinLength = (int) minLength;
    }

    public final void setPlayingCurrent(long current) {
        // Clamps to [0, playMax] so the progress fraction used in onDraw stays within 0..1.
        if (current >= this.playMax) {
            this.playCurrent = this.playMax;
        } else if (current <= 0L) {
            this.playCurrent = 0L;
        } else {
            this.playCurrent = current;
        }

        this.invalidate();
    }

    public final void setStateCallBack(IState callBack) {
        this.stateCallBack = callBack;
    }

    public final float getStartX() {
        return this.startX;
    }

    public final void setStartX(float startX) {
        this.startX = startX;
    }

    public final int getMinHeight() {
        return this.minHeight;
    }

    public final void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public final int getMaxHeight() {
        return this.maxHeight;
    }

    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public final int getItemWidth() {
        return this.itemWidth;
    }

    public final void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public final int getLineWidth() {
        return this.lineWidth;
    }

    public final void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public final int getSpaceWidth() {
        return this.spaceWidth;
    }

    public final void setSpaceWidth(int spaceWidth) {
        this.spaceWidth = spaceWidth;
    }

    public final SparseArray<Integer> getMap() {
        return this.map;
    }

    public final void setMap(SparseArray<Integer> map) {
        this.map = map;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final int randomInRange(int min, int max) {
        // Returns a value in [min, max] when 0 < min <= max; nextInt needs max > 0. Example min 2,
        // max 5: nextInt(5) gives 0..4, modulo 4 gives 0..3, and adding 2 gives 2..5.
        return (new Random()).nextInt(max) % (max - min + 1) + min;
    }

    public final void setPlaybackStart(int startTime, float tranX) {
        // 设置音乐的开始时间
        map.clear();
        firstVisibleIndex = 0;
        // Zeroed indices make the next onDraw recompute them for the new translation.
        lastVisibleIndex = 0;
        setStartPosition(startTime);
        // playCurrent is clamped by playMax, so a start time past playMax leaves it at playMax.
        setPlayingCurrent(startTime);
        setTranslationX(tranX);
        // Remeasures, since a new originalLength or showLength changes the measured width.
        requestLayout();
    }

    public final float timeToOffset(int time) {
        // Scales time by the full measured width over originalLength and returns it as a leftward
        // offset; the long cast keeps the product from overflowing int. Example: width 600,
        // originalLength 60000, showLength 15000 gives 2400 px in total, and time 30000 gives
        // -1200.
        return -Math.abs((float) ((long) time * (int) (width * (originalLength * 1.0F / showLength)) / originalLength));
    }

    public MusicSelectView(Context context) {
        super(context);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        int num = width / itemWidth;
        Context viewContext = this.getContext();
        // bgColor paints the bars already played and fgColor paints the rest.
        this.bgColor = viewContext.getResources().getColor(R.color.product_color_default);
        viewContext = this.getContext();
        this.fgColor = viewContext.getResources().getColor(R.color.light_grey);
    }

    public MusicSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        int num = width / itemWidth;
        Context viewContext = this.getContext();
        this.bgColor = viewContext.getResources().getColor(R.color.product_color_default);
        viewContext = this.getContext();
        this.fgColor = viewContext.getResources().getColor(R.color.light_grey);
    }

    public MusicSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        int num = width / itemWidth;
        Context viewContext = this.getContext();
        this.bgColor = viewContext.getResources().getColor(R.color.product_color_default);
        viewContext = this.getContext();
        this.fgColor = viewContext.getResources().getColor(R.color.light_grey);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLength <= 0) {
            return;
        }
        paint.setColor(fgColor);
        Integer found;
        // The first visible bar is the first index not less than the scrolled-off distance counted
        // in bars. Example: itemWidth 18 and translationX -720 give 40.
        if (firstVisibleIndex == 0) {
            found = null;
            Iterator<Integer> iterator = new IntRange(0, this.getWidth()).iterator();

            while (iterator.hasNext()) {
                Integer index = iterator.next();
                if ((float) index.intValue() >= Math.abs(this.getTranslationX()) / (float) itemWidth) {
                    found = index;
                    break;
                }
            }

            this.firstVisibleIndex = found != null ? found : 0;
        }

        if (lastVisibleIndex == 0) {
            found = null;
            Iterator<Integer> iterator = new IntRange(0, this.getWidth()).iterator();

            while (iterator.hasNext()) {
                Integer index = iterator.next();
                // The last visible index is the first index beyond the right edge of the visible
                // area, or 1 when none is found. Example: translationX -720, width 1800, itemWidth
                // 18 gives (720+1800)/18 = 140, so 141.
                if ((float) index.intValue() > (Math.abs(this.getTranslationX()) + (float) this.width) / (float) itemWidth) {
                    found = index;
                    break;
                }
            }

            this.lastVisibleIndex = found != null ? found : 1;
        }

        int i = 0;
        // Draws one bar per index from 0 to the measured width. Each bar is drawn at the origin
        // after the canvas has moved right by itemWidth per earlier bar, and the translate below
        // centres it vertically.
        for (int width = getWidth(); i <= width; ++i) {
            RectF rect = new RectF();
            Integer barHeight = map.get(i);
            if (barHeight == null) {
                barHeight = this.randomInRange(minHeight, maxHeight);
                map.put(i, barHeight);
            }

            rect.left = 0.0F;
            rect.top = 0.0F;
            rect.bottom = (float) barHeight.intValue();
            rect.right = (float) lineWidth;
            if (canvas != null) {
                canvas.save();
            }
            if (canvas != null) {
                canvas.translate(0.0F, (getHeight() - rect.height()) / 2);
            }
            // Bars left of the progress point within the visible span get bgColor. Example: first
            // 40, last 141 and playCurrent at half of playMax give (i - 40) < 50.5. Bars up to 90,
            // and every bar before 40, are then coloured as played.
            if ((float) (i - firstVisibleIndex) < (float) (this.lastVisibleIndex - firstVisibleIndex) * (playCurrent * 1.0F / playMax)) {
                this.paint.setColor(bgColor);
            } else {
                this.paint.setColor(this.fgColor);
            }

            if (canvas != null) {
                canvas.drawRoundRect(rect, (float) this.lineWidth, (float) this.lineWidth, this.paint);
            }
            if (canvas != null) {
                canvas.restore();
            }
            if (canvas != null) {
                canvas.translate(itemWidth, 0.0F);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showLength != 0) {
            // Example: width 600, originalLength 60000, showLength 15000 measures 2400 px. The
            // height is fixed, and the parent's specs are ignored unless showLength is 0.
            setMeasuredDimension((int) (width * (originalLength * 1.0F / showLength)), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer action = event != null ? Integer.valueOf(event.getAction()) : null;
        // Action 0 is down, which only records the raw X; 2 is move; 1 and 3 are up and cancel,
        // which report the release. Every event is consumed.
        if (action == null || action.intValue() != 0) {
            if (action != null && action.intValue() == 2) {
                // Moves under 3 dp since the last recorded X are ignored. startX only advances
                // when a move is applied, so small moves add up until they cross the threshold.
                if (Math.abs(event.getRawX() - startX) > ScreenUtils.dpToPx(3.0F)) {
                    // Translation is kept in [-(getWidth() - width / scale), 0]. That range runs
                    // from the left end of the strip to where its right end meets the edge of the
                    // visible area.
                    if (this.getTranslationX() + (event.getRawX() - this.startX) > 0.0F) {
                        this.setTranslationX(0.0F);
                    } else if (Math.abs(this.getTranslationX() + (event.getRawX() - this.startX)) > (float) (this.getWidth() - this.width / this.scale)) {
                        this.setTranslationX((float) (-(this.getWidth() - this.width / this.scale)));
                    } else {
                        this.setTranslationX(this.getTranslationX() + (event.getRawX() - this.startX));
                    }

                    // Inverse of timeToOffset: start = originalLength × |translationX| / measured
                    // width. Example: -1200 of 2400 with originalLength 60000 gives 30000.
                    this.setStartPosition((int) (this.originalLength * Math.abs(this.getTranslationX() / (float) this.getWidth())));
                    this.startX = event.getRawX();
                }

                this.firstVisibleIndex = 0;
                this.lastVisibleIndex = 0;
                if (this.stateCallBack != null) {
                    // Called on every move event, including those below the threshold.
                    this.stateCallBack.onDragMove();
                }
            } else if (action != null && (action.intValue() == 1 || action.intValue() == 3)) {
                if (this.stateCallBack != null) {
                    this.stateCallBack.onDragRelease();
                }
            }

            return true;
        } else {
            this.startX = event.getRawX();
            return true;
        }
    }

    //状态回调：拖拽移动和拖拽释放
    public interface IState {
        void onDragMove();

        void onDragRelease();
    }
}
