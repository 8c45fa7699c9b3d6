/*
 * Sends an auto-buy setting for one comic through BuyModel and reports the outcome to an
 * ICancelAutoBuy view.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.model.BuyModel;
import com.qq.ac.android.view.interfacev.ICancelAutoBuy;

import kotlin.jvm.internal.Intrinsics;

public final class AutoBuySetPresenter extends BasePresenter {
    public final ICancelAutoBuy view;
    public final BuyModel model;

    public AutoBuySetPresenter(ICancelAutoBuy iCancelAutoBuy) {
        // The view must be non-null, since both callbacks use it without a check.
        Intrinsics.checkNotNullParameter(iCancelAutoBuy, "view");
        this.view = iCancelAutoBuy;
        model = new BuyModel();
    }

    /**
     * type and status are final so the callbacks can pass them back to the view with the result.
     */
    public final void setAutoBuy(String comicId, final int type, final int status) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        addSubscribes(model.setAutoBuy(comicId, type, status)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new rx.functions.Action1<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse baseResponse) {
                        // A null response produces no callback at all, neither result nor error.
                        if (baseResponse != null) {
                            // The raw response is passed on, so the view judges success from it.
                            view.onCancelResult(baseResponse, type, status);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                        // A failed request reaches onError without the type or status.
                        view.onError();
                    }
                }));
    }
}
