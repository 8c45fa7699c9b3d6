/*
 * Sends an add-special-gift request for the given string. When the server reports success, it
 * tells the view to show the gift at the given position for the given ChannelWindowItem. The
 * request runs on RxJava's IO scheduler and delivers on the Android main thread.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.model.GiftModel;
import com.qq.ac.android.view.ChannelWindowItem;
import com.qq.ac.android.view.interfacev.IChannelGift;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChannelGiftPresenter extends BasePresenter {
    public GiftModel model;
    public IChannelGift view;

    public ChannelGiftPresenter(IChannelGift iChannelGift) {
        this.view = iChannelGift;
        this.model = new GiftModel();
    }

    public void addGift(String str, final int position, final ChannelWindowItem channelWindowItem) {
        addSubscribes(this.model.addSpecialGift(str).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AddGiftResponse>() {
            @Override
            public void call(AddGiftResponse addGiftResponse) {
                // A null or unsuccessful response is ignored without any view callback. Thrown
                // errors go to defaultErrorAction.
                if (addGiftResponse != null && addGiftResponse.isSuccess()) {
                    ChannelGiftPresenter.this.view.showGift(position, channelWindowItem);
                }
            }
        }, defaultErrorAction()));
    }
}
