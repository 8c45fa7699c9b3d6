/*
 * Receives Lottie resource callbacks for a gachapon. Once the resource path is known, it hands the
 * gachapon and the path to a BottomFloatView. The view is held weakly and is updated only from a
 * post to the main looper, so callbacks that land after the view is gone do nothing.
 */
package com.qq.ac.android.reader.comic.ui.view;

import android.os.Handler;
import android.os.Looper;

import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.library.LottieUtil;

import java.lang.ref.WeakReference;

public final class ComicLottieListener implements LottieUtil.LottieListener {
    /**
     * Weak, so this listener does not keep the float view alive while callbacks are still
     * outstanding.
     */
    public final WeakReference<BottomFloatView> floatViewRef;
    public final Gachapon gachapon;
    /**
     * Bound to the main looper, so setReadingShopInfo runs on the UI thread whichever thread
     * invokes the callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ComicLottieListener(Gachapon gachapon, BottomFloatView bottomFloatView) {
        this.gachapon = gachapon;
        this.floatViewRef = new WeakReference<>(bottomFloatView);
    }

    public static final WeakReference floatViewRefOf(ComicLottieListener listener) {
        return listener.floatViewRef;
    }

    public static final Gachapon gachaponOf(ComicLottieListener listener) {
        return listener.gachapon;
    }

    @Override
    public void onAlreadyDownloaded(final String resPath) {
        // The reference is read inside the posted runnable, so a view collected before the
        // runnable runs is skipped.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                BottomFloatView bottomFloatView = (BottomFloatView) ComicLottieListener.floatViewRefOf(ComicLottieListener.this).get();
                if (bottomFloatView != null) {
                    bottomFloatView.setReadingShopInfo(ComicLottieListener.gachaponOf(ComicLottieListener.this), resPath);
                }
            }
        });
    }

    /**
     * A failed download leaves the float view untouched.
     */
    @Override
    public void onDownloadFail() {
    }

    /**
     * Handled the same way as an already downloaded resource: the unzipped path is passed to the
     * float view.
     */
    @Override
    public void onUnzipped(final String resPath) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                BottomFloatView bottomFloatView = (BottomFloatView) ComicLottieListener.floatViewRefOf(ComicLottieListener.this).get();
                if (bottomFloatView != null) {
                    bottomFloatView.setReadingShopInfo(ComicLottieListener.gachaponOf(ComicLottieListener.this), resPath);
                }
            }
        });
    }
}
