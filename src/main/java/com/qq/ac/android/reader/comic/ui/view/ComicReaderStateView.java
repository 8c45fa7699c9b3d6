/*
 * Overlay for the comic reader that shows either a loading animation or an error page over the
 * content, and can hide itself. The show methods set the loading and error flags, make the overlay
 * visible and switch between the two child views, while hide clears both flags and sets everything
 * GONE. hideAnimated instead runs a 250 ms fade whose end callback calls hide only if fadingOut is
 * still set, so a show call made during the fade keeps the overlay visible.
 */
package com.qq.ac.android.reader.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.view.LoadingReadingView;
import com.qq.ac.android.view.PageStateView;

public final class ComicReaderStateView extends ConstraintLayout implements Animation.AnimationListener {

    public final PageStateView pageStateView;
    public final LoadingReadingView loadingReadingView;

    public final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);

    /**
     * These flags let repeated show calls for the state already on screen return early without
     * restarting its views.
     */
    public boolean loading;
    public boolean error;
    // Set while a fade from hideAnimated runs; a show call clears it, so the fade's late end
    // (clearAnimation posts it) no longer hides what was shown.
    public boolean fadingOut;

    public ComicReaderStateView(@NonNull Context context) {
        this(context, null);
    }

    public ComicReaderStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicReaderStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_comic_reader_state, this);

        pageStateView = findViewById(R.id.page_state_view);
        loadingReadingView = findViewById(R.id.loading_reading_view);

        fadeOutAnimation.setAnimationListener(this);
        // With fillAfter off the view's alpha returns to full after the fade, so only the GONE
        // visibility set by hide keeps it out of sight.
        fadeOutAnimation.setFillAfter(false);
        fadeOutAnimation.setDuration(250L);

        // Setting any click listener makes the overlay clickable, so it consumes taps instead of
        // passing them to views behind it.
        setOnClickListener(NoOpClickListener.INSTANCE);
    }

    public final void hide() {
        loading = false;
        error = false;
        loadingReadingView.stop();
        pageStateView.hideAll();
        loadingReadingView.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public final void hideAnimated(boolean animated) {
        if (animated) {
            // Cancels any fade already running so the new fade starts again from full opacity.
            clearAnimation();
            fadingOut = true;
            startAnimation(fadeOutAnimation);
        } else {
            hide();
        }
    }

    public final void showLoading() {
        // Example: after hideAnimated(true), loading is still true but fadingOut is true, so this
        // does not return; the fade is cancelled and the loading view restarts.
        if (loading && !fadingOut) {
            return;
        }
        fadingOut = false;
        clearAnimation();

        loading = true;
        error = false;
        setVisibility(View.VISIBLE);
        pageStateView.hideAll();
        loadingReadingView.setVisibility(View.VISIBLE);
        // Progress is reset to 0 so a new load does not start from the last value shown.
        loadingReadingView.setProgress(0);
        loadingReadingView.start3();
    }

    public final void showNotAllowed() {
        if (error) {
            return;
        }
        fadingOut = false;
        clearAnimation();
        loading = false;
        error = true;
        setVisibility(View.VISIBLE);
        loadingReadingView.stop();
        loadingReadingView.setVisibility(View.GONE);
        pageStateView.showCopyrightError();
    }

    public final void showError(@NonNull String errorCode) {
        // As in showLoading, an error shown during a fade is shown again rather than skipped.
        if (error && !fadingOut) {
            return;
        }
        fadingOut = false;
        clearAnimation();
        loading = false;
        error = true;
        setVisibility(View.VISIBLE);
        loadingReadingView.stop();
        loadingReadingView.setVisibility(View.GONE);
        pageStateView.showErrorWithCode(false, errorCode);
    }

    public final void setPageStateListener(@NonNull PageStateView.PageStateClickListener listener) {
        pageStateView.setPageStateClickListener(listener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // False when a show call cleared the flag after the fade began, so that fade ends without
        // hiding.
        if (fadingOut) {
            hide();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing to do
    }
}
