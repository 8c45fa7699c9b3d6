// Stand-in for the ad SDK's reward ad data.
package com.qq.e.tg.rewardAD;

public class TangramRewardADData {
}
