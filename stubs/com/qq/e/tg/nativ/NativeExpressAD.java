// Stand-in for the ad SDK's express ad loader: every load answers "no ad".
package com.qq.e.tg.nativ;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.cfg.VideoOption;

import java.util.List;

/**
 * Keeps only the listener; the size, ids, video option and ad count go unused, whereas the SDK
 * uses them to request ads.
 */
public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);
        void onADLoaded(List<NativeExpressADView> list);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
        void onADOpenOverlay(NativeExpressADView view);
        void onADCloseOverlay(NativeExpressADView view);
    }

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) { this.listener = listener; }
    public void setVideoOption(VideoOption option) { }
    public void loadAD(int count, LoadAdParams params) { AdError.later(() -> listener.onNoAD(AdError.NO_AD)); }
}
