/*
 * Declares the view operations that RewardStoneModule drives to show the countdown progress, the
 * hint, the reward success and the daily-limit tip.
 */
package com.qq.ac.android.live.rewardstone;

import com.tencent.ilive.uicomponent.UIOuter;

public interface RewardStoneComponent extends UIOuter {
    void setHintVisible(boolean visible);

    void setProgressVisible(boolean visible);

    void showDailyLimitTip();

    void showRewardSuccess();

    void updateProgress(long remainingMillis, int progress);
}
