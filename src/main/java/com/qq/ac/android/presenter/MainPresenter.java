/*
 * Fetches the unread-message state and the user's reading info through a MainModel and hands the
 * results to an IMain view. Each request runs on the scheduler from getIOThread. Its result is
 * observed on the scheduler from getMainLooper, and the subscription is handed to addSubscribes.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.MsgNumResponse;
import com.qq.ac.android.bean.httpresponse.UserReadInfoResponse;
import com.qq.ac.android.model.MainModel;
import com.qq.ac.android.view.interfacev.IMain;

import rx.functions.Action1;

public class MainPresenter extends BasePresenter {
    public IMain IView;
    public MainModel model;

    public MainPresenter(IMain IView) {
        this.IView = IView;
        model = new MainModel();
    }

    //检测未读消息
    public void loadMsgNum(){
        addSubscribes(model.getUnreadState().subscribeOn(getIOThread())
                .observeOn(getMainLooper()).subscribe(new Action1<MsgNumResponse>() {
                    @Override
                    public void call(MsgNumResponse msgNumResponse) {
                        // A null response, an unsuccessful response and a thrown error all reach
                        // the view as showMsgNum(null), so showMsgNum must accept null as "no
                        // count".
                        if(msgNumResponse != null && msgNumResponse.isSuccess()){
                            IView.showMsgNum(msgNumResponse);
                        }else{
                            IView.showMsgNum(null);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IView.showMsgNum(null);
                    }
                }));
    }

    public void loadUserReadInfo() {
        addSubscribes(model.getUserReadInfo().subscribeOn(getIOThread())
                .observeOn(getMainLooper()).subscribe(new Action1<UserReadInfoResponse>() {
                    @Override
                    public void call(UserReadInfoResponse userReadInfoResponses) {
                        // Only a successful response that carries data reaches the view. Any other
                        // response is dropped without a view call, and errors go to
                        // defaultErrorAction.
                        if (userReadInfoResponses.isSuccess() && userReadInfoResponses.getData() != null) {
                            IView.showUserReadInfo(userReadInfoResponses);
                        }
                    }
                }, defaultErrorAction()));
    }
}
