/*
 * Runs two novel purchase requests through BuyNovelModel and reports to the view given at
 * construction. Both requests are subscribed on the IO scheduler, deliver on the main looper, and
 * are registered through addSubscribes. A response or error only ever reaches the view through its
 * callbacks, and the view is never null-checked.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.readengine.bean.response.BuyNovelInfoResponse;
import com.qq.ac.android.readengine.model.BuyNovelModel;
import com.qq.ac.android.readengine.ui.interfacev.IBuyNovel;

import rx.functions.Action1;

public final class BuyNovelPresenter extends BasePresenter {

    /**
     * Created in the constructor, but not final, so it can be replaced before a request is made.
     */
    public BuyNovelModel model;
    public final IBuyNovel view;

    public BuyNovelPresenter(IBuyNovel iView) {
        this.view = iView;
        model = new BuyNovelModel();
    }

    /**
     * Any response body ends in onBuyNovelFinished; isSuccess is not checked here. Only a thrown
     * error reaches onBuyNovelFailed.
     */
    public final void buyNovel(String novelId) {

        addSubscribes(model
                .buyNovel(novelId)

                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse response) {
                        // The response object is ignored, so a refused purchase reports the same
                        // completion as a successful one.
                        getView().onBuyNovelFinished();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable t) {
                        IBuyNovel view = getView();
                        view.onBuyNovelFailed(t);
                    }

                }));

    }

    /**
     * showDialog is captured as final so the callback can hand it to onBuyNovelLoaded unchanged
     * with the response. A thrown error goes to onBuyNovelInfoFailed and drops showDialog.
     */
    public final void loadBuyNovelInfo(String novelId, final boolean showDialog) {

        addSubscribes(model
                .getBuyNovelInfo(novelId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BuyNovelInfoResponse>() {
                    @Override
                    public final void call(BuyNovelInfoResponse response) {
                        getView().onBuyNovelLoaded(response, showDialog);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable t) {
                        getView().onBuyNovelInfoFailed(t);
                    }

                }));

    }

    public final IBuyNovel getView() {
        return view;
    }
}
