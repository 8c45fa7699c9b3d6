/*
 * Contract a gift panel adapter must meet. It extends the SDK's GiftPanelComponentAdapter with
 * getters for the room's services and with the calls the panel makes to query gifts and balance,
 * send gifts and start charging. Query, balance and send results come back through the given
 * callbacks, not as return values.
 */
package com.qq.ac.android.live.gift;

import com.qq.ac.android.live.noble.LiveUserExtInfoService;
import com.qq.ac.android.live.roominfo.RoomInfoService;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.ChargeCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider;
import com.tencent.ilive.giftpanelcomponent_interface.callback.UiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleUiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.model.GiftUserInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;

/**
 * What the app's gift panel needs from the room, beyond the SDK's panel adapter: the user's noble
 * info and the room's fan club info, and the room services it works with.
 */
public interface CustomGiftPanelComponentAdapter extends GiftPanelComponentAdapter {
    LiveUserExtInfoService getLiveUserExtInfoService();

    RoomInfoService getRoomInfoService();

    ActivityLifeService getActivityLifeService();

    AppGeneralInfoService getAppGeneralInfoService();

    ChannelInterface getChannel();

    DataReportInterface getDataReport();

    HttpInterface getHttp();

    LogInterface getLogger();

    ImageLoaderInterface getImageLoaderInterface();

    ToastInterface getToast();

    /**
     * Supplies the panel's balance and charge text look; GiftResProvider is one such provider,
     * returning 0 and null to keep the panel's own.
     */
    GiftPanelResProvider getResProvider();

    GiftUserInfo getGiftUserInfo();

    /**
     * Returns a URL string built from a gift's icon value and a timestamp.
     */
    String getGiftLogoUrl(String giftIcon, long timestamp);

    long getRoomId();

    /**
     * The gifts for the request arrive through serviceCallback.
     */
    void queryAllGifts(OpenPanelReq req, UiServiceCallback serviceCallback);

    /**
     * The balance result arrives through the callback, not as a return value.
     */
    void queryTBalance(UiServiceCallback callback);

    /**
     * The outcome of sending arrives through uiServiceCallback.
     */
    void sendGift(PanelSendGiftEvent event, SimpleUiServiceCallback uiServiceCallback);

    /**
     * Starts the charge action, and the implementation reports back through chargeCallback.
     */
    void onChargeJump(ChargeCallback chargeCallback);
}
