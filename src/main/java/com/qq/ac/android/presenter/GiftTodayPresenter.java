/*
 * Handles today's gift screen: paging the daily gift list, claiming a daily gift and exchanging a
 * VCardGift, each via GiftModel on the scheduler from getIOThread with results on the scheduler
 * from getMainLooper. The IGiftToday view receives the list or hideLoading, the claimed gift or an
 * error message, and the exchanged card or an error code.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.VCardGift;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.GiftListResponse;
import com.qq.ac.android.model.GiftModel;
import com.qq.ac.android.view.interfacev.IGiftToday;

import rx.functions.Action1;

public class GiftTodayPresenter extends BasePresenter {
    public GiftModel giftModel;
    public IGiftToday view;

    public GiftTodayPresenter(IGiftToday view) {
        this.view = view;
        this.giftModel = new GiftModel();
    }

    /**
     * A null or unsuccessful page and a thrown error both end in hideLoading, so the view is only
     * ever given a successful list response.
     */
    public void loadTodayGiftList(int page) {
        addSubscribes(this.giftModel.getDailyGift(page).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<GiftListResponse>() {
            @Override
            public void call(GiftListResponse giftListResponse) {
                if (giftListResponse == null || !giftListResponse.isSuccess()) {
                    GiftTodayPresenter.this.view.hideLoading();
                } else {
                    GiftTodayPresenter.this.view.showTodayGiftList(giftListResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GiftTodayPresenter.this.view.hideLoading();
            }
        }));
    }

    public void receiveTodayGift(final Gift gift) {
        addSubscribes(this.giftModel.addDailyGift(gift).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<AddGiftResponse>() {
            @Override
            public void call(AddGiftResponse addGiftResponse) {
                if (addGiftResponse == null || !addGiftResponse.isSuccess()) {
                    // -1207: all prizes handed out
                    String message = (addGiftResponse == null || addGiftResponse.getErrorCode() != -1207) ? null : "奖品已发放完毕，下次加油哦";
                    GiftTodayPresenter.this.view.showTodayGiftError(message);
                    return;
                }
                GiftTodayPresenter.this.view.onTodayGiftSent(gift, addGiftResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GiftTodayPresenter.this.view.showTodayGiftError(null);
            }
        }));
    }

    /**
     * Sends the card's comicId, prizeType and receiveType to receiveVClubGift; on success the
     * original vCardGift, not the response, is shown.
     */
    public void exchangeVCardGift(final VCardGift vCardGift) {
        addSubscribes(this.giftModel.receiveVClubGift(vCardGift.comicId, vCardGift.prizeType, vCardGift.receiveType).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse == null || !baseResponse.isSuccess()) {
                    // A failed response reports its own error code, while a null response reports
                    // 0, the same value a thrown error reports.
                    GiftTodayPresenter.this.view.onTodayGiftCountChanged(baseResponse == null ? 0 : baseResponse.getErrorCode());
                } else {
                    GiftTodayPresenter.this.view.showVCardGift(vCardGift);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GiftTodayPresenter.this.view.onTodayGiftCountChanged(0);
            }
        }));
    }
}
