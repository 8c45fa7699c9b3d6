/*
 * Queries two notice settings, feedback and gift, and reports each one to an INotice view as a
 * boolean. Every load builds a fresh model and runs its request on the getIOThread scheduler. It
 * observes the result on the getMainLooper scheduler and registers the subscription with
 * addSubscribes. The two loads keep no shared state, so they can be called in any order.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.FeedBackNoticeResponse;
import com.qq.ac.android.bean.httpresponse.GiftNoticeResponse;
import com.qq.ac.android.model.FeedBackModel;
import com.qq.ac.android.model.GiftModel;
import com.qq.ac.android.view.interfacev.INotice;

import rx.functions.Action1;

public final class MsgNoticePresenter extends BasePresenter {
    public final INotice view;

    public MsgNoticePresenter(INotice view) {
        this.view = view;
    }

    public final void loadFeedBackNotice() {
        FeedBackModel model = new FeedBackModel();
        addSubscribes(model.checkFeedBackNotice()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<FeedBackNoticeResponse>() {
                    @Override
                    public final void call(FeedBackNoticeResponse feedBackNoticeResponse) {
                        // Any delivered response turns the indicator on, whatever it contains;
                        // only an error passes false.
                        view.showNoticeLoading(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        view.showNoticeLoading(false);
                    }
                }));
    }

    public final void loadGiftNotice() {
        GiftModel model = new GiftModel();
        addSubscribes(model.getGiftNotice()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<GiftNoticeResponse>() {
                    @Override
                    public final void call(GiftNoticeResponse giftNghNoticeResponse) {
                        GiftNoticeResponse.GiftNotice giftNotice = giftNghNoticeResponse.data;
                        // The switch is shown as on when at least one of the daily, special or
                        // friends fields equals 2. For example, values 1, 2, 1 give true, while 1,
                        // 1, 1 give false.
                        if (giftNotice.dailyNotice == 2 || giftNotice.specialNotice == 2
                                || giftNotice.friendsNotice == 2) {
                            view.showNoticeSwitch(true);
                        } else {
                            view.showNoticeSwitch(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        // An error is reported the same way as a response in which none of the
                        // three fields is 2.
                        view.showNoticeSwitch(false);
                    }
                }));
    }
}
