/*
 * Loads one page of a user's fans on the IO thread and reports on the main looper: a successful
 * response with a list goes to showFansList with the page and the hasMore flag, and any other
 * outcome calls onFansCountChanged with the page and a code.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.FansListResponse;
import com.qq.ac.android.model.FansListModel;
import com.qq.ac.android.view.interfacev.IFans;

import rx.functions.Action1;

public class FansListPresenter extends BasePresenter {
    public IFans view;
    public FansListModel model;

    public FansListPresenter(IFans view) {
        this.view = view;
        model = new FansListModel();
    }

    /**
     * refresh, userId and page are forwarded to the model unchanged; page is also echoed back to
     * every view callback.
     */
    public void loadFans(final boolean refresh, String userId, final int page) {
        addSubscribes(model.getFansList(refresh, userId, page)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<FansListResponse>() {
                    @Override
                    public void call(FansListResponse response) {
                        if (response != null) {
                            if (response.isSuccess() && response.getFansList() != null) {
                                view.showFansList(page, response.getFansList(), response.hasMore());
                            } else {
                                // A failed response, or a successful one without a list, passes
                                // the server error code; a null response or a thrown error passes
                                // 0 instead.
                                view.onFansCountChanged(page, response.getErrorCode());
                            }
                        } else {
                            view.onFansCountChanged(page, 0);
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        view.onFansCountChanged(page, 0);
                    }
                }));
    }
}
