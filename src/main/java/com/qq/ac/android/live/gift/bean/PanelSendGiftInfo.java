/*
 * Send-gift event that records whether the gift is paid in coins or stones and reads an integer
 * from the gift message's pass-through data. Callers set type with setType and call
 * parseTransparentMsg to fill parsedValue. The companion and static getters expose the current
 * coin and stone type values.
 */
package com.qq.ac.android.live.gift.bean;

import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;

import kotlin.text.Charsets;

public final class PanelSendGiftInfo extends PanelSendGiftEvent {

    public static final Companion companion = new Companion();
    public static int typeCoin;
    public static int typeStone = 1;
    public static final int transMsgType = 1005;

    /**
     * Starts as coin; isTypeCoin and isTypeStone compare against the static values as they are at
     * call time.
     */
    public int type = typeCoin;
    public int parsedValue;

    public static final class Companion {
        private  Companion() {

        }

        public final int getTypeCoin() {
            return PanelSendGiftInfo.getTypeCoinValue();
        }

        public final int getTypeStone() {
            return PanelSendGiftInfo.getTypeStoneValue();
        }
    }

    public static final int getTypeCoinValue() {
        return typeCoin;
    }

    public static final int getTypeStoneValue() {
        return typeStone;
    }

    public final int getParsedValue() {
        return parsedValue;
    }

    public final boolean isTypeCoin() {
        return type == getTypeCoinValue();
    }

    public final boolean isTypeStone() {
        return type == getTypeStoneValue();
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Reads each pass-through message of type 1005 as UTF-8 decimal text, for example "25" gives
     * 25. Text that fails to parse is printed and leaves parsedValue unchanged; when several
     * messages match, the last valid one wins.
     */
    public final void parseTransparentMsg(GiftMessage giftMessage) {
        for (com.tencent.ilivesdk.giftservice_interface.model.GiftMessage.TransparentMsg it : giftMessage.mMsgComTrans) {
            try {
                if (it.msgType == transMsgType) {
                    String str =  new String(it.msgData, Charsets.UTF_8);
                    this.parsedValue = Integer.parseInt(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
