/*
 * Builds an AnchorGiftInfo, a GiftInfo subclass, from a GiftInfoRsp protobuf message. Scalar
 * fields are copied, byte-array fields are decoded as UTF-8 text, click effects are copied and
 * sorted, and business pass-through messages may set a business price. Callers reach the
 * conversion through the static companion instance. Static fields hold the JSON key, message type
 * and price-type values the parser compares against, and the two instance fields carry the parsed
 * price and the resulting price type.
 */
package com.qq.ac.android.live.gift.bean;

import androidx.annotation.RequiresApi;

import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.protobuf.iliveGiftInfoNew.nano.GiftInfoRsp;
import com.tencent.protobuf.iliveGiftInfoNew.nano.TransMsg;

import kotlin.text.Charsets;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public final class AnchorGiftInfo extends GiftInfo {

    /**
     * Sole holder of the conversion method; its private constructor allows no other instances.
     */
    public static final Companion companion = new Companion();
    /**
     * Java's default leaves this at 0; new instances start with this price type and switch to
     * fallbackPriceType only when a nonzero business price is parsed.
     */
    public static int defaultPriceType;
    public static int fallbackPriceType = 1;
    public static String buzPriceKey = "buz_price";
    public static final int buzMsgType = 1002;

    /**
     * Stays 0 unless a message of type buzMsgType carries the key named by buzPriceKey.
     */
    public int buzPrice;
    public int priceType = defaultPriceType;

    public static final class Companion {
        private Companion() {

        }

        @RequiresApi(19)
        public final AnchorGiftInfo transRawDataToGiftInfo(GiftInfoRsp giftInfo) {
            AnchorGiftInfo anchorInfo = new AnchorGiftInfo();

            anchorInfo.mGiftId = giftInfo.giftId;
            anchorInfo.mGiftName = new String(giftInfo.giftName, StandardCharsets.UTF_8);
            anchorInfo.mPrice = giftInfo.price;
            anchorInfo.mDefaultCount = giftInfo.defaultNum;
            anchorInfo.mPriority = giftInfo.priority;
            anchorInfo.mTimestamp = giftInfo.timestamp;
            anchorInfo.mSmallIcon = new String(giftInfo.smallIcon, StandardCharsets.UTF_8);
            anchorInfo.mMiddleIcon = new String(giftInfo.middleIcon, StandardCharsets.UTF_8);
            anchorInfo.mBigIcon = new String(giftInfo.bigIcon, StandardCharsets.UTF_8);
            anchorInfo.mGiftType = giftInfo.giftType;
            anchorInfo.mApngUrl = new String(giftInfo.apngUrl, StandardCharsets.UTF_8);
            anchorInfo.mEffectId = new String(giftInfo.effectId, StandardCharsets.UTF_8);
            anchorInfo.mComment = new String(giftInfo.comment, StandardCharsets.UTF_8);

            anchorInfo.mNobelType = giftInfo.nobelType;
            anchorInfo.mEffectType = giftInfo.effectType;
            anchorInfo.mGiftScene = giftInfo.giftScene;
            anchorInfo.mActiveIcon = new String(giftInfo.activeIcon, StandardCharsets.UTF_8);
            anchorInfo.mGiftComment = giftInfo.giftComment;
            anchorInfo.mIsLocked = giftInfo.isLocked;

            anchorInfo.mTagUrl = giftInfo.tagUrl;

            // 解析pb的点击礼物动效
            List<GiftNewEffect> clickEffectList = new ArrayList<>();
            // With no click effects the list is not assigned, so mClickEffectList keeps whatever
            // value GiftInfo gives it.
            if (giftInfo.clickEffectList.length != 0) {
                for (com.tencent.protobuf.iliveGiftInfoNew.nano.GiftNewEffect giftEffect : giftInfo.clickEffectList) {
                    // GiftNewEffect is an inner class, so each effect is created through the new
                    // instance.
                    GiftNewEffect effect = anchorInfo.new GiftNewEffect();
                    effect.mEffectNum = giftEffect.effectNum;
                    effect.mEffectId =  new String(giftEffect.effectId, StandardCharsets.UTF_8);
                    effect.mEffectType = giftEffect.effectType;
                    effect.mEffectWord = new String(giftEffect.effectWord, StandardCharsets.UTF_8);
                    clickEffectList.add(effect);
                }
                // 从小到大排序
                Collections.sort(clickEffectList, new Comparator<GiftNewEffect>() {
                    @Override
                    public int compare(GiftNewEffect giftNewEffect, GiftNewEffect t1) {
                        if (giftNewEffect.mEffectNum > t1.mEffectNum) {
                            return 1;
                        } else if (giftNewEffect.mEffectNum < t1.mEffectNum) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                anchorInfo.mClickEffectList = clickEffectList;
            }

            //解析业务透传数据
            for (TransMsg it : giftInfo.multiTransMsg) {
                // Each message is parsed in its own try block, so bad JSON or a non-integer value
                // in one is printed and skipped while later messages are still read. When several
                // carry the key, the last one wins.
                try {
                    if (it.msgType == getBuzMsgType()) {
                        String temp = new String(it.msgData, Charsets.UTF_8);
                        JSONObject json = new JSONObject(temp);
                        if (json.has(getBuzPriceKey())) {
                            anchorInfo.setBuzPrice(json.getInt(getBuzPriceKey()));
                        }
                        // For example, {"buz_price":30} gives buzPrice 30 and priceType 1, while
                        // {"buz_price":0} leaves the default type. priceType is not reset here, so
                        // once it is switched it stays switched even if a later message sets
                        // buzPrice back to 0.
                        if (anchorInfo.getBuzPrice() != 0) {
                            anchorInfo.setPriceType(getFallbackPriceType());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return anchorInfo;
        }
    }

    public static final String getBuzPriceKey() {
        return buzPriceKey;
    }

    public static final int getFallbackPriceType() {
        return fallbackPriceType;
    }

    public static final int getBuzMsgType() {
        return buzMsgType;
    }

    public final int getPriceType() {
        return priceType;
    }

    public final int getBuzPrice() {
        return buzPrice;
    }

    public final void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public final void setBuzPrice(int buzPrice) {
        this.buzPrice = buzPrice;
    }

}
