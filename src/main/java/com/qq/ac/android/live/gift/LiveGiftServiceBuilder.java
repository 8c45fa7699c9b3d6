package com.qq.ac.android.live.gift;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the room's gift service. Gifts are sold and listed by the live room's server, which this
 * app does not reach: the gift list and every present answer with a failure.
 */
public final class LiveGiftServiceBuilder implements BaseServiceBuilder {
    private static final String NO_SERVER = "live room server unavailable";

    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        return new GiftServiceInterface() {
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
                callback.onFail(-1, NO_SERVER);
            }

            @Override
            public void presentGift(GiftMessage giftMessage, OnPresentGiftCallback callback) {
                callback.onFail(-1, NO_SERVER);
            }
        };
    }
}
