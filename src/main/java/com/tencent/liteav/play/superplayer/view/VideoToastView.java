/*
 * Shows a short text message over the player and hides it again three seconds later. show makes
 * the view visible at once, removes any pending hide, and queues a delayed hide message on a
 * main-looper Handler, so repeated calls restart the timer. The Handler holds the view only
 * through a weak reference, so a queued message does not keep a dropped view alive and does
 * nothing once the view is gone.
 */
package com.tencent.liteav.play.superplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

import java.lang.ref.WeakReference;

public class VideoToastView extends RelativeLayout {

    private static final String TAG = "VideoToastView";

    /**
     * Milliseconds a shown toast stays before the hide message runs.
     */
    private static final int HIDE_TOAST_DELAY_TIME = 3000;
    private static final int HANDLER_SHOW_MSG = 1001;
    private static final int HANDLER_HIDE_MSG = 1002;

    private TextView mTextView;
    private ToastHandler mHandler;


    public VideoToastView(Context context) {
        super(context);
        initView(context);
    }

    public VideoToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_page_toast_layout, this);
        mTextView = (TextView) findViewById(R.id.video_toast);
        mHandler = new ToastHandler(this);
    }

    private Handler getToastHandler() {
        return mHandler;
    }

    public static class ToastHandler extends Handler {

        private WeakReference<VideoToastView> mVideoToastView;

        public ToastHandler(VideoToastView videoToastView) {
            // Bound to the main looper so the visibility changes run on the UI thread whichever
            // thread created the view.
            super(Looper.getMainLooper());
            mVideoToastView = new WeakReference<>(videoToastView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_HIDE_MSG) {
                // The view may already have been collected, in which case the message is dropped.
                if (mVideoToastView != null && mVideoToastView.get() != null) {
                    mVideoToastView.get().setVisibility(GONE);
                }
            } else if (msg.what == HANDLER_SHOW_MSG) {
                if (mVideoToastView != null && mVideoToastView.get() != null) {
                    mVideoToastView.get().setVisibility(VISIBLE);
                }
            }
        }
    }


    public void show(String text){
        setVisibility(VISIBLE);
        mTextView.setText(text);
        // Removing the pending hide first makes each call restart the full delay: a show at 0 s
        // and another at 2 s hide at 5 s, not 3 s.
        removeHideToast();
        postToast();
    }

    public void hide(){
        // Hides at once but leaves any queued hide message, which later just sets GONE again.
        setVisibility(GONE);
    }

    private void postToast() {
        if (getToastHandler() != null) {
            getToastHandler().sendEmptyMessageDelayed(HANDLER_HIDE_MSG, HIDE_TOAST_DELAY_TIME);
        }
    }

    private void removeHideToast() {
        if (getToastHandler() != null) {
            getToastHandler().removeMessages(HANDLER_HIDE_MSG);
        }
    }

}
