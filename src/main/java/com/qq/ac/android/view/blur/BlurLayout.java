/*
 * Paints a blurred snapshot of whatever the parent draws under this view's area, and uses it as
 * this layout's background. startBlur sets the blurring flag and posts a capture. The capture
 * renders the parent into a bitmap an eighth the size, with this view hidden, then box-blurs it
 * and sets it as the background. pauseBlur clears the flag, so a pending capture is dropped and
 * the last picture stays. A positive corner radius clips the background and children alike.
 */
package com.qq.ac.android.view.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that shows a blurred copy of what its parent draws behind it: startBlur() takes the
 * picture (scaled down and smoothed), pauseBlur() keeps the last one; corners can be rounded.
 */
public class BlurLayout extends FrameLayout {
    /**
     * The snapshot is an eighth of the view in each dimension: a 400x240 view gives a 50x30
     * bitmap, which is cheap to blur and is stretched back over the view.
     */
    private static final int DOWNSCALE = 8;
    /**
     * Each pass averages up to five pixels (k from -2 to 2), and fewer at the bitmap's edges.
     */
    private static final int RADIUS = 2;
    private float cornerRadius;
    private boolean blurring;
    private boolean monitorSizeChange = true;
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    /** Whether a new size takes a new blurred picture while blurring. */
    public void setMonitorSizeChange(boolean monitor) {
        monitorSizeChange = monitor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize re-captures only while blurring, so a paused layout keeps its old picture at
        // any size.
        if (monitorSizeChange && blurring) {
            startBlur();
        }
    }

    public void pauseBlur() {
        blurring = false;
    }

    public void startBlur() {
        blurring = true;
        // The capture runs later on the UI thread, and the flag is checked again there, so a
        // pauseBlur in between cancels it.
        post(new Runnable() {
            @Override
            public void run() {
                if (blurring) {
                    takeBlur();
                }
            }
        });
    }

    private void takeBlur() {
        View parent = (View) getParent();
        // Integer division: a view under 8 px wide or tall, or one not yet laid out, gives 0, and
        // no capture is taken.
        int w = getWidth() / DOWNSCALE, h = getHeight() / DOWNSCALE;
        if (parent == null || w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE);
        // After the scale, this translate maps the view's top-left in parent coordinates to the
        // bitmap origin.
        canvas.translate(-getLeft(), -getTop());
        // Hidden so the parent's draw leaves out this view's own earlier background and children.
        setVisibility(INVISIBLE);
        parent.draw(canvas);
        setVisibility(VISIBLE);
        boxBlur(bitmap);
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /** One horizontal and one vertical box-blur pass over the small picture. */
    private static void boxBlur(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The two buffers are swapped after each pass, so the vertical pass reads the horizontal
        // pass's output.
        int[] in = new int[w * h], out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = -RADIUS; k <= RADIUS; k++) {
                        int xx = pass == 0 ? x + k : x, yy = pass == 0 ? y : y + k;
                        // Neighbours outside the bitmap are skipped and only counted pixels divide
                        // the sum; k = 0 is always inside, so n is at least 1.
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                            continue;
                        }
                        int c = in[yy * w + xx];
                        // The unsigned shift keeps alpha in 0-255 when the sign bit is set.
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                    out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            int[] t = in;
            in = out;
            out = t;
        }
        // After two swaps, in holds the vertical pass's result.
        bitmap.setPixels(in, 0, w, 0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.draw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is restored afterwards, so it reaches only this view's drawing.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
