/*
 * Paints coverColor only over the parts of each corner square that lie outside a quarter circle,
 * so content beneath appears to have rounded corners. Each draw opens a layer, draws the
 * quarter-circle mask, draws the corner squares over it with SRC_OUT so only square areas not
 * covered by the mask remain, and restores the layer onto the canvas. Radii are set per corner in
 * pixels.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.qq.ac.android.R;

/**
 * 可以根据给定的圆角值，离屏渲染圆角
 */
public class CircularCoverView extends View {

    /**
     * These 30 px defaults apply to any corner whose attribute is absent.
     */
    public int radiusTopLeft = 30;
    public int radiusBottomLeft = 30;
    public int radiusTopRight = 30;
    public int radiusBottomRight = 30;
    public int coverColor = 0xffeaeaea;

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices: 0 colour, 1 bottom-left, 2 top-left, 3 bottom-right, 4 top-right.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularCoverView);
        radiusTopLeft = typedArray.getDimensionPixelSize(2, radiusTopLeft);
        radiusBottomLeft = typedArray.getDimensionPixelSize(1, radiusBottomLeft);
        radiusTopRight = typedArray.getDimensionPixelSize(4, radiusTopRight);
        radiusBottomRight = typedArray.getDimensionPixelSize(3, radiusBottomRight);
        coverColor = typedArray.getColor(0, coverColor);
        typedArray.recycle();
    }

    /**
     * 创建遮罩层，将需要过滤的区域给过滤（置为透明色），
     */
    public final Bitmap createCornerCover(int width, int height) {
        // Each corner gets a filled square whose side equals that corner's radius, placed against
        // the view's edges.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(coverColor);
        // 左上角
        canvas.drawRect(new RectF(0, 0, radiusTopLeft, radiusTopLeft), paint);
        // 左下角
        canvas.drawRect(new RectF(0, getHeight() - radiusBottomLeft, radiusBottomLeft, getHeight()), paint);
        // 右上角
        canvas.drawRect(new RectF(getWidth() - radiusTopRight, 0, getWidth(), radiusTopRight), paint);
        // 右下角
        canvas.drawRect(new RectF(getWidth() - radiusBottomRight, getHeight() - radiusBottomRight,
                getWidth(), getHeight()), paint);
        return bitmap;
    }

    /**
     * 创建圆角 mask
     */
    public final Bitmap createRoundedMask(int width, int height) {
        //将背景图切成圆角bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only this colour's full alpha matters: SRC_OUT keeps the source only where the
        // destination is clear, so the mask colour never reaches the screen.
        paint.setColor(0xffffcc44);
        // 左上角
        canvas.drawArc(new RectF(0, 0, radiusTopLeft * 2, radiusTopLeft * 2), 180, 90, true, paint);
        // 左下角
        canvas.drawArc(new RectF(0, getHeight() - radiusBottomLeft * 2, radiusBottomLeft * 2, getHeight()), 90, 90, true, paint);
        // 右上角
        canvas.drawArc(new RectF(getWidth() - radiusTopRight * 2, 0, getWidth(), radiusTopRight * 2), 270, 90, true, paint);
        // 右下角
        canvas.drawArc(new RectF(getWidth() - radiusBottomRight * 2, getHeight() - radiusBottomRight * 2,
                getWidth(), getHeight()), 0, 90, true, paint);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // 防止模糊
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);
        // 新建一个图层
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // 将圆角矩形绘制到图层中
        canvas.drawBitmap(createRoundedMask(getWidth(), getHeight()), 0, 0, paint);
        // 设置 paint 的显示模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // 将需要过滤的矩形绘制到图形中
        canvas.drawBitmap(createCornerCover(getWidth(), getHeight()), 0, 0, paint);

        // 还原 paint 显示模式
        paint.setXfermode(null);
        // 将图层覆盖到当前画布上
        canvas.restoreToCount(saveCount);
    }

    /**
     * 设置圆角半价
     *
     * @param topLeft     左上角
     * @param topRight    右上角
     * @param bottomLeft  左下角
     * @param bottomRight 右下角
     */
    public void setRadians(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.radiusTopLeft = topLeft;
        this.radiusTopRight = topRight;
        this.radiusBottomLeft = bottomLeft;
        this.radiusBottomRight = bottomRight;
    }

    public void setCoverColor(@ColorInt int color) {
        this.coverColor = color;
    }
}
