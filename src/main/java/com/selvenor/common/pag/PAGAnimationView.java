/*
 * Stacks a PAGView animation and an ImageView, both filling this layout, and shows one of them at
 * a time: play and showAndFlush show the animation and hide the image, while the frame-image
 * setters do the opposite. The two children exist only on API 19 and above; below that both stay
 * null, every method does nothing, getFile returns null, getProgress returns 0 and showAndFlush
 * returns false. The remaining methods pass settings straight to the PAGView.
 */
package com.selvenor.common.pag;

import android.animation.Animator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.libpag.PAGFile;
import org.libpag.PAGText;
import org.libpag.PAGView;

public class PAGAnimationView extends RelativeLayout {

    public ImageView imageView;

    public PAGView pagView;

    public PAGAnimationView(Context context) {
        super(context);
        initViews(context);
    }

    public PAGAnimationView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    public PAGAnimationView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initViews(context);
    }

    /**
     * Listeners are added to the PAGView, so they report its animator events and not the switches
     * to the image.
     */
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        if (this.pagView != null) {
            this.pagView.addListener(listener);
        }
    }

    public boolean showAndFlush() {
        boolean flushed = false;
        // Hides the image before flushing so the redrawn animation frame is what shows; the result
        // is the PAGView's own flush result.
        if (this.pagView != null) {
            this.pagView.setVisibility(View.VISIBLE);
            if (this.imageView != null) {
                this.imageView.setVisibility(View.GONE);
            }
            flushed = this.pagView.flush();
        }
        return flushed;
    }

    public final void initViews(Context context) {
        // Both children are created here together, which is why addViews checks only pagView
        // before using imageView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.pagView = new PAGView(context);
            this.imageView = new ImageView(context);
            addViews();
        }
    }

    public void play() {
        if (this.pagView != null) {
            this.pagView.setVisibility(View.VISIBLE);
            this.pagView.play();
        }
        if (this.imageView != null) {
            this.imageView.setVisibility(View.GONE);
        }
    }

    public final void addViews() {
        if (this.pagView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.pagView.setLayoutParams(params);
            // The image is added after the animation view, so it draws on top whenever both are
            // visible.
            addView(this.pagView);
            this.pagView.setVisibility(View.VISIBLE);

            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.imageView.setLayoutParams(params);
            addView(this.imageView);
            // Starts hidden, so the animation shows until a frame-image setter is called.
            this.imageView.setVisibility(View.GONE);
        }
    }

    public void stop() {
        if (this.pagView != null) {
            this.pagView.stop();
        }
    }

    public PAGFile getFile() {
        PAGFile pAGFile = null;
        if (this.pagView != null) {
            pAGFile = this.pagView.getFile();
        }
        return pAGFile;
    }

    public double getProgress() {
        double d = 0.0d;
        if (this.pagView != null) {
            d = this.pagView.getProgress();
        }
        return d;
    }

    /**
     * Adds nothing to the base class behaviour.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCacheEnabled(boolean enable) {
        if (this.pagView != null) {
            this.pagView.setCacheEnabled(enable);
        }
    }

    public void setCacheScale(float scale) {
        if (this.pagView != null) {
            this.pagView.setCacheScale(scale);
        }
    }

    public void setEndFrameImageResource(int resId) {
        if (this.pagView != null) {
            // Only changes visibility; the animation is not stopped here.
            this.pagView.setVisibility(View.GONE);
        }
        if (this.imageView != null) {
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageResource(resId);
        }
    }

    public void setFile(CustomPAGFile pagFile) {
        // A CustomPAGFile without a loaded PAGFile is ignored, and the current file stays in
        // place.
        if (this.pagView != null && pagFile.getPagFile() != null) {
            this.pagView.setFile(pagFile.getPagFile());
        }
    }

    public void setFile(AssetManager manager, String assetPath) {
        if (this.pagView != null) {
            // Loads the asset on each call and hands the result straight to the PAGView.
            this.pagView.setFile(PAGFile.Load(manager, assetPath));
        }
    }

    /**
     * Behaves exactly like setEndFrameImageResource; the name only marks which frame the image
     * stands for.
     */
    public void setFirstFrameImageResource(int resId) {
        if (this.pagView != null) {
            this.pagView.setVisibility(View.GONE);
        }
        if (this.imageView != null) {
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageResource(resId);
        }
    }

    /**
     * Switches to the image in the same way as the resource setters, but with a bitmap supplied by
     * the caller.
     */
    public void setFrameImage(Bitmap bitmap) {
        if (this.pagView != null) {
            this.pagView.setVisibility(View.GONE);
        }
        if (this.imageView != null) {
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageBitmap(bitmap);
        }
    }

    public void setMatrix(Matrix matrix) {
        if (this.pagView != null) {
            this.pagView.setMatrix(matrix);
        }
    }

    public void setMaxFrameRate(float frameRate) {
        if (this.pagView != null) {
            this.pagView.setMaxFrameRate(frameRate);
        }
    }

    /**
     * The value is passed unchanged; getProgress reads the same PAGView progress back.
     */
    public void setProgress(double percent) {
        if (this.pagView != null) {
            this.pagView.setProgress(percent);
        }
    }

    /**
     * repeatCount goes to the PAGView unchanged, and the PAGView decides what each value means,
     * including 0.
     */
    public void setRepeatCount(int repeatCount) {
        if (this.pagView != null) {
            this.pagView.setRepeatCount(repeatCount);
        }
    }

    public void setScaleMode(int mode) {
        if (this.pagView != null) {
            this.pagView.setScaleMode(mode);
        }
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        if (this.pagView != null) {
            this.pagView.setSurfaceTextureListener(listener);
        }
    }

    public void setTextData(int index, PAGText data) {
        if (this.pagView != null) {
            this.pagView.setTextData(index, data);
        }
    }
}
