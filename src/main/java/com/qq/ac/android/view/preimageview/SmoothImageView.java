/*
 * Callers set thumbRect from the thumbnail's on-screen bounds, call initTransform to hide the
 * view, then transformIn once it is laid out; transformOut runs the reverse and first notifies
 * transformOutListener. Both animate scale and translation over the shared duration through the
 * view's property animator and report the end through OnTransformListener. Without a usable
 * thumbRect or view size they show the view at once and report right away. After
 * setImageSrcBitmap, a thumbnail bitmap arriving later is ignored.
 */
package com.qq.ac.android.view.preimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The gallery's picture: it grows out of its thumbnail's place on the list (transformIn) and
 * shrinks back into it when the gallery closes (transformOut). It shows the thumbnail bitmap until
 * the full picture is loaded.
 */
public class SmoothImageView extends AppCompatImageView {
    public enum Status {
        STATE_NORMAL, STATE_IN, STATE_OUT
    }

    public interface OnTransformListener {
        void onTransformCompleted(Status status);
    }

    public interface OnAlphaChangeListener {
        default void onAlphaChange(int alpha) {
        }
    }

    public interface OnTransformOutListener {
        void onTransformOut();
    }

    /**
     * Static, so setDuration changes the length of every instance's later transforms.
     */
    private static int duration = 300;
    public Rect thumbRect;
    /**
     * Set by setImageSrcBitmap; nothing in this class resets it.
     */
    public boolean hasSrcBitmap;
    public OnAlphaChangeListener alphaChangeListener;
    public OnTransformOutListener transformOutListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDuration(int duration) {
        SmoothImageView.duration = duration;
    }

    public void setThumbRect(Rect thumbRect) {
        this.thumbRect = thumbRect;
    }

    public void setAlphaChangeListener(OnAlphaChangeListener listener) {
        alphaChangeListener = listener;
    }

    public void setTransformOutListener(OnTransformOutListener listener) {
        transformOutListener = listener;
    }

    /** Hides the picture until transformIn starts, so it does not flash at full size first. */
    public void initTransform() {
        // Without a thumbnail rect there is nothing to grow from, so the view stays visible.
        if (thumbRect != null && !thumbRect.isEmpty()) {
            setAlpha(0f);
        }
    }

    public void setImageSrcBitmap(Bitmap bitmap) {
        hasSrcBitmap = true;
        setImageBitmap(bitmap);
    }

    public void setImageThumbBitmap(Bitmap bitmap) {
        if (!hasSrcBitmap) {
            setImageBitmap(bitmap);
        }
    }

    public void transformIn(final OnTransformListener listener) {
        // A null listener skips the transform entirely, leaving the view as it is, still invisible
        // after initTransform.
        if (listener == null) {
            return;
        }
        animateBetween(true, listener);
    }

    public void transformOut(final OnTransformListener listener) {
        if (listener == null) {
            return;
        }
        // Notified when the transform starts, not when it ends.
        if (transformOutListener != null) {
            transformOutListener.onTransformOut();
        }
        animateBetween(false, listener);
    }

    private void animateBetween(final boolean in, final OnTransformListener listener) {
        final Status status = in ? Status.STATE_IN : Status.STATE_OUT;
        // A zero size means the view is not laid out yet; the scales below would divide by it.
        if (thumbRect == null || thumbRect.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            setAlpha(1f);
            listener.onTransformCompleted(status);
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Scale that shrinks the view to the thumbnail's size: a 1080x1920 view and a 270x480
        // thumbnail give 0.25 on both axes.
        float scaleX = (float) thumbRect.width() / getWidth();
        float scaleY = (float) thumbRect.height() / getHeight();
        // Offset from the view's centre to the thumbnail's centre in screen coordinates; with
        // scaling about the view's centre this lines the two up.
        float dx = thumbRect.centerX() - (location[0] + getWidth() / 2f);
        float dy = thumbRect.centerY() - (location[1] + getHeight() / 2f);
        // Only transformIn jumps to the thumbnail's place first; transformOut starts from the
        // view's current state.
        if (in) {
            setScaleX(scaleX);
            setScaleY(scaleY);
            setTranslationX(dx);
            setTranslationY(dy);
        }
        // Undoes initTransform's alpha 0 as the animation begins.
        setAlpha(1f);
        // In animates back to full size at the view's place; out animates to the thumbnail's scale
        // and offset and stays there.
        animate().scaleX(in ? 1f : scaleX).scaleY(in ? 1f : scaleY).translationX(in ? 0 : dx).translationY(in ? 0 : dy)
                .setDuration(duration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reports STATE_IN or STATE_OUT; this class never reports STATE_NORMAL.
                        listener.onTransformCompleted(status);
                    }
                }).start();
    }
}
