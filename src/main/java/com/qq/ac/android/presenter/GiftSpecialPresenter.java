/*
 * Pages through special gifts and claims one through GiftModel, running each request on the
 * scheduler from getIOThread and updating the IGiftSpecial view on the scheduler from
 * getMainLooper. Failures map to hideLoading for the list and to showSpecialGiftEmpty for a claim.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.bean.httpresponse.GiftListResponse;
import com.qq.ac.android.model.GiftModel;
import com.qq.ac.android.view.interfacev.IGiftSpecial;

import rx.functions.Action1;

public class GiftSpecialPresenter extends BasePresenter {
    public GiftModel giftModel;
    public IGiftSpecial view;

    public GiftSpecialPresenter(IGiftSpecial view) {
        this.view = view;
        this.giftModel = new GiftModel();
    }

    public void loadSpecialGiftList(int page) {
        addSubscribes(this.giftModel.getSpecialGift(page).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<GiftListResponse>() {
            @Override
            public void call(GiftListResponse giftListResponse) {
                // Unlike the claim path, the list path checks only for null: an unsuccessful
                // response is still handed to showSpecialGiftList, which has to inspect it.
                if (giftListResponse != null) {
                    GiftSpecialPresenter.this.view.showSpecialGiftList(giftListResponse);
                } else {
                    GiftSpecialPresenter.this.view.hideLoading();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GiftSpecialPresenter.this.view.hideLoading();
            }
        }));
    }

    public void receiveSpecialGift(final Gift gift) {
        // specialGiftId is sent as its decimal string, the same request
        // GiftComicDetailPresenter.receiveComicGift makes, but a failure here carries no message
        // to the view.
        addSubscribes(this.giftModel.addSpecialGift(String.valueOf(gift.specialGiftId)).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<AddGiftResponse>() {
            @Override
            public void call(AddGiftResponse addGiftResponse) {
                if (addGiftResponse == null || !addGiftResponse.isSuccess()) {
                    GiftSpecialPresenter.this.view.showSpecialGiftEmpty();
                } else {
                    GiftSpecialPresenter.this.view.onSpecialGiftSent(gift, addGiftResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GiftSpecialPresenter.this.view.showSpecialGiftEmpty();
            }
        }));
    }
}
