// Stand-in for the player kit's play-info loader: the cloud VOD server can't be reached here, so a load fails.
package com.tencent.liteav.play.superplayer.net;

import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.play.superplayer.SuperPlayerModel;
import com.tencent.liteav.play.utils.PlayInfoResponseParser;

public class SuperVodInfoLoader {
    public interface OnVodInfoLoadListener {
        void onSuccess(PlayInfoResponseParser parser);
        void onFail(int reason);
    }

    private OnVodInfoLoadListener listener;

    public void setOnVodInfoLoadListener(OnVodInfoLoadListener l) { listener = l; }

    public void getVodByFileId(SuperPlayerModel model) {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onFail(-1); });
    }
}
