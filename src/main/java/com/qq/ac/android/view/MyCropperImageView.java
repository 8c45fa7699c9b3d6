/*
 * Shows a bitmap centered in the view with a movable rectangular crop box over it, and returns the
 * boxed part as a new bitmap. setImageBitmap waits until the view has a size, using pendingBitmap
 * and the global-layout listener. It then calls fitBitmapToView, which sets the image bounds and
 * resets the crop to cover the whole image, and it builds the paints, corner icons and corner
 * points. On ACTION_DOWN, onTouch picks a drag mode with selectDragMode; each ACTION_MOVE then
 * shifts edges or the whole box by the finger delta, clamped to the image and a minimum size.
 * onDraw redraws the mask, grid and icons from the crop fields, and getCroppedBitmap maps the box
 * back into scaledBitmap coordinates. With cropping disabled, the image is fitted to screen width
 * and fully masked, and touches are consumed without effect.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.BitmapUtil;
import com.qq.ac.android.utils.ScreenUtils;

public class MyCropperImageView extends View implements View.OnTouchListener {

    /**
     * Side of the square corner icons, in pixels. selectDragMode uses twice this as its hit
     * radius. It is read from the application instance when the class loads, so that instance must
     * exist first.
     */
    public static final int cornerIconSize = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 17f);
    /**
     * The outer border lines sit this many pixels outside the crop box, and the inner third lines
     * extend this far past it on both ends.
     */
    public static final int lineOffset = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 4f);
    /**
     * Smallest crop width and height the move*Edge methods allow. Each of those methods applies
     * the image-bound clamp after this one, so the image bound wins when the image is smaller than
     * this.
     */
    public static final int minCropSize = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 150f);

    /**
     * Pixel size of scaledBitmap, set by fitBitmapToView and used to resize it in setImageBitmap.
     */
    public int scaledWidth;
    public int scaledHeight;
    // 视图的大小以及宽高比
    public int viewWidth, viewHeight;
    /**
     * Width divided by height of scaledBitmap.
     */
    public float aspectRatio;

    // 裁剪区域
    public int cropLeft, cropRight, cropTop, cropBottom;
    // 图片显示的边界
    public int imageLeft, imageRight, imageTop, imageBottom;

    /**
     * Decoded and resized to cornerIconSize squares in setImageBitmap; onDraw centers each one on
     * its corner point.
     */
    public Bitmap topLeftIcon, topRightIcon, bottomLeftIcon, bottomRightIcon;

    /**
     * The bitmap that is drawn. It stays null until setImageBitmap runs on a laid-out view, and
     * onDraw draws nothing while it is null. Crop coordinates minus imageLeft/imageTop are pixel
     * positions in this bitmap.
     */
    public Bitmap scaledBitmap;

    // 裁剪框四个角点
    public Point topLeftPoint, topRightPoint, bottomLeftPoint, bottomRightPoint;
    /**
     * Position of the previous touch event. Each move measures its delta from here and then
     * overwrites it, so deltas are incremental. It is null before setImageBitmap, so earlier
     * touches are ignored.
     */
    public PointF lastTouchPoint;
    public Context context;

    public Paint linePaint;
    public Paint maskPaint; // 用于绘制灰色透明层

    /**
     * Every gesture callback returns false. onTouch feeds this detector each event only so that
     * the double-tap listener below can fire.
     */
    public GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    });
    /**
     * Where the current gesture started, as chosen by selectDragMode. The corner modes move two
     * edges, the edge modes move one, and INSIDE_CROP moves the whole box.
     */
    private static final int DRAG_MODE_TOP = 0;
    private static final int DRAG_MODE_LEFT = 1;
    private static final int DRAG_MODE_BOTTOM = 2;
    private static final int DRAG_MODE_RIGHT = 3;
    private static final int DRAG_MODE_INSIDE_CROP = 4;
    private static final int DRAG_MODE_OUTSIDE_CROP = 5;
    private static final int DRAG_MODE_TOP_LEFT = 6;
    private static final int DRAG_MODE_TOP_RIGHT = 7;
    private static final int DRAG_MODE_BOTTOM_LEFT = 8;
    private static final int DRAG_MODE_BOTTOM_RIGHT = 9;

    /**
     * -1 means no mode has been chosen yet; a move in that state falls to the default case and
     * only redraws.
     */
    public int dragMode = -1;

    public GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap inside the crop box resets the crop to the whole image. The four points
            // are set to the new crop corners at once, so the same down event reads them.
            selectDragMode(e.getX(), e.getY());
            if (dragMode == DRAG_MODE_INSIDE_CROP) {
                cropTop = imageTop;
                cropLeft = imageLeft;
                cropBottom = imageBottom;
                cropRight = imageRight;
                topLeftPoint.set(cropLeft, cropTop);
                topRightPoint.set(cropRight, cropTop);
                bottomLeftPoint.set(cropLeft, cropBottom);
                bottomRightPoint.set(cropRight, cropBottom);
                invalidate();
            }
            return false;
        }
    };

    /**
     * Registers itself as its own touch listener and attaches the double-tap listener. maskPaint
     * is created here as well, although setImageBitmap creates it again.
     */
    public MyCropperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchListener(this);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);

        maskPaint = new Paint();
        maskPaint.setColor(0xFF000000); // 黑色
        maskPaint.setAlpha(127); // 灰色

        // Add a ViewTreeObserver to set the image size after the layout is
        // done.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every global layout but acts only when a bitmap was deferred.
                        // pendingBitmap is cleared before the call, so if the view still has zero
                        // size, setImageBitmap stores the bitmap again and waits for the next
                        // layout.
                        if (!laidOut && pendingBitmap != null) {
                            Bitmap bitmap = pendingBitmap;
                            pendingBitmap = null; // clear the pending bitmap
                            setImageBitmap(bitmap);
                        }
                    }
                });
    }

    /**
     * Only read by the layout listener; a true value stops a deferred bitmap from being applied.
     */
    public boolean laidOut = false;

    // Bitmap set before the view had a size.
    public Bitmap pendingBitmap = null;

    /**
     * The float sum is truncated back to int by the compound assignment, so 500 + 2.7 gives 502.
     * With cropTop 100 and minCropSize 450, a drag to 400 is pushed back to 550, then capped at
     * imageBottom.
     */
    public final void moveBottomEdge(float deltaY) {
        cropBottom += deltaY;
        if (cropBottom < cropTop + MyCropperImageView.minCropSize) {
            cropBottom = cropTop + MyCropperImageView.minCropSize;
        }
        if (cropBottom > imageBottom) {
            cropBottom = imageBottom;
        }
    }

    /**
     * Mirror of moveBottomEdge on the horizontal axis: it keeps cropLeft at least minCropSize left
     * of cropRight and never left of imageLeft.
     */
    public final void moveLeftEdge(float deltaX) {
        cropLeft += deltaX;
        if (cropLeft > cropRight - MyCropperImageView.minCropSize) {
            cropLeft = cropRight - MyCropperImageView.minCropSize;
        }
        if (cropLeft < imageLeft) {
            cropLeft = imageLeft;
        }
    }

    /**
     * Keeps cropRight at least minCropSize right of cropLeft and never past imageRight; the image
     * bound is checked last.
     */
    public final void moveRightEdge(float deltaX) {
        cropRight += deltaX;
        if (cropRight < cropLeft + MyCropperImageView.minCropSize) {
            cropRight = cropLeft + MyCropperImageView.minCropSize;
        }
        if (cropRight > imageRight) {
            cropRight = imageRight;
        }
    }

    /**
     * Keeps cropTop at least minCropSize above cropBottom and never above imageTop.
     */
    public final void moveTopEdge(float deltaY) {
        cropTop += deltaY;
        if (cropTop > cropBottom - MyCropperImageView.minCropSize) {
            cropTop = cropBottom - MyCropperImageView.minCropSize;
        }
        if (cropTop < imageTop) {
            cropTop = imageTop;
        }
    }

    /**
     * Scales both axes by one factor, width / original width. For example, a 1080-wide bitmap
     * fitted to 840 is scaled by about 0.778, so its height shrinks in proportion.
     */
    public final Bitmap scaleBitmapToWidth(Bitmap b, float width) {
        Matrix matrix = new Matrix();
        float scale = width / b.getWidth();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix,
                true);
    }

    /**
     * The hit area is a square 2*threshold wide centered on the midpoint of the bottom edge, not
     * the whole edge. The midpoint uses integer division, and all bounds are inclusive.
     */
    public final boolean isNearBottomEdge(float x, float y, int threshold) {
        return x >= bottomLeftPoint.x
                + (bottomRightPoint.x - bottomLeftPoint.x) / 2 - threshold
                && x <= bottomLeftPoint.x + (bottomRightPoint.x - bottomLeftPoint.x)
                        / 2 + threshold
                && y >= bottomLeftPoint.y - threshold
                && y <= bottomLeftPoint.y + threshold;
    }

    /**
     * The hit area is a square of side 2*threshold centered on the corner point, with inclusive
     * bounds.
     */
    public final boolean isNearBottomLeftCorner(float x, float y, int threshold) {
        return x >= bottomLeftPoint.x - threshold
                && x <= bottomLeftPoint.x + threshold
                && y >= bottomLeftPoint.y - threshold
                && y <= bottomLeftPoint.y + threshold;
    }

    /**
     * The hit area is a square centered on the midpoint of the left edge, halfway between the two
     * left corner points.
     */
    public final boolean isNearLeftEdge(float x, float y, int threshold) {
        return x >= topLeftPoint.x - threshold && x <= topLeftPoint.x + threshold
                && y >= topLeftPoint.y + (bottomLeftPoint.y - topLeftPoint.y) / 2
                        - threshold
                && y <= topLeftPoint.y + (bottomLeftPoint.y - topLeftPoint.y)
                        / 2 + threshold;
    }

    public final boolean isNearTopLeftCorner(float x, float y, int threshold) {
        return x >= topLeftPoint.x - threshold && x <= topLeftPoint.x + threshold
                && y >= topLeftPoint.y - threshold
                && y <= topLeftPoint.y + threshold;
    }

    /**
     * Unlike the near-tests, this reads the crop fields directly rather than the corner points;
     * all bounds are inclusive.
     */
    public final boolean isInsideCrop(float x, float y) {
        return y >= cropTop && y <= cropBottom && x <= cropRight && x >= cropLeft;
    }

    public final boolean isNearBottomRightCorner(float x, float y, int threshold) {
        return x >= bottomRightPoint.x - threshold
                && x <= bottomRightPoint.x + threshold
                && y >= bottomRightPoint.y - threshold
                && y <= bottomRightPoint.y + threshold;
    }

    /**
     * The x range is taken around bottomRightPoint.x, which equals topRightPoint.x once onDraw has
     * synced the points.
     */
    public final boolean isNearRightEdge(float x, float y, int threshold) {
        return x >= bottomRightPoint.x - threshold
                && x <= bottomRightPoint.x + threshold
                && y >= topRightPoint.y
                        + (bottomRightPoint.y - topRightPoint.y) / 2 - threshold
                && y <= topRightPoint.y + (bottomRightPoint.y - topRightPoint.y)
                        / 2 + threshold;
    }

    public final boolean isNearTopRightCorner(float x, float y, int threshold) {
        return x >= topRightPoint.x - threshold
                && x <= topRightPoint.x + threshold
                && y >= topRightPoint.y - threshold
                && y <= topRightPoint.y + threshold;
    }

    public final boolean isNearTopEdge(float x, float y, int threshold) {
        return x >= topLeftPoint.x + (topRightPoint.x - topLeftPoint.x) / 2
                - threshold
                && x <= topLeftPoint.x + (topRightPoint.x - topLeftPoint.x) / 2
                        + threshold
                && y >= topLeftPoint.y - threshold
                && y <= topLeftPoint.y + threshold;
    }

    /**
     * Scales each axis separately to hit the exact target size, so the aspect ratio may change. A
     * null input returns null.
     */
    public final Bitmap resizeBitmap(Bitmap b, int targetWidth, int targetHeight) {
        if (b == null) {
            return null;
        }
        int width = b.getWidth();
        int height = b.getHeight();

        float scaleWidth = ((float) targetWidth) / width;
        float scaleHeight = ((float) targetHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, width, height,
                matrix, true);
        return resizedBitmap;
    }

    /**
     * Draw order is the image, then the mask, then the lines, then the icons, so the lines and
     * icons stay on top of the mask.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scaledBitmap == null) {
            return;
        }

        // 画原图
        canvas.drawBitmap(scaledBitmap, imageLeft, imageTop, null);
        if (cropEnabled) {
            // The corner points are refreshed from the crop fields on every draw, and
            // selectDragMode hit-tests against them, so touches use the box from the last draw.
            topLeftPoint.set(cropLeft, cropTop);
            topRightPoint.set(cropRight, cropTop);
            bottomLeftPoint.set(cropLeft, cropBottom);
            bottomRightPoint.set(cropRight, cropBottom);

            // 画灰色透明层
            // 上
            canvas.drawRect(new Rect(imageLeft, imageTop, imageRight, cropTop), maskPaint);
            // 左
            canvas.drawRect(new Rect(imageLeft, cropTop, cropLeft, cropBottom), maskPaint);
            // 下
            canvas.drawRect(new Rect(imageLeft, cropBottom, imageRight, imageBottom), maskPaint);
            // 右
            canvas.drawRect(new Rect(cropRight, cropTop, imageRight, cropBottom), maskPaint);

            // 画分割线
            canvas.drawLine(cropLeft - lineOffset, cropTop - lineOffset, cropRight + lineOffset,
                    cropTop - lineOffset, linePaint);
            // The inner lines sit at thirds of the box using integer division: cropTop 100 and
            // cropBottom 400 give lines at 200 and 300.
            canvas.drawLine(cropLeft - lineOffset, cropTop + (cropBottom - cropTop) / 3,
                    cropRight + lineOffset, cropTop + (cropBottom - cropTop) / 3, linePaint);
            canvas.drawLine(cropLeft - lineOffset, cropTop + (cropBottom - cropTop) / 3 * 2,
                    cropRight + lineOffset, cropTop + (cropBottom - cropTop) / 3 * 2, linePaint);
            canvas.drawLine(cropLeft - lineOffset, cropTop - lineOffset, cropLeft - lineOffset,
                    cropBottom + lineOffset, linePaint);
            canvas.drawLine(cropLeft + (cropRight - cropLeft) / 3, cropTop - lineOffset,
                    cropLeft + (cropRight - cropLeft) / 3, cropBottom + lineOffset, linePaint);
            canvas.drawLine(cropLeft + (cropRight - cropLeft) / 3 * 2, cropTop - lineOffset,
                    cropLeft + (cropRight - cropLeft) / 3 * 2, cropBottom + lineOffset, linePaint);
            canvas.drawLine(cropLeft - lineOffset, cropBottom + lineOffset,
                    cropRight + lineOffset, cropBottom + lineOffset, linePaint);
            canvas.drawLine(cropRight + lineOffset, cropTop - lineOffset,
                    cropRight + lineOffset, cropBottom + lineOffset, linePaint);

            canvas.drawBitmap(topLeftIcon, topLeftPoint.x - cornerIconSize / 2,
                    topLeftPoint.y - cornerIconSize / 2, null);

            canvas.drawBitmap(bottomLeftIcon,
                    bottomLeftPoint.x - cornerIconSize / 2,
                    bottomLeftPoint.y - cornerIconSize / 2, null);

            canvas.drawBitmap(bottomRightIcon,
                    bottomRightPoint.x - cornerIconSize / 2,
                    bottomRightPoint.y - cornerIconSize / 2, null);

            canvas.drawBitmap(topRightIcon,
                    topRightPoint.x - cornerIconSize / 2,
                    topRightPoint.y - cornerIconSize / 2, null);

        } else {
            // With cropping off, the whole screen area is darkened over the image, with no box,
            // lines or icons.
            canvas.drawRect(new Rect(0, 0, ScreenUtils.getRealScreenWidth(),
                    ScreenUtils.getRealScreenHeight()), maskPaint);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (cropEnabled) {
            // The detector sees the event before the switch, so a double tap can reset the box
            // before the same down event picks a drag mode.
            gestureDetector.onTouchEvent(event);
            // getAction is not masked, so secondary-pointer down and up events match no case and
            // are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (lastTouchPoint != null) {
                        lastTouchPoint.set(event.getX(), event.getY());
                        selectDragMode(lastTouchPoint.x, lastTouchPoint.y);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastTouchPoint == null) {
                        return true;
                    }
                    // Example: a last point of (200, 300) and an event at (205, 290) give deltaX 5
                    // and deltaY -10.
                    float deltaX = event.getX() - lastTouchPoint.x;
                    float deltaY = event.getY() - lastTouchPoint.y;
                    lastTouchPoint.set(event.getX(), event.getY());

                    switch (dragMode) {
                        // Each of the two edges is clamped on its own, so one axis can stop at a
                        // limit while the other keeps moving.
                        case DRAG_MODE_TOP_LEFT:
                            moveTopEdge(deltaY);
                            moveLeftEdge(deltaX);
                            break;
                        case DRAG_MODE_TOP_RIGHT:
                            moveTopEdge(deltaY);
                            moveRightEdge(deltaX);
                            break;
                        case DRAG_MODE_BOTTOM_LEFT:
                            moveBottomEdge(deltaY);
                            moveLeftEdge(deltaX);
                            break;
                        case DRAG_MODE_BOTTOM_RIGHT:
                            moveBottomEdge(deltaY);
                            moveRightEdge(deltaX);
                            break;
                        case DRAG_MODE_TOP:
                            moveTopEdge(deltaY);
                            break;
                        case DRAG_MODE_LEFT:
                            moveLeftEdge(deltaX);
                            break;
                        case DRAG_MODE_BOTTOM:
                            moveBottomEdge(deltaY);
                            break;
                        case DRAG_MODE_RIGHT:
                            moveRightEdge(deltaX);
                            break;
                        case DRAG_MODE_INSIDE_CROP:
                            // Each axis is tested separately and strictly. A move that would reach
                            // or cross the image border on that axis is skipped whole rather than
                            // clamped, while the other axis can still move.
                            if (cropTop + deltaY > imageTop
                                    && cropBottom + deltaY < imageBottom) {
                                cropTop += deltaY;
                                cropBottom += deltaY;
                            }
                            if (cropLeft + deltaX > imageLeft
                                    && cropRight + deltaX < imageRight) {
                                cropLeft += deltaX;
                                cropRight += deltaX;
                            }
                            break;
                        case DRAG_MODE_OUTSIDE_CROP:
                            // 在裁剪框外部拖动时，不进行操作
                            return true;
                        default:
                            break;
                    }
                    invalidate();
                    break;
            }
        }
        // Always returns true so the view keeps receiving the rest of the gesture, even when
        // cropping is disabled.
        return true;
    }

    /**
     * Each applied call rebuilds the paints, icons, corner points and lastTouchPoint, and
     * fitBitmapToView resets the crop to the whole image.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // If the view is not laid out yet, store the bitmap and wait for the
        // layout to complete.
        if (getWidth() == 0 || getHeight() == 0) {
            pendingBitmap = bitmap;
            return;
        }

        sourceBitmap = bitmap;
        fitBitmapToView(bitmap);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2);

        maskPaint = new Paint();
        maskPaint.setColor(0xFF000000); // 黑色
        maskPaint.setAlpha(127); // 灰色

        topLeftIcon = BitmapUtil.decodeResource(context, R.drawable.cut_top_left);
        topLeftIcon = resizeBitmap(topLeftIcon, cornerIconSize, cornerIconSize);
        bottomLeftIcon = BitmapUtil.decodeResource(context, R.drawable.cut_bottom_left);
        bottomLeftIcon = resizeBitmap(bottomLeftIcon, cornerIconSize,
                cornerIconSize);
        bottomRightIcon = BitmapUtil.decodeResource(context, R.drawable.cut_bottom_right);
        bottomRightIcon = resizeBitmap(bottomRightIcon, cornerIconSize,
                cornerIconSize);
        topRightIcon = BitmapUtil.decodeResource(context, R.drawable.cut_top_right);
        topRightIcon = resizeBitmap(topRightIcon, cornerIconSize,
                cornerIconSize);

        topLeftPoint = new Point();
        topRightPoint = new Point();
        bottomLeftPoint = new Point();
        bottomRightPoint = new Point();

        lastTouchPoint = new PointF();

        // Resizes scaledBitmap to the width and height that fitBitmapToView just derived from it.
        scaledBitmap = resizeBitmap(scaledBitmap, scaledWidth, scaledHeight);
        invalidate();
    }

    public boolean cropEnabled = true;

    // Bitmap last passed to setImageBitmap, before any scaling.
    private Bitmap sourceBitmap;

    /**
     * Refits the image because the fitted width depends on the mode (280dp or screen width).
     * Refitting also resets the crop to the whole image.
     */
    public void setCropEnabled(boolean enable) {
        cropEnabled = enable;
        if (scaledBitmap != null) {
            fitBitmapToView(sourceBitmap != null ? sourceBitmap : scaledBitmap);
            invalidate();
        }
    }

    /**
     * Corners are tested first, then edge midpoints, then the interior, so overlapping hit areas
     * go to the corner. For example, if cornerIconSize is 51 px the threshold is 102, and a tap at
     * the top-edge midpoint of a 150 px-wide box is 75 px from the left corner, which selects
     * DRAG_MODE_TOP_LEFT. If the points are not built yet, dragMode is left unchanged.
     */
    public final void selectDragMode(float x, float y) {
        if (hasNullPoints()) {
            return;
        }
        int threshold = cornerIconSize * 2;
        if (isNearTopLeftCorner(x, y, threshold)) {
            dragMode = DRAG_MODE_TOP_LEFT;
        } else if (isNearTopRightCorner(x, y, threshold)) {
            dragMode = DRAG_MODE_TOP_RIGHT;
        } else if (isNearBottomLeftCorner(x, y, threshold)) {
            dragMode = DRAG_MODE_BOTTOM_LEFT;
        } else if (isNearBottomRightCorner(x, y, threshold)) {
            dragMode = DRAG_MODE_BOTTOM_RIGHT;
        } else if (isNearTopEdge(x, y, threshold)) {
            dragMode = DRAG_MODE_TOP;
        } else if (isNearLeftEdge(x, y, threshold)) {
            dragMode = DRAG_MODE_LEFT;
        } else if (isNearBottomEdge(x, y, threshold)) {
            dragMode = DRAG_MODE_BOTTOM;
        } else if (isNearRightEdge(x, y, threshold)) {
            dragMode = DRAG_MODE_RIGHT;
        } else if (isInsideCrop(x, y)) {
            dragMode = DRAG_MODE_INSIDE_CROP;
        } else {
            dragMode = DRAG_MODE_OUTSIDE_CROP;
        }
    }

    public final boolean hasNullPoints() {
        return topRightPoint == null || topLeftPoint == null || bottomRightPoint == null
                || bottomLeftPoint == null;
    }

    /**
     * Reads scaledBitmap directly, so it requires setImageBitmap to have run. It returns null for
     * an empty or inverted box.
     */
    public Bitmap getCroppedBitmap() {
        if (cropRight - cropLeft <= 0 || cropBottom - cropTop <= 0) {
            return null;
        }

        int width = cropRight - cropLeft;
        int height = cropBottom - cropTop;

        // 如果宽度大于图片宽度，减小它
        if (width > scaledBitmap.getWidth()) {
            width = scaledBitmap.getWidth();
        }

        // 如果高度大于图片高度，减小它
        if (height > scaledBitmap.getHeight()) {
            height = scaledBitmap.getHeight();
        }

        // 如果图片距离边界不够宽度或高度，调整宽度或高度
        if (cropTop - imageTop + height > scaledBitmap.getHeight()) {
            height = scaledBitmap.getHeight() - (cropTop - imageTop);
        }
        if (cropLeft - imageLeft + width > scaledBitmap.getWidth()) {
            width = scaledBitmap.getWidth() - (cropLeft - imageLeft);
        }

        return Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft,
                cropTop - imageTop,
                width,
                height,
                null,
                true
        );
    }

    /**
     * Centers the scaled bitmap in the view. For example, a 1080×1920 view holding an 840×1260
     * bitmap gives imageLeft 120, imageRight 960, imageTop 330 and imageBottom 1590. A bitmap
     * taller than the view gets a negative imageTop.
     */
    public final void fitBitmapToView(Bitmap bitmap) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (cropEnabled) {
            scaledBitmap = scaleBitmapToWidth(bitmap,
                    1f * ScreenUtils.dpToPxWithContext(getContext(), 280f));
        } else {
            scaledBitmap = scaleBitmapToWidth(bitmap, ScreenUtils.getRealScreenWidth());
        }
        aspectRatio = (float) scaledBitmap.getWidth()
                / scaledBitmap.getHeight();
        scaledHeight = scaledBitmap.getHeight();
        scaledWidth = (int) (aspectRatio * scaledBitmap.getHeight());
        imageTop = (viewHeight - scaledHeight) / 2;
        imageBottom = viewHeight - (viewHeight - scaledHeight) / 2;
        imageLeft = (viewWidth - scaledWidth) / 2;
        imageRight = imageLeft + scaledWidth;
        cropLeft = imageLeft;
        cropRight = imageRight;
        cropTop = imageTop;
        cropBottom = imageBottom;
    }
}
