/*
 * Builds a gift service that lists a room's gifts and sends a gift by calling
 * SdkServices.askServer with a path. Each call runs the request on a new thread, then parses the
 * JSON answer and calls back on the main thread through a main-looper Handler. Both calls treat an
 * answer as good only when it has a data object and error_code 2. Otherwise onFail gets the
 * answer's msg, or NO_SERVER when askServer returned null. The lifecycle hooks do nothing.
 */
package com.qq.ac.android.live.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.ac.android.live.gift.bean.AnchorGiftInfo;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.TabInfo;
import com.tencent.livesdk.servicefactory.SdkServices;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the room's gift service. Gifts are sold and listed by the live room's server: the live
 * server stand-in (its LiveSDK/gifts and LiveSDK/presentGift) answers, on the main thread.
 */
public final class LiveGiftServiceBuilder implements BaseServiceBuilder {
    /**
     * Message handed to onFail when askServer returns null.
     */
    private static final String NO_SERVER = "live room server unavailable";

    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        return new GiftServiceInterface() {
            // Created once per built service; posting through it makes every callback run on the
            // main thread, so callers may touch views from them.
            private final Handler main = new Handler(Looper.getMainLooper());

            @Override
            public void onCreate(Context context) {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void clearEventOutput() {
            }

            @Override
            public void queryAllGiftsInfo(long roomId, int roomType, OnQueryAllGiftsInfoCallback callback) {
                // A new thread per call keeps the synchronous askServer request off the caller's
                // thread; nothing joins or cancels it.
                new Thread(() -> {
                    JSONObject answer = SdkServices.askServer("LiveSDK/gifts/room_id/" + roomId);
                    main.post(() -> {
                        JSONObject data = answer == null ? null : answer.optJSONObject("data");
                        // The failure code here is always -1, whatever error_code the answer held.
                        if (data == null || answer.optInt("error_code") != 2) {
                            callback.onFail(-1, answer == null ? NO_SERVER : answer.optString("msg"));
                            return;
                        }
                        List<TabInfo> tabs = new ArrayList<>();
                        JSONArray t = data.optJSONArray("tabs");
                        // Each tab's type and name are copied as given, in answer order.
                        for (int i = 0; t != null && i < t.length(); i++) {
                            TabInfo tab = new TabInfo();
                            tab.type = t.optJSONObject(i).optInt("type");
                            tab.name = t.optJSONObject(i).optString("name");
                            tabs.add(tab);
                        }
                        Map<Integer, List<GiftInfo>> gifts = new HashMap<>();
                        JSONArray g = data.optJSONArray("gifts");
                        for (int i = 0; g != null && i < g.length(); i++) {
                            JSONObject o = g.optJSONObject(i);
                            AnchorGiftInfo gift = new AnchorGiftInfo();
                            // Every gift goes into tab 1, whatever tabs the answer lists, so the
                            // map has at most the key 1 and is empty when there is no gifts array.
                            gift.mTabId = 1;
                            gift.mGiftId = o.optLong("gift_id");
                            gift.mGiftName = o.optString("name");
                            gift.mPrice = o.optInt("price");
                            // The stones field becomes buzPrice, and price becomes mPrice. For
                            // example, stones 20 gives priceType 1, while a missing or 0 stones
                            // gives priceType 0.
                            gift.buzPrice = o.optInt("stones");
                            // a gift paid in stones is of the stone price type (1), else of coins (0)
                            gift.priceType = gift.buzPrice > 0 ? 1 : 0;
                            // The small and big icons both get the same icon URL.
                            gift.mSmallIcon = gift.mBigIcon = o.optString("icon");
                            gift.mDefaultCount = 1;
                            if (!gifts.containsKey(gift.mTabId)) gifts.put(gift.mTabId, new ArrayList<>());
                            gifts.get(gift.mTabId).add(gift);
                        }
                        callback.onGetAllGiftsInfo(gifts, tabs);
                    });
                }, "live-gifts").start();
            }

            @Override
            public void presentGift(GiftMessage giftMessage, OnPresentGiftCallback callback) {
                new Thread(() -> {
                    // The path carries the gift id and count, for example gift 12 sent 3 times
                    // asks "LiveSDK/presentGift/gift_id/12/num/3".
                    JSONObject answer = SdkServices.askServer("LiveSDK/presentGift/gift_id/" + giftMessage.mGiftId + "/num/" + giftMessage.mGiftNum);
                    main.post(() -> {
                        JSONObject data = answer == null ? null : answer.optJSONObject("data");
                        if (data == null || answer.optInt("error_code") != 2) {
                            // With no answer the code is -1; otherwise it is the answer's own
                            // error_code, so error_code 5 gives onFail(5, msg).
                            callback.onFail(answer == null ? -1 : answer.optInt("error_code"), answer == null ? NO_SERVER : answer.optString("msg"));
                            return;
                        }
                        // the balance left: coins, and stones as the trans message 1005
                        giftMessage.mBalance = data.optLong("coins");
                        // The stone balance travels as a transparent message of type 1005, beside
                        // the coin balance in mBalance.
                        GiftMessage.TransparentMsg stones = new GiftMessage.TransparentMsg();
                        stones.msgType = 1005;
                        // Encodes the stone count as decimal text in UTF-8: stones 35 becomes the
                        // bytes of "35", and a missing field becomes "0".
                        stones.msgData = String.valueOf(data.optLong("stones")).getBytes(StandardCharsets.UTF_8);
                        // Replaces any earlier trans list, so this 1005 entry is the only one.
                        giftMessage.mMsgComTrans = new ArrayList<>();
                        giftMessage.mMsgComTrans.add(stones);
                        // Hands back the same GiftMessage, now carrying both balances.
                        callback.onPresentGift(giftMessage);
                    });
                }, "live-present-gift").start();
            }
        };
    }
}
