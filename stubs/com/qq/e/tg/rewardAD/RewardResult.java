// Stand-in for the ad SDK's reward result.
package com.qq.e.tg.rewardAD;

public class RewardResult {
}
