/*
 * Fetches pay info for a pay type and prize data for a prize id on the IO thread, then passes each
 * raw response to the view on the main looper without checking it for null or failure. Errors go
 * to getDqPayError for pay info and to showDqPayLoading for prizes.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.DqPayInfoResponse;
import com.qq.ac.android.bean.httpresponse.GetPrizesResponse;
import com.qq.ac.android.model.DqPayModel;
import com.qq.ac.android.view.interfacev.IDqPay;

import rx.functions.Action1;

public final class DqPayPresenter extends BasePresenter {
    public final IDqPay view;
    public final DqPayModel model;

    public DqPayPresenter(IDqPay view) {
        super();
        this.view = view;

        model = new DqPayModel();
    }

    public final void loadPayInfo(String payType) {
        addSubscribes(model.getDqPayInfo(payType)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<DqPayInfoResponse>() {
                    // The response may be null or unsuccessful; the view receives it as it is and
                    // has to check it itself.
                    public final void call(DqPayInfoResponse response) {
                        IDqPay dqPay = view;
                        dqPay.showDqPayInfo(response);
                    }
                }, new Action1<Throwable>() {
                    public final void call(Throwable throwable) {
                        view.getDqPayError();
                    }
                }));
    }

    public final void loadPrizes(String prizeId) {
        addSubscribes(model.getPrizes(prizeId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<GetPrizesResponse>() {
                    public final void call(GetPrizesResponse response) {
                        IDqPay dqPay = view;
                        dqPay.showPrizes(response);
                    }
                }, new Action1<Throwable>() {
                    public final void call(Throwable throwable) {
                        view.showDqPayLoading();
                    }
                }));
    }
}
