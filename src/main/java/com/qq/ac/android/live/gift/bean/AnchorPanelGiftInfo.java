/*
 * Panel gift data that prices a gift either in coins, from the inherited mPrice, or in stones,
 * from a separately set stone balance; giftType selects which.
 */
package com.qq.ac.android.live.gift.bean;

import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo;

/**
 * ac直播礼物数据
 * @see PanelGiftInfo
*/
public final class AnchorPanelGiftInfo extends PanelGiftInfo {

    public static final Companion Companion = new Companion();
    private static int GIFT_TYPE_COIN = 0;
    private static int GIFT_TYPE_STONE = 1;

    private int giftType = GIFT_TYPE_COIN;
    private int stoneBalance;

    public static final class Companion {
        private Companion() {

        }
    }

    public final int getGiftType() {
        return giftType;
    }

    /**
     * Any giftType other than the coin value yields the stone balance, not only the stone value.
     * For example, giftType 1 with stoneBalance 40 returns 40.
     */
    public final int getPrice() {
        return isTypeCoin() ? mPrice : stoneBalance;
    }

    public final int getStoneBalance() {
        return stoneBalance;
    }

    public final boolean isTypeCoin() {
        return giftType == GIFT_TYPE_COIN;
    }

    public final boolean isTypeStone() {
        return giftType == GIFT_TYPE_STONE;
    }

    public final void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public final void setStoneBalance(int stoneBalance) {
        this.stoneBalance = stoneBalance;
    }

}
