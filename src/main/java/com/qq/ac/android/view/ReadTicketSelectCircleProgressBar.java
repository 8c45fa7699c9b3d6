/*
 * Draws a ring-shaped progress indicator as two arcs: a track arc and a progress arc, both on one
 * rectangle that onSizeChanged works out from the view size. onDraw rotates the canvas to
 * startAngle before drawing the arcs. Callers set maxValue and then call setValue, which caps the
 * value, turns it into a ratio of maxValue and animates progressRatio from its current value. Each
 * animation frame updates progressRatio and value and invalidates the view so it redraws. The
 * paints, rectangle and point are created once in init and reused by every draw.
 */
package com.qq.ac.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ThemeColorUtil;

/**
 * 环形的读点区间选择的进度条 Paint 对象初始化之后 onDraw 过程不再分配新对象，加快执行效率。
 */
public class ReadTicketSelectCircleProgressBar extends View {

    // [[begin]] 默认属性值
    public long animTime; // 进度条动画时长
    public boolean antiAlias; // 抗锯齿

    /**
     * Canvas degrees, clockwise from 3 o'clock; 142 plus the 256 sweep ends at 398 (that is, 38),
     * so the unused 104-degree gap is centred on 90, the bottom of the ring.
     */
    public float startAngle; // 绘制的起始位置
    public float sweepAngle; // 绘制的角度范围
    /**
     * Stays 0 until setMaxValue is called, and setValue divides by it, so it must be set first.
     */
    public float maxValue;
    // [[end]]

    public ValueAnimator animator;

    public int defaultSize; // 默认宽高
    public float radius; // 圆弧所在圆圈的半径

    public RectF arcRect; // 绘制弧形的矩形
    public Point center; // 原点的位置

    public Paint progressPaint; // 进度的画笔

    public Paint trackPaint; // 轨道画笔

    //一些状态
    public float progressRatio; // 进度的比例
    public float value; // 当前的值

    public float trackWidth; // 轨道宽度
    public int progressColor; // 前景色
    public float progressWidth; // 前景宽度

    public Context context;

    /**
     * dp 转 px，供 View 测量使用
     */
    public static int dpToPx(Context context, float dp) {
        //  px = dp * (dpi / 160)
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero, e.g. 120 dp at density 3 gives 360.5, which truncates to
        // 360.
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    //将测量值进行计算并返回
    public static int resolveSize(int measureSpec, int defaultValue) {
        int specSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // For wrap_content under AT_MOST 1000 with a default of 360, the result is 360; EXACTLY
        // uses the given size as is.
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                specSize = size;
                break;
            case MeasureSpec.AT_MOST:
                specSize = Math.min(defaultValue, size);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                specSize = defaultValue;
                break;
        }
        return specSize;
    }

    public ReadTicketSelectCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * 画进度条
     */
    public final void drawProgress(Canvas canvas) {
        canvas.save();
        // E.g. ratio 0.5 times a sweep of 256 gives 128 degrees.
        float progressAngle = sweepAngle * progressRatio;
        // After this rotation, angle 0 in drawArc means startAngle; save and restore keep the
        // rotation from affecting anything drawn later.
        canvas.rotate(startAngle, center.x, center.y);
        float gap = 2;
        // At ratio 0.5 progressAngle is 128: the track arc covers 128 to 258 and the progress arc 2
        // to 130, so the two overlap where they meet.
        canvas.drawArc(arcRect, progressAngle, sweepAngle - progressAngle + gap, false, trackPaint);
        // Drawn after the track so the progress stroke sits on top where the two arcs overlap.
        canvas.drawArc(arcRect, gap, progressAngle, false, progressPaint);
        canvas.restore();
    }

    /**
     * 一些初始化设置的调用等
     */
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;

        defaultSize = dpToPx(context, 120);
        // Placeholder; animateValue replaces it with a new animator on each call.
        animator = new ValueAnimator();

        arcRect = new RectF();
        center = new Point();

        // Must run before initPaints, which reads trackWidth, progressWidth, progressColor and
        // antiAlias.
        initDefaults();
        initPaints();

    }

    public long getAnimTime() {
        return animTime;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getValue() {
        return value;
    }

    /**
     * 初始化不能指定的默认配置
     */
    public final void initDefaults() {
        trackWidth = 18f;
        startAngle = 142.0f;
        sweepAngle = 256.0f;
        progressColor = ContextCompat.getColor(getContext(), ThemeColorUtil.getProgressColorRes());
        progressWidth = 15.0f;
        antiAlias = true;
        animTime = 1000; // 1s
    }

    public final void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(antiAlias);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND); // 笔画转弯处的形状
        trackPaint.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getHighlightColorRes()));


        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 以动画方式将进度比例从 start 过渡到 finish
     */
    public final void animateValue(float start, float finish, long duration) {
        animator = ValueAnimator.ofFloat(start, finish);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat produces Float values, hence the cast.
                progressRatio = (Float) animation.getAnimatedValue();
                value = progressRatio * maxValue;
                // Without this, onDraw would not run again and the arc would stay at the old
                // ratio.
                invalidate(); // Important !
            }
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画进度条
        drawProgress(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = resolveSize(widthMeasureSpec, defaultSize);
        int height = resolveSize(heightMeasureSpec, defaultSize);

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float maxPaintWidth = Math.max(trackWidth, progressWidth);
        // Removes padding and twice the widest stroke; e.g. 360 by 360 with no padding and an 18
        // stroke leaves 324.
        int backgroundWidth = w - getPaddingLeft() - getPaddingRight() - 2 * (int) maxPaintWidth;
        int backgroundHeight = h - getPaddingTop() - getPaddingBottom() - 2 * (int) maxPaintWidth;
        int diameter = Math.min(backgroundWidth, backgroundHeight); // 如果自定义的高度不是 120 * 120 , 此时要取小值

        // Integer halving then minus 10: 324 gives radius 152.
        radius = diameter / 2 - 10;

        // Uses the full width and height, not the padded area.
        center.x = w / 2;
        center.y = h / 2;

        // Adds half a stroke width: with center 180, radius 152 and stroke 18, left is 19 and
        // right is 341.
        arcRect.left = center.x - radius - maxPaintWidth / 2f;
        arcRect.top = center.y - radius - maxPaintWidth / 2f;
        arcRect.right = center.x + radius + maxPaintWidth / 2f;
        arcRect.bottom = center.y + radius + maxPaintWidth / 2f;

    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 设置进度，此为对外公开的设置进度的方法
     */
    public void setValue(float value) {
        // Only values above the maximum are capped; e.g. 150 with a maximum of 100 becomes ratio
        // 1, animated over animTime from the current ratio.
        if(value > this.maxValue) {
            value = this.maxValue;
        }

        animateValue(this.progressRatio, value / this.maxValue, this.animTime);
    }

}
