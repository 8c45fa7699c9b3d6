/*
 * setImage clears the old blocks and starts the loader at the current width, or requests layout
 * while the width is still 0; onSizeChanged and onAttachedToWindow start the load later while no
 * blocks are held. The loader calls onBlocks on the main thread, which stores the image size and
 * blocks, then re-measures and redraws. setImageDrawable cancels any load and switches drawing to
 * the drawable. Detaching cancels the load, and reattaching restarts it if no blocks had arrived.
 */
package com.qq.ac.android.view.longview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.qq.ac.android.view.longview.factory.BitmapDecoderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image too large for one bitmap: it is decoded in blocks (see BlockImageLoader) and drawn
 * at the view's width, the view's height following the image's proportions. A ready Drawable can
 * be shown instead.
 */
public class LargeImageView extends View implements ILargeImageView, BlockImageLoader.OnBlocksLoaded {
    /**
     * One loader per view, so each new load replaces the previous one.
     */
    private final BlockImageLoader loader = new BlockImageLoader();
    private BlockImageLoader.OnImageLoadListener onImageLoadListener;
    private BitmapDecoderFactory factory;
    /**
     * Decoded strips in top-to-bottom order; clearBlocks recycles them.
     */
    private List<Bitmap> blocks = new ArrayList<>();
    private Drawable drawable;
    /**
     * Full source size, or the drawable's intrinsic size; 0 means there is nothing to size the
     * height by or to draw.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Reused by onDraw as each block's target rectangle.
     */
    private final Rect dst = new Rect();

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener) {
        onImageLoadListener = listener;
    }

    @Override
    public void setImage(BitmapDecoderFactory imageFactory) {
        // Cleared first so that onDraw draws the blocks instead.
        drawable = null;
        factory = imageFactory;
        clearBlocks();
        // Before the first layout the width is 0 and no sample size can be picked; onSizeChanged
        // starts the load once the width is known.
        if (getWidth() > 0) {
            loader.load(imageFactory, getWidth(), onImageLoadListener, this);
        } else {
            requestLayout();
        }
    }

    @Override
    public void setImageDrawable(Drawable image) {
        // Cancelled so that a late onBlocks cannot replace the drawable.
        loader.cancel();
        factory = null;
        clearBlocks();
        drawable = image;
        // A null drawable leaves the size at 0, so nothing is drawn and measuring uses the height
        // spec.
        imageWidth = image == null ? 0 : image.getIntrinsicWidth();
        imageHeight = image == null ? 0 : image.getIntrinsicHeight();
        requestLayout();
        invalidate();
    }

    @Override
    public void onBlocks(int imageWidth, int imageHeight, List<Bitmap> blocks) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.blocks = blocks;
        requestLayout();
        invalidate();
    }

    private void clearBlocks() {
        // Bitmaps are recycled before the list is dropped, freeing their pixel memory at once.
        for (Bitmap block : blocks) {
            block.recycle();
        }
        blocks = new ArrayList<>();
        imageWidth = 0;
        imageHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the image's proportions at the given width, multiplied as long so large
        // sizes don't overflow int: width 1080 and a 2000x6000 image give 3240. Without an image
        // the spec's height is used.
        int height = imageWidth > 0 ? (int) ((long) width * imageHeight / imageWidth) : MeasureSpec.getSize(heightMeasureSpec);
        // An EXACTLY height spec wins over the derived height.
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Loads only when no blocks are held and the width itself changed, so the height change
        // that follows onBlocks does not start another load.
        if (factory != null && blocks.isEmpty() && w > 0 && w != oldw) {
            loader.load(factory, w, onImageLoadListener, this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            return;
        }
        if (imageWidth <= 0) {
            return;
        }
        // Maps source pixels to view pixels.
        float scale = (float) getWidth() / imageWidth;
        // Centres the image vertically when the view's height differs from the scaled image
        // height, as with an EXACTLY spec; at the derived height this is 0.
        float top = (getHeight() - imageHeight * scale) / 2;
        float blockTop = 0;
        for (Bitmap block : blocks) {
            // Converts the block's height back to source pixels: a 1000x512 block of a 2000-wide
            // image (sample size 2) gives 512 * 2000 / 1000 = 1024.
            float blockHeight = (float) block.getHeight() * imageWidth / block.getWidth();
            dst.set(0, (int) (top + blockTop * scale), getWidth(), (int) (top + (blockTop + blockHeight) * scale));
            canvas.drawBitmap(block, null, dst, null);
            blockTop += blockHeight;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a load that detaching cancelled before its blocks arrived.
        if (factory != null && blocks.isEmpty() && getWidth() > 0) {
            loader.load(factory, getWidth(), onImageLoadListener, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps callbacks of a running load from reaching a detached view.
        loader.cancel();
    }
}
