// Stand-in for the ad SDK's reward ad listener.
package com.qq.e.tg.rewardAD;

import com.qq.e.comm.util.AdError;

public interface TangramRewardADListener {
    void onADLoad();
    void onADCached();
    void onADShow();
    void onADExpose();
    void onReward();
    void onReward(RewardResult result);
    void onADClick();
    void onADClose();
    void onADPlay(TangramRewardADData data);
    void onADComplete();
    void onError(AdError error);
}
