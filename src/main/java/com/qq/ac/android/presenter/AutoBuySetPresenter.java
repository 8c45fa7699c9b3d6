package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.model.BuyModel;
import com.qq.ac.android.view.interfacev.ICancelAutoBuy;

import h.y.c.s;

public final class AutoBuySetPresenter extends BasePresenter {
    public final ICancelAutoBuy view;
    public final BuyModel model;

    public AutoBuySetPresenter(ICancelAutoBuy iCancelAutoBuy) {
        s.f(iCancelAutoBuy, "view");
        this.view = iCancelAutoBuy;
        model = new BuyModel();
    }

    /**
     * type and status are passed back to onCancelResult so the view knows which setting the result
     * belongs to.
     */
    public final void setAutoBuy(String comicId, final int type, final int status) {
        s.f(comicId, "comicId");
        addSubscribes(model.setAutoBuy(comicId, type, status)
                .E(getIOThread())
                .o(getMainLooper())
                .D(new n.k.b<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse baseResponse) {
                        // A null response is dropped: neither onCancelResult nor onError is
                        // called.
                        if (baseResponse != null) {
                            view.onCancelResult(baseResponse, type, status);
                        }
                    }
                }, new n.k.b<Throwable>() {
                    @Override
                    public final void call(Throwable th) {
                        view.onError();
                    }
                }));
    }
}
