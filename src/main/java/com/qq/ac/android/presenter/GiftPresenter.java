/*
 * Loads the gift page's banner and notice through GiftModel on the scheduler from getIOThread,
 * delivering results to the IGift view on the scheduler from getMainLooper. The two loads share no
 * state in this class and each reports only its own result.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.GiftBannerResponse;
import com.qq.ac.android.bean.httpresponse.GiftNoticeResponse;
import com.qq.ac.android.model.GiftModel;
import com.qq.ac.android.view.interfacev.IGift;

import rx.functions.Action1;

public class GiftPresenter extends BasePresenter {
    public GiftModel giftModel;
    public IGift view;

    public GiftPresenter(IGift view) {
        this.view = view;
        this.giftModel = new GiftModel();
    }

    public void loadGiftBanner() {
        addSubscribes(this.giftModel.getGiftBanner().subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<GiftBannerResponse>() {
            @Override
            public void call(GiftBannerResponse giftBannerResponse) {
                // A null or unsuccessful banner response and a thrown error both show the empty
                // state.
                if (giftBannerResponse == null || !giftBannerResponse.isSuccess()) {
                    GiftPresenter.this.view.showGiftEmpty();
                } else {
                    GiftPresenter.this.view.showGiftBanner(giftBannerResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GiftPresenter.this.view.showGiftEmpty();
            }
        }));
    }

    public void loadGiftNotice() {
        addSubscribes(this.giftModel.getGiftNotice().subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<GiftNoticeResponse>() {
            @Override
            public void call(GiftNoticeResponse giftNoticeResponse) {
                // A null or failed notice response is dropped without any view call, and thrown
                // errors go to defaultErrorAction rather than to the view.
                if (giftNoticeResponse != null && giftNoticeResponse.isSuccess()) {
                    GiftPresenter.this.view.showGiftNotice(giftNoticeResponse);
                }
            }
        }, defaultErrorAction()));
    }
}
