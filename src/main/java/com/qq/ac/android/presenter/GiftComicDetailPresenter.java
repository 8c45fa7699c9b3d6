/*
 * Claims gifts from a comic detail screen through GiftModel, either a special gift by id or a
 * daily gift, and reports to the IGiftComicDetail view. Each request runs on the scheduler from
 * getIOThread and reports on the scheduler from getMainLooper. Success passes the gift and
 * response to onGiftSent, and every failure ends in showGiftError with a message or null.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.model.GiftModel;
import com.qq.ac.android.view.interfacev.IGiftComicDetail;

import rx.functions.Action1;

public class GiftComicDetailPresenter extends BasePresenter {
    public GiftModel giftModel;
    public IGiftComicDetail view;

    public GiftComicDetailPresenter(IGiftComicDetail view) {
        this.view = view;
        this.giftModel = new GiftModel();
    }

    /**
     * The numeric specialGiftId is sent as its decimal string, so 42 becomes "42".
     */
    public void receiveComicGift(final Gift gift) {
        addSubscribes(this.giftModel.addSpecialGift(String.valueOf(gift.specialGiftId)).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<AddGiftResponse>() {
            @Override
            public void call(AddGiftResponse addGiftResponse) {
                if (addGiftResponse == null || !addGiftResponse.isSuccess()) {
                    // The server's msg is forwarded when a response exists; a missing response or
                    // a thrown error gives null.
                    GiftComicDetailPresenter.this.view.showGiftError(addGiftResponse != null ? addGiftResponse.msg : null);
                    return;
                }
                GiftComicDetailPresenter.this.view.onGiftSent(gift, addGiftResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GiftComicDetailPresenter.this.view.showGiftError(null);
            }
        }));
    }

    public void receiveGift(final Gift gift) {
        addSubscribes(this.giftModel.addDailyGift(gift).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<AddGiftResponse>() {
            @Override
            public void call(AddGiftResponse addGiftResponse) {
                if (addGiftResponse == null || !addGiftResponse.isSuccess()) {
                    // -1207: no coupons left
                    String message = (addGiftResponse == null || addGiftResponse.getErrorCode() != -1207) ? null : "领取失败，券已领光";
                    GiftComicDetailPresenter.this.view.showGiftError(message);
                    return;
                }
                GiftComicDetailPresenter.this.view.onGiftSent(gift, addGiftResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GiftComicDetailPresenter.this.view.showGiftError(null);
            }
        }));
    }
}
