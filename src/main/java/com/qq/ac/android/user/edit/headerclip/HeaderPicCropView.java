/*
 * Shows a bitmap behind a fixed square crop window, lets the user drag and pinch it, and cuts out
 * the part under the window. setBitmap fits the bitmap so its shorter side fills the window and
 * centres it. From then on, matrix maps bitmap pixels to view coordinates, and imageRect holds the
 * bitmap bounds mapped through matrix, recomputed after each change. Every touch goes to a scale
 * detector and a scroll detector; both edit matrix and clamp so the image edges stay outside the
 * window. getCroppedBitmap inverts matrix to find the source pixels lying under cropRect.
 */
package com.qq.ac.android.user.edit.headerclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

public class HeaderPicCropView extends View {
    /**
     * 17 dp in pixels, used as the side length of each corner marker in drawCropOverlay.
     */
    public static final int CROP_PADDING = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 17.0f);
    public Bitmap bitmap;
    public float centerX;
    public float centerY;
    /**
     * Square crop window in view coordinates, built by initCropRect from the screen size.
     */
    public RectF cropRect;
    public GestureDetector gestureDetector;
    /**
     * Bitmap bounds mapped through matrix; it stays null until setBitmap runs, and the touch and
     * scale handlers read it without a check.
     */
    public RectF imageRect;
    /**
     * Set on a press inside imageRect and cleared on release; onScroll drags only while it is
     * true.
     */
    public boolean isTouchingImage;
    public Matrix matrix;
    /**
     * Upper bound on the matrix scale, applied in scaleImage only when enlarging.
     */
    public float maxScale;
    /**
     * Lower bound on the matrix scale; fitImageToCrop replaces it with the scale at which the
     * shorter bitmap side equals the crop side.
     */
    public float minScale;
    public Paint paint;
    public Paint borderPaint;
    public Paint gridPaint;
    public ScaleGestureDetector scaleDetector;

    public HeaderPicCropView(Context context) {
        this(context, null);
    }

    public HeaderPicCropView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeaderPicCropView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.maxScale = 2.1474836E9f;
        this.minScale = 1.0f;
        // The crop rect is built here so that fitImageToCrop, run later by setBitmap, finds it
        // already set.
        initGestureDetectors();
        initPaints();
        initCropRect();
    }

    /**
     * Reads the X scale entry of matrix. Because only scales and translations are applied, this
     * entry is the uniform zoom factor.
     */
    private float getCurrentScale() {
        float[] values = new float[9];
        this.matrix.getValues(values);
        return Math.abs(values[0]);
    }

    /**
     * Uses the real screen size rather than the view size, with integer division throughout. For a
     * 1080x2340 screen: centerX 540, centerY 2340*87/187 = 1088, side 840, half 420, giving the
     * rect (120, 668, 960, 1508).
     */
    public final void initCropRect() {
        this.centerX = ScreenUtils.getRealScreenWidth() / 2;
        this.centerY = (ScreenUtils.getRealScreenHeight() * 87) / 187;
        int cropSize = (ScreenUtils.getRealScreenWidth() * 7) / 9;
        float x = this.centerX;
        float halfSize = cropSize / 2;
        float y = this.centerY;
        this.cropRect = new RectF(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
    }

    public final void initGestureDetectors() {
        this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous minus the current finger position, and
                // the image is moved by their negation. Each gap is how far an image edge can
                // still travel before it meets the matching crop edge. For example, with
                // image.left 100, crop.left 120 and a 50 px drag right (distanceX -50), gapLeft is
                // 20, so the move is cut to 20 and the left edges line up.
                if (HeaderPicCropView.this.isTouchingImage) {
                    // Keep the image covering the crop area while dragging
                    if (distanceX < 0.0f) {
                        float gapLeft = HeaderPicCropView.this.cropRect.left - HeaderPicCropView.this.imageRect.left;
                        if (gapLeft < Math.abs(distanceX)) {
                            distanceX = -gapLeft;
                        }
                    }
                    if (distanceX > 0.0f) {
                        float gapRight = HeaderPicCropView.this.imageRect.right - HeaderPicCropView.this.cropRect.right;
                        if (gapRight < Math.abs(distanceX)) {
                            distanceX = gapRight;
                        }
                    }
                    if (distanceY < 0.0f) {
                        float gapTop = HeaderPicCropView.this.cropRect.top - HeaderPicCropView.this.imageRect.top;
                        if (gapTop < Math.abs(distanceY)) {
                            distanceY = -gapTop;
                        }
                    }
                    if (distanceY > 0.0f) {
                        float gapBottom = HeaderPicCropView.this.imageRect.bottom - HeaderPicCropView.this.cropRect.bottom;
                        if (gapBottom < Math.abs(distanceY)) {
                            distanceY = gapBottom;
                        }
                    }
                    HeaderPicCropView headerPicCropView = HeaderPicCropView.this;
                    // imageRect is rebuilt from the bitmap bounds and the whole matrix rather than
                    // offset, so it cannot drift from what onDraw paints.
                    headerPicCropView.imageRect = new RectF(0.0f, 0.0f, headerPicCropView.bitmap.getWidth(), HeaderPicCropView.this.bitmap.getHeight());
                    HeaderPicCropView.this.matrix.postTranslate(-distanceX, -distanceY);
                    HeaderPicCropView.this.matrix.mapRect(HeaderPicCropView.this.imageRect);
                    HeaderPicCropView.this.invalidate();
                }
                return true;
            }
        });
        this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float currentScale = HeaderPicCropView.this.getCurrentScale();
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                // Keeps the zoom at or above minScale. With current 0.6, factor 0.9 and minScale
                // 0.56, the product 0.54 is too small, so the factor becomes 0.56/0.6, about
                // 0.933.
                if (currentScale * scaleFactor < HeaderPicCropView.this.minScale) {
                    scaleFactor = HeaderPicCropView.this.minScale / currentScale;
                }
                HeaderPicCropView.this.scaleImage(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                HeaderPicCropView.this.invalidate();
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                // A pinch is accepted only when its focus point lies on the image; returning false
                // ignores the rest of that gesture.
                if (HeaderPicCropView.this.imageRect.contains(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY())) {
                    return true;
                }
                return false;
            }
        });
    }

    public final void initPaints() {
        // Dimming paint for the area outside the window, at alpha 153 of 255 (60%).
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(-16777216);
        this.paint.setAlpha(153);
        Paint borderPaint = new Paint();
        this.borderPaint = borderPaint;
        borderPaint.setColor(-1);
        this.borderPaint.setStrokeWidth(ScreenUtils.dpToPx(2.0f));
        Paint gridPaint = new Paint();
        this.gridPaint = gridPaint;
        gridPaint.setColor(-1);
        this.gridPaint.setAlpha(127);
        this.gridPaint.setStrokeWidth(ScreenUtils.dpToPx(1.0f));
    }

    public final void scaleImage(float scale, float focusX, float focusY) {
        // When enlarging, the factor is reduced so that the current scale times the factor does
        // not exceed maxScale.
        if (scale > 1.0f && getCurrentScale() * scale > this.maxScale) {
            scale = this.maxScale / getCurrentScale();
        }
        this.matrix.postScale(scale, scale, focusX, focusY);
        RectF scaledRect = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.imageRect = scaledRect;
        this.matrix.mapRect(scaledRect);
        // The four offsets are all measured from the rect computed just before these translations,
        // and imageRect is refreshed only once at the end.
        if (scale < 1.0f) {
            // When shrinking, pull the image back so it still covers the crop area
            float offsetLeft = this.imageRect.left - this.cropRect.left;
            // For example, if shrinking leaves image.left at 130 with crop.left at 120, the image
            // is shifted 10 px left.
            if (offsetLeft > 0.0f) {
                this.matrix.postTranslate(-offsetLeft, 0.0f);
            }
            float offsetTop = this.imageRect.top - this.cropRect.top;
            if (offsetTop > 0.0f) {
                this.matrix.postTranslate(0.0f, -offsetTop);
            }
            float offsetRight = this.cropRect.right - this.imageRect.right;
            if (offsetRight > 0.0f) {
                this.matrix.postTranslate(offsetRight, 0.0f);
            }
            float offsetBottom = this.cropRect.bottom - this.imageRect.bottom;
            if (offsetBottom > 0.0f) {
                this.matrix.postTranslate(0.0f, offsetBottom);
            }
            RectF adjustedRect = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            this.imageRect = adjustedRect;
            this.matrix.mapRect(adjustedRect);
        }
    }

    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = this.bitmap;
        Matrix scaleMatrix = null;
        if (bitmap == null) {
            return null;
        }
        // The inverse matrix maps cropRect from view coordinates back to bitmap pixels.
        Matrix inverseMatrix = new Matrix();
        this.matrix.invert(inverseMatrix);
        RectF sourceRect = new RectF();
        sourceRect.set(this.cropRect);
        inverseMatrix.mapRect(sourceRect);
        // Limit the output width to 1080 px
        if (sourceRect.width() > 1080.0f) {
            // For example, a 840 px window over an image shown at scale 0.5 covers 1680 source
            // pixels, so the factor 1080/1680 (about 0.643) gives 1080 px output. Filtering is
            // turned on only when this scale is applied.
            float scale = 1080.0f / sourceRect.width();
            scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);
        }
        Bitmap source = this.bitmap;
        float left = sourceRect.left;
        float top = sourceRect.top;
        // The float edges are truncated to ints, so the cut can lose up to one pixel on each side.
        return Bitmap.createBitmap(source, (int) left, (int) top, (int) (sourceRect.right - left), (int) (sourceRect.bottom - top), scaleMatrix, scaleMatrix != null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, this.matrix, null);
        }
        if (this.cropRect != null) {
            drawCropOverlay(canvas);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        initCropRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every event goes to both detectors before the press state is updated. Returning true
        // keeps this view receiving the rest of the gesture.
        this.scaleDetector.onTouchEvent(motionEvent);
        this.gestureDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP. A press that starts outside the
        // image leaves isTouchingImage false, so that drag is ignored.
        if (action != 0) {
            if (action == 1) {
                this.isTouchingImage = false;
            }
        } else if (this.imageRect.contains(motionEvent.getX(), motionEvent.getY())) {
            this.isTouchingImage = true;
        }
        return true;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Refitting resets matrix and minScale, so any earlier pan or zoom is discarded.
        fitImageToCrop();
        invalidate();
    }

    public final void drawCropOverlay(Canvas canvas) {
        // Four dimming rects cover the view: a full-width band above the window, a strip to its
        // left, a full-width band below it, and a strip to its right.
        canvas.drawRect(new Rect(0, 0, getWidth(), (int) this.cropRect.top), this.paint);
        RectF crop = this.cropRect;
        canvas.drawRect(new Rect(0, (int) crop.top, (int) crop.left, (int) crop.bottom), this.paint);
        canvas.drawRect(new Rect(0, (int) this.cropRect.bottom, getWidth(), getHeight()), this.paint);
        canvas.drawRect(new Rect((int) crop.right, (int) crop.top, getWidth(), (int) this.cropRect.bottom), this.paint);
        // Border
        canvas.drawLine(crop.left, crop.top, crop.right, crop.top, this.borderPaint);
        canvas.drawLine(crop.left, crop.top, crop.left, crop.bottom, this.borderPaint);
        canvas.drawLine(crop.left, crop.bottom, crop.right, crop.bottom, this.borderPaint);
        canvas.drawLine(crop.right, crop.top, crop.right, crop.bottom, this.borderPaint);
        // Grid lines dividing the crop area into thirds
        canvas.drawLine(crop.left, crop.top + crop.height() / 3.0f, crop.right, crop.top + crop.height() / 3.0f, this.gridPaint);
        canvas.drawLine(crop.left, crop.top + crop.height() / 3.0f * 2.0f, crop.right, crop.top + crop.height() / 3.0f * 2.0f, this.gridPaint);
        canvas.drawLine(crop.left + crop.width() / 3.0f, crop.top, crop.left + crop.width() / 3.0f, crop.bottom, this.gridPaint);
        canvas.drawLine(crop.left + crop.width() / 3.0f * 2.0f, crop.top, crop.left + crop.width() / 3.0f * 2.0f, crop.bottom, this.gridPaint);
        // Each corner marker is CROP_PADDING square, with a quarter outside the window and the
        // rest inside. For a 68 px size that is 17 px out and 51 px in.
        int cornerSize = CROP_PADDING;
        int outside = cornerSize / 4;
        int inside = cornerSize - outside;
        Drawable topLeft = getResources().getDrawable(R.drawable.cut_top_left);
        float left = crop.left;
        float top = crop.top;
        topLeft.setBounds(((int) left) - outside, ((int) top) - outside, ((int) left) + inside, ((int) top) + inside);
        topLeft.draw(canvas);
        Drawable bottomLeft = getResources().getDrawable(R.drawable.cut_bottom_left);
        float bottom = crop.bottom;
        bottomLeft.setBounds(((int) left) - outside, ((int) bottom) - inside, ((int) left) + inside, ((int) bottom) + outside);
        bottomLeft.draw(canvas);
        Drawable topRight = getResources().getDrawable(R.drawable.cut_top_right);
        float right = crop.right;
        topRight.setBounds(((int) right) - inside, ((int) top) - outside, ((int) right) + outside, ((int) top) + inside);
        topRight.draw(canvas);
        Drawable bottomRight = getResources().getDrawable(R.drawable.cut_bottom_right);
        bottomRight.setBounds(((int) right) - inside, ((int) bottom) - inside, ((int) right) + outside, ((int) bottom) + outside);
        bottomRight.draw(canvas);
    }

    public final void fitImageToCrop() {
        if (this.bitmap == null) {
            return;
        }
        // Scaling the shorter side to the square window's side makes the longer side overhang. For
        // a 2000x1500 bitmap and a 840 px window, minScale is 840/1500 = 0.56, giving 1120x840
        // centred on (centerX, centerY).
        if (this.bitmap.getWidth() > this.bitmap.getHeight()) {
            this.minScale = (this.cropRect.height() * 1.0f) / this.bitmap.getHeight();
        } else {
            this.minScale = (this.cropRect.width() * 1.0f) / this.bitmap.getWidth();
        }
        this.imageRect = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
        Matrix matrix = new Matrix();
        this.matrix = matrix;
        float scale = this.minScale;
        matrix.postScale(scale, scale);
        this.matrix.postTranslate(this.centerX - ((this.bitmap.getWidth() * this.minScale) / 2.0f), this.centerY - ((this.bitmap.getHeight() * this.minScale) / 2.0f));
        this.matrix.mapRect(this.imageRect);
    }
}
