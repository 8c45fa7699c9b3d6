/*
 * Drives the read-ticket flow for an IReadTicket view. It loads the purchase prompt for a chapter,
 * the bulk-download prompt for a comic and the user's ticket account, and it buys tickets. Each
 * call goes through ReadTicketModel and runs on the getIOThread scheduler. It observes the result
 * on the getMainLooper scheduler and registers the subscription with addSubscribes. The methods
 * share only the view and the model, so this class imposes no call order. After a successful
 * purchase, a broadcast carries the comic, chapter and count.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.ReadTicketBuyIntercept;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.DownloadBuyInterceptResponse;
import com.qq.ac.android.bean.httpresponse.ReadTicketBuyInterceptResponse;
import com.qq.ac.android.bean.httpresponse.UserAccountInfoResponse;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.model.ReadTicketModel;
import com.qq.ac.android.view.interfacev.IReadTicket;

import rx.functions.Action1;

public class ReadTicketPresenter extends BasePresenter {
    public IReadTicket IView;
    public ReadTicketModel model;

    public ReadTicketPresenter(IReadTicket IView){
        this.IView = IView;
        this.model = new ReadTicketModel();
    }


    public void loadTicketIntercept(String chapterId){
        addSubscribes(model.readTicketBuyIntercept(chapterId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<ReadTicketBuyInterceptResponse>() {
                    @Override
                    public void call(ReadTicketBuyInterceptResponse readTicketBuyInterceptResponse) {
                        if(readTicketBuyInterceptResponse != null){
                            if(readTicketBuyInterceptResponse.isSuccess() && readTicketBuyInterceptResponse.getData() != null){
                                if(readTicketBuyInterceptResponse.getData().collTicket != null){
                                    // Each ticket is tagged with the list it came from: 2 for
                                    // collTicket and 1 for borrowTicket. The tags are written into
                                    // the response objects themselves before the data reaches the
                                    // view.
                                    for (ReadTicketBuyIntercept.TicketInfo ticketInfo : readTicketBuyInterceptResponse.getData().collTicket) {
                                        ticketInfo.ticketType = 2;
                                    }
                                }
                                if(readTicketBuyInterceptResponse.getData().borrowTicket != null){
                                    for (ReadTicketBuyIntercept.TicketInfo ticketInfo : readTicketBuyInterceptResponse.getData().borrowTicket) {
                                        ticketInfo.ticketType = 1;
                                    }
                                }

                                IView.showBuyIntercept(readTicketBuyInterceptResponse.getData());
                            }else{
                                // An unsuccessful response sends its server error code to
                                // onTicketCountChanged. A null response or a thrown error sends 0
                                // instead.
                                IView.onTicketCountChanged(readTicketBuyInterceptResponse.getErrorCode());
                            }

                        }else{
                            IView.onTicketCountChanged(0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IView.onTicketCountChanged(0);
                    }
                }));

    }

    public void loadBuyIntercept(String comicId, int totalNum){
        addSubscribes(model.downloadBuyIntercept(comicId, totalNum)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<DownloadBuyInterceptResponse>() {
                    @Override
                    public void call(DownloadBuyInterceptResponse downloadBuyInterceptResponse) {
                        if (downloadBuyInterceptResponse != null) {
                            // Only a successful response with data opens the download prompt.
                            // Null, unsuccessful and error cases all just hide the ticket loading
                            // state.
                            if (downloadBuyInterceptResponse.isSuccess() && downloadBuyInterceptResponse.getData() != null) {
                                IView.showDownloadIntercept(downloadBuyInterceptResponse.getData());
                            } else {
                                IView.hideTicketLoading();
                            }
                        } else {
                            IView.hideTicketLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IView.hideTicketLoading();
                    }
                }));
    }

    /**
     * The type is not sent to the model; it is passed back unchanged to showTicketAccount.
     */
    public void loadAccountInfo(final int type){
        addSubscribes(model.getAccount()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<UserAccountInfoResponse>() {
                    @Override
                    public void call(UserAccountInfoResponse userAccountInfoResponse) {
                        if(userAccountInfoResponse != null){
                            // Null, unsuccessful and failing responses all collapse into
                            // showTicketError.
                            if(userAccountInfoResponse.isSuccess() && userAccountInfoResponse.getData() != null){
                                IView.showTicketAccount(userAccountInfoResponse.getData(), type);
                            }else{
                                IView.showTicketError();
                            }

                        }else{
                            IView.showTicketError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IView.showTicketError();
                    }
                }));
    }

    public void buyTicket(final String comicId, final String chapterId, final int count, final String giftIds){
        addSubscribes(model.buyReadTicket(comicId, chapterId, count, giftIds)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if(baseResponse != null){
                            if(baseResponse.isSuccess()){
                                // On success, the empty state is shown first and then the purchase
                                // is broadcast. chapterId is parsed with Integer.parseInt for the
                                // broadcast, so it must hold a decimal int value.
                                IView.showTicketEmpty();

                                BroadcastManager.sendReadTicketPurchaseSuccess(comicId, Integer.parseInt(chapterId), count);

                            }else{
                                // A server-side failure forwards the error code and message. A
                                // null response or a thrown error sends code 0 with an empty
                                // message.
                                IView.showTicketMessage(baseResponse.getErrorCode(), baseResponse.msg);
                            }
                        }else{
                            IView.showTicketMessage(0, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IView.showTicketMessage(0, "");
                    }
                }));
    }

}
