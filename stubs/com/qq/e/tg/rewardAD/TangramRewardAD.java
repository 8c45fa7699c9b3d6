// Stand-in for the ad SDK's reward ad: every load answers "no ad".
package com.qq.e.tg.rewardAD;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

/**
 * showAD does nothing and hasShown stays false, whereas the SDK shows a loaded ad.
 */
public class TangramRewardAD {
    private final TangramRewardADListener listener;

    public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) { this.listener = listener; }
    public void setLoadAdParams(LoadAdParams params) { }
    public void loadAD() { AdError.later(() -> listener.onError(AdError.NO_AD)); }
    public void showAD() { }
    public boolean hasShown() { return false; }
    public long getExpireTimestamp() { return 0L; }
    public void setLeftTopTips(String before, String after) { }
    public void setCloseDialogTips(String message, String stay, String close) { }
}
