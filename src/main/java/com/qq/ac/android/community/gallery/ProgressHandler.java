/*
 * Updates a PictureFragment's RoundProgressBar from messages handled on the looper of the thread
 * that created it. It holds the fragment weakly, so pending messages do not keep the fragment
 * alive.
 */
package com.qq.ac.android.community.gallery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qq.ac.android.view.RoundProgressBar;

import java.lang.ref.WeakReference;

public final class ProgressHandler extends Handler {
    public final WeakReference<PictureFragment> fragmentRef;

    public ProgressHandler(PictureFragment fragment) {
        super();
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PictureFragment fragment = this.fragmentRef.get();
        if (fragment != null) {
            RoundProgressBar rpb = fragment.getLoadingBar();
            if (msg.what == 1) {
                // Message 1 carries progress as arg1 out of arg2: for example, 30 of 120 shows 25.
                // Reaching or passing arg2 hides the bar.
                if (msg.arg1 >= msg.arg2) {
                    rpb.setVisibility(View.GONE);
                } else {
                    rpb.setVisibility(View.VISIBLE);
                    rpb.setProgress((int) ((float) msg.arg1 / (float) msg.arg2 * 100.0F));
                    rpb.invalidate();
                }
            }
        }
    }
}
