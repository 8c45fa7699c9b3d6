package com.qq.ac.android.reader.comic.ui.view;

import android.os.Handler;
import android.os.Looper;

import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.library.LottieUtil;

import java.lang.ref.WeakReference;

/**
 * Forwards Lottie results to a BottomFloatView. The view is held only weakly, so a pending
 * download does not keep it alive.
 */
public final class ComicLottieListener implements LottieUtil.LottieListener {
    public final WeakReference<BottomFloatView> floatViewRef;
    public final Gachapon gachapon;
    /**
     * Bound to the main looper, so the view is only touched on the UI thread whichever thread
     * reports the result.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ComicLottieListener(Gachapon gachapon, BottomFloatView bottomFloatView) {
        this.gachapon = gachapon;
        this.floatViewRef = new WeakReference<>(bottomFloatView);
    }

    public static final WeakReference access$getFloatViewRef$p(ComicLottieListener comicLottieListener) {
        return comicLottieListener.floatViewRef;
    }

    public static final Gachapon access$getGachapon$p(ComicLottieListener comicLottieListener) {
        return comicLottieListener.gachapon;
    }

    @Override
    public void onAlreadyDownloaded(final String str) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                BottomFloatView bottomFloatView = (BottomFloatView) ComicLottieListener.access$getFloatViewRef$p(ComicLottieListener.this).get();
                // If the view was collected before the post runs, the result is dropped.
                if (bottomFloatView != null) {
                    bottomFloatView.setReadingShopInfo(ComicLottieListener.access$getGachapon$p(ComicLottieListener.this), str);
                }
            }
        });
    }

    @Override
    public void onDownloadFail() {
    }

    @Override
    public void onUnzipped(final String str) {
        // A freshly unzipped animation is applied to the float view the same way as one already
        // downloaded.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                BottomFloatView bottomFloatView = (BottomFloatView) ComicLottieListener.access$getFloatViewRef$p(ComicLottieListener.this).get();
                if (bottomFloatView != null) {
                    bottomFloatView.setReadingShopInfo(ComicLottieListener.access$getGachapon$p(ComicLottieListener.this), str);
                }
            }
        });
    }
}
