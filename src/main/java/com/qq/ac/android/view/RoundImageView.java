/*
 * Draws the view's drawable clipped to a circle or a rounded rectangle by painting shapes with a
 * BitmapShader instead of letting ImageView draw it. onDraw hands off to setBitmapShader, which
 * gets a bitmap through BitmapUtil.drawableToBitmap, calls configureMatrix to copy the view's
 * scale type into the shader's local matrix, and then draws the shape. The shape comes from shared
 * fields: type, circleRadius (set in onMeasure), roundRect (set on size change and before each
 * draw), borderRadius and cornerMask. Touches go to a GestureDetector only while an IEvent
 * listener is set.
 */
package com.qq.ac.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.memory.MemoryManager;
import com.qq.ac.android.utils.BitmapUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    /**
     * Indexed by scaleType.ordinal() - 1, so FIT_XY, FIT_START, FIT_CENTER and FIT_END map to
     * FILL, START, CENTER and END. Only the three FIT_START to FIT_END types actually reach that
     * lookup.
     */
    public static final Matrix.ScaleToFit[] scaleToFitModes = {
            Matrix.ScaleToFit.FILL,
            Matrix.ScaleToFit.START,
            Matrix.ScaleToFit.CENTER,
            Matrix.ScaleToFit.END
    };

    /**
     * 1 draws a rounded rectangle and -1 falls back to plain ImageView drawing; in setBitmapShader
     * any other value draws a circle.
     */
    public int type;
    public BitmapShader bitmapShader;
    /**
     * Used as the centre's x, the centre's y and the radius, so the circle sits in the top-left
     * square whose side is the width.
     */
    public int circleRadius;
    public final RectF srcRect = new RectF();
    public final RectF dstRect = new RectF();
    /**
     * Either null, meaning no transform, or the same object as defaultMatrix, which each call of
     * configureMatrix overwrites.
     */
    public Matrix imageMatrix;
    public float borderWidth;

    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public boolean pressed = false;
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * MULTIPLY darkens every pixel by the theme's pressed colour while pressed is true.
     */
    public ColorFilter pressColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(),
            ThemeColorUtil.getPressedColor()),
            PorterDuff.Mode.MULTIPLY);

    public Matrix defaultMatrix = new Matrix();
    public RectF roundRect = new RectF();
    public int borderRadius;
    /**
     * Bit 0 is top-left, bit 1 top-right, bit 2 bottom-left and bit 3 bottom-right; a set bit gets
     * a square corner painted over the rounded one.
     */
    public int cornerMask;
    public IEvent iEvent;
    public GestureDetector gestureDetector;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by their position in the styleable: 0 is type, 1 is border width and
        // 2 is border colour.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        type = a.getInt(0, 0);// 默认为Circle
        borderWidth = a.getDimension(1, 0);// 默认像素
        borderPaint.setColor(a.getColor(2, Color.WHITE));// 默认白色
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        a.recycle();

        refresh("");
        // onSingleTapConfirmed fires only once a double tap is ruled out, so a click reaches the
        // listener after a short delay.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (iEvent != null) {
                    iEvent.onDoubleTap2();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (iEvent != null) {
                    iEvent.onLongPress2();
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (iEvent != null) {
                    iEvent.onClick();
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    public void refresh(String desc) {
        invalidate();
    }

    /**
     * @brief 根据drawable计算bitmap渲染的矩阵
     */
    public void configureMatrix(Bitmap bitmap) {
        // Copies ImageView's scale-type rules into imageMatrix, measuring against the full view
        // size with no padding.
        int width = this.getWidth();
        int height = this.getHeight();

        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        // A negative bitmap size counts as a match on that axis.
        boolean fits = (bWidth < 0 || width == bWidth)
                && (bHeight < 0 || height == bHeight);
        ScaleType scaleType = this.getScaleType();

        // FIT_XY and empty bitmaps skip to the outer else, where a mismatched size is stretched
        // with FILL.
        if (bWidth > 0 && bHeight > 0
                && ScaleType.FIT_XY != scaleType) {
            float scale;
            float dx = 0;
            float dy = 0;

            if (ScaleType.MATRIX == scaleType) {
                imageMatrix = defaultMatrix.isIdentity() ? null : defaultMatrix;

            } else if (fits) {
                // 快速通道, 不需要修改矩阵
                imageMatrix = null;

            } else if (ScaleType.CENTER == scaleType) {
                imageMatrix = defaultMatrix;
                imageMatrix.setTranslate(Math.round((width - bWidth) * 0.5f),
                        Math.round((height - bHeight) * 0.5f));

            } else if (ScaleType.CENTER_CROP == scaleType) {
                imageMatrix = defaultMatrix;

                // The bitmap is relatively wider, so scale to the height and crop the sides.
                // Example: view 100x100, bitmap 200x100 gives scale 1 and dx -50.
                if (bWidth * height > width * bHeight) {
                    scale = (float) height / (float) bHeight;
                    dx = (width - bWidth * scale) * 0.5f;
                } else {
                    scale = (float) width / (float) bWidth;
                    dy = (height - bHeight * scale) * 0.5f;
                }

                imageMatrix.setScale(scale, scale);
                imageMatrix.postTranslate(Math.round(dx), Math.round(dy));

            } else if (ScaleType.CENTER_INSIDE == scaleType) {
                imageMatrix = defaultMatrix;

                if (bWidth <= width && bHeight <= height) {
                    // 快速通道, 不需要修改
                    scale = 1.0f;
                } else {
                    // 适当地调整大小
                    scale = Math.min((float) width / (float) bWidth, (float) height / (float) bHeight);
                }
                dx = Math.round((width - bWidth * scale) * 0.5f);
                dy = Math.round((height - bHeight * scale) * 0.5f);

                imageMatrix.setScale(scale, scale);
                imageMatrix.postTranslate(dx, dy);

            } else {
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect.set(0, 0, this.getWidth(), this.getHeight());

                imageMatrix = defaultMatrix;
                imageMatrix.setRectToRect(srcRect, dstRect, scaleToFitModes[scaleType.ordinal() - 1]);
            }

        } else {
            imageMatrix = null;

            if (!fits) {
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect.set(0, 0, this.getWidth(), this.getHeight());

                imageMatrix = defaultMatrix;
                imageMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
            }
        }
    }

    private void setBitmapShader(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // A solid colour needs no shader; the shape is simply filled with the colour.
        if (drawable instanceof ColorDrawable) {
            bitmapPaint.setShader(null);
            bitmapPaint.setColor(((ColorDrawable) drawable).getColor());

        } else {
            Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
            if (bitmap == null) {
                return;
            }

            // Keeps roundRect in step with the current size before it is used as the draw area.
            updateRoundRect();

            // CLAMP repeats the edge pixels wherever the matrix leaves part of the shape
            // uncovered.
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            configureMatrix(bitmap);
            if (imageMatrix != null) {
                bitmapShader.setLocalMatrix(imageMatrix);
            }
            bitmapPaint.setShader(bitmapShader);
        }

        if (pressed) {
            bitmapPaint.setColorFilter(pressColorFilter);
        } else {
            bitmapPaint.setColorFilter(null);
        }

        canvas.setDrawFilter(drawFilter);

        if (type == 1) {
            // 绘制圆角矩形
            if (borderRadius == 0) {
                // A zero radius defaults to 30% of the width and is stored, e.g. width 200 gives
                // 60.
                borderRadius = (int) (getWidth() * 0.3f);
            }
            canvas.drawRoundRect(roundRect, borderRadius, borderRadius,
                    bitmapPaint);
        } else {
            // 绘制圆形
            if (borderWidth != 0) {
                // The stroke is centred half a border width inside the edge. With radius 50 and
                // border 4 it spans 46 to 50, and the image circle below fills radius 46.
                canvas.drawCircle(circleRadius, circleRadius, circleRadius - (borderWidth / 2), borderPaint);
            }
            canvas.drawCircle(circleRadius, circleRadius, (circleRadius - borderWidth), bitmapPaint);
        }

        // Squares painted with the same shader fill the rounded corners back in; this runs
        // whatever the type.
        if ((cornerMask & (1)) != 0) {
            canvas.drawRect(0, 0, borderRadius, borderRadius, bitmapPaint);
        }
        if ((cornerMask & (1 << 1)) != 0) {
            canvas.drawRect(roundRect.right - borderRadius, 0, roundRect.right, borderRadius, bitmapPaint);
        }
        if ((cornerMask & (1 << 2)) != 0) {
            canvas.drawRect(0, roundRect.bottom - borderRadius, borderRadius, roundRect.bottom, bitmapPaint);
        }
        if ((cornerMask & (1 << 3)) != 0) {
            canvas.drawRect(roundRect.right - borderRadius, roundRect.bottom - borderRadius, roundRect.right,
                    roundRect.bottom, bitmapPaint);
        }
    }

    public final void updateRoundRect() {
        roundRect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no drawable, or with type -1, the shader path is skipped entirely.
        if (getDrawable() == null || type == -1) {
            super.onDraw(canvas);
            return;
        }

        // Nine-patches are left to ImageView so that their stretch regions are kept.
        if (getDrawable() instanceof NinePatchDrawable) {
            super.onDraw(canvas);
            return;
        }

        // Catching Error also catches OutOfMemoryError from making the bitmap; the memory monitor
        // is woken instead of the app crashing.
        try {
            setBitmapShader(canvas);
        } catch (Error error) {
            error.printStackTrace();
            MemoryManager.getInstance().wakeMonitor();
        } catch (Exception e) {
            e.printStackTrace();
            MemoryManager.getInstance().wakeMonitor();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only circle mode updates the radius; a zero measured width keeps the previous value.
        if (type == 0) {
            // 圆形时按宽度计算半径
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            LogUtil.infoWithTag("RoundImageView", "onMeasure: " + getId() + " " + width+ " " + height);
            if (width > 0) {
                circleRadius = width / 2;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rounded-rectangle bounds follow every size change.
        updateRoundRect();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        invalidate();
    }

    /**
     * A value equal to the current radius returns early, so in that case the type is not switched
     * to 1.
     */
    public void setBorderRadiusInPX(int pxVal) {
        if (borderRadius == pxVal) {
            return;
        }
        this.setType(1);
                borderRadius = pxVal;
        invalidate();
    }

    public void setBorderRadiusInDP(int dpVal) {
        // The conversion uses the application context, not the view's own context.
        int innerVal = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), dpVal);
        if (borderRadius == innerVal) {
            // 半径不需要更新
            return;
        }
        this.setType(1);
        borderRadius = innerVal;
        invalidate();
    }

    /**
     * XOR with 0x0F leaves the listed corners rounded and squares the rest. Example: corner 0b0011
     * gives mask 0b1100, so the bottom corners are square. The change shows at the next redraw.
     */
    public void setCorner(int corner) {
        // 未在corner中指定的角以直角绘制
        cornerMask = 0x0F;
        cornerMask = cornerMask ^ corner;
    }

    public void setPicPress() {
        pressed = true;
        invalidate();
    }

    public void setPicNormal() {
        pressed = false;
        invalidate();
    }

    /**
     * The early return compares the raw value. Values other than 1, 0 and -1 are stored as -1.
     */
    public void setType(int type) {
        if (this.type == type) {
            return;
        }
        this.type = type;
        if (this.type != 1
                && this.type != 0
                && this.type != -1) {
                this.type = -1;
        }
        // Re-layout runs onMeasure again so circleRadius is recomputed for a circle.
        requestLayout();
    }

    /**
     * No invalidate here; the colour shows at the next draw.
     */
    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
    }

    public void setIEvent(IEvent iEvent) {
        this.iEvent = iEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a listener set, every event is consumed and only the detector sees it, so
        // ImageView's own click handling is bypassed.
        if (iEvent != null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Callbacks for double tap, long press and confirmed single tap, fed from the GestureDetector.
     */
    public interface IEvent {
        void onDoubleTap2();
        void onLongPress2();
        void onClick();
    }
}
