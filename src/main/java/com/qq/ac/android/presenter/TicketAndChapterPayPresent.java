/*
 * Drives the paid-reading and purchase requests for a comic. Each public request method sends one
 * call through one of three models, runs it on the scheduler from getIOThread, delivers results on
 * the scheduler from getMainLooper, and registers the subscription through addSubscribes. Every
 * handler ends in a call on the single ITicketAndChapterPay view given at construction. Thrown
 * errors are never rethrown; they reach the same view method as a failed response, most often with
 * code 0 and an empty message. The models are built once in the constructor and no method depends
 * on another having run first.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.DqPayInfo;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;
import com.qq.ac.android.bean.httpresponse.DqPayInfoResponse;
import com.qq.ac.android.bean.httpresponse.ReadPayResopnse;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;
import com.qq.ac.android.model.ComicInterceptModel;
import com.qq.ac.android.model.DqPayModel;
import com.qq.ac.android.model.TicketAndChapterPayModel;
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * <p/>购买全本漫画和单个章节presenter类
 */
public final class TicketAndChapterPayPresent extends BasePresenter {

    /**
     * The only target of results; it is set at construction and checked for null there.
     */
    public final ITicketAndChapterPay payView;
    /**
     * The models are public and non-final, so they can be replaced after construction; each
     * request method reads the field when it is called.
     */
    public TicketAndChapterPayModel ticketAndChapterPayModel;
    public ComicInterceptModel comicInterceptModel;
    public DqPayModel dqPayModel;

    /**
     * Fails fast with an exception if iview is null, before any field is set.
     */
    public TicketAndChapterPayPresent(ITicketAndChapterPay iview) {
        Intrinsics.checkNotNullParameter(iview, "iview");
        payView = iview;
        ticketAndChapterPayModel = new TicketAndChapterPayModel();
        comicInterceptModel = new ComicInterceptModel();
        dqPayModel = new DqPayModel();
    }

    /**
     * Asks for the buy-all intercept for comicId. When data is present, the caller's comicId,
     * chapterId and picture list are written into it and errCode is set to the fixed value -123
     * before onReadPaySuccess is called. Missing data and a thrown error both call showPayLoading.
     */
    public final void loadReadPay(final String comicId, final String chapterId, final List<Picture> picList) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        Intrinsics.checkNotNullParameter(picList, "picList");
        addSubscribes(comicInterceptModel.buyAllIntercept(comicId)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<ReadPayResopnse>() {
                // The response itself is not null-checked here or in the two other read-pay
                // loaders, so a null response throws on getData.
                @Override
                public final void call(ReadPayResopnse resopnse) {
                    // getData is re-read before each setter and each read is null-checked on its
                    // own; a null on the last read skips the view call.
                    if (resopnse.getData() != null) {
                        ReadPayInfo data = resopnse.getData();
                        if (data != null) {
                            data.setComicId(comicId);
                        }

                        ReadPayInfo data2 = resopnse.getData();
                        if (data2 != null) {
                            data2.setChapterId(chapterId);
                        }
                        ReadPayInfo data3 = resopnse.getData();
                        if (data3 != null) {
                            data3.setPictureList(picList);
                        }
                        ReadPayInfo data4 = resopnse.getData();
                        if (data4 != null) {
                            data4.setErrCode(-123);
                        }
                        ReadPayInfo data5 = resopnse.getData();
                        if (data5 == null) {
                            return;
                        }

                        payView.onReadPaySuccess(data5);
                    } else {
                        payView.showPayLoading();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    // A request error looks the same to the view as a response without data.
                    payView.showPayLoading();
                }
            }));
    }

    /**
     * Buys a chapter through buyChapterByWaitTime. On success, the expiry time taken from data, as
     * text, goes to showPayError, or an empty string if there is no data. A failed response passes
     * its code and msg to showChapterPayError.
     */
    public final void buyChapter(String comicId, String chapterId) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        addSubscribes(ticketAndChapterPayModel.buyChapterByWaitTime(comicId, chapterId)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<BuyChapterResponse>() {
                @Override
                public final void call(BuyChapterResponse response) {
                    // A null response throws here rather than taking the failure branch.
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    if (response.isSuccess()) {
                        BuyChapterResponse.BuyChapterData data = response.data;
                        String expireText;
                        // With data present the expiry becomes its string form; with data null the
                        // view gets an empty string.
                        if (data == null || (expireText = String.valueOf(data.expireTime)) == null) {
                            expireText = "";
                        }
                        payView.showPayError(expireText);
                    } else {
                        int errorCode = response.getErrorCode();
                        String msg = response.msg;
                        Intrinsics.checkNotNullExpressionValue(msg, "response.msg");
                        payView.showChapterPayError(errorCode, msg);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    // With no response to read, a code of 0 and an empty message are sent.
                    payView.showChapterPayError(0, "");
                }
            }));
    }

    /**
     * Spends a ticket of ticketType on a chapter, with isMemberPrice forwarded to the model. On
     * success, showPayMessage gets the ticket type and the expiry text; that text defaults to "0"
     * when data is null, not the empty string buyChapter uses. Failures go to showTicketPayError.
     */
    public final void buyChapterWithTicket(String comicId, String chapterId, final String ticketType, boolean isMemberPrice) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        Intrinsics.checkNotNullParameter(ticketType, "ticketType");
        addSubscribes(ticketAndChapterPayModel.buyChapterWithTicket(comicId, chapterId, ticketType, isMemberPrice)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<BuyChapterResponse>() {
                @Override
                public final void call(BuyChapterResponse response) {
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    if (response.isSuccess()) {
                        // Runs only on success and before the view is told, so a failed or thrown
                        // purchase is never reported as a consumed ticket.
                        UserTaskHelper.onConsumeTicket();
                        BuyChapterResponse.BuyChapterData data = response.data;
                        String expireTime;
                        if (data == null || (expireTime = String.valueOf(data.expireTime)) == null) {
                            expireTime = "0";
                        }
                        payView.showPayMessage(ticketType, expireTime);
                    } else {
                        int errorCode = response.getErrorCode();
                        String msg = response.msg;
                        Intrinsics.checkNotNullExpressionValue(msg, "response.msg");
                        payView.showTicketPayError(errorCode, msg);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    payView.showTicketPayError(0, "");
                }
            }));
    }

    /**
     * Buys the full comic through buyFullComic. Success calls onBuyFullComicSuccess with no
     * payload. Failures go to showTicketPayResult with the response code and message, or with 0
     * and an empty string for a thrown error.
     */
    public final void applyTicket(String comicId) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        addSubscribes(ticketAndChapterPayModel.buyFullComic(comicId)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<BaseResponse>() {
                @Override
                public final void call(BaseResponse response) {
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    if (response.isSuccess()) {
                        payView.onBuyFullComicSuccess();
                    } else {
                        int errorCode = response.getErrorCode();
                        String msg = response.msg;
                        Intrinsics.checkNotNullExpressionValue(msg, "response.msg");
                        payView.showTicketPayResult(errorCode, msg);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    payView.showTicketPayResult(0, "");
                }
            }));
    }

    /**
     * Buys count read tickets of ticketType. The view hears of the change only on success, and it
     * gets back the caller's own ticketType and count, not values read from the response. Failures
     * go to showChapterPayStatus.
     */
    public final void useTicket(String comicId, final String ticketType, final int count) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(ticketType, "ticketType");
        addSubscribes(ticketAndChapterPayModel.buyReadTicket(comicId, ticketType, count)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<BaseResponse>() {
                @Override
                public final void call(BaseResponse response) {
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    if (response.isSuccess()) {
                        payView.onTicketPayCountChanged(ticketType, count);
                    } else {
                        int errorCode = response.getErrorCode();
                        String msg = response.msg;
                        Intrinsics.checkNotNullExpressionValue(msg, "response.msg");
                        payView.showChapterPayStatus(errorCode, msg);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    payView.showChapterPayStatus(0, "");
                }
            }));
    }

    /**
     * Buys one volume; on success the whole response object is handed to onPayResponse. Failures
     * use the same showChapterPayStatus callback as useTicket.
     */
    public final void buyVolume(String comicId, String volumeId) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(volumeId, "volumeId");
        addSubscribes(ticketAndChapterPayModel.buyVolume(comicId, volumeId)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<BaseResponse>() {
                @Override
                public final void call(BaseResponse response) {
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    if (response.isSuccess()) {
                        payView.onPayResponse(response);
                    } else {
                        int errorCode = response.getErrorCode();
                        String msg = response.msg;
                        Intrinsics.checkNotNullExpressionValue(msg, "response.msg");
                        payView.showChapterPayStatus(errorCode, msg);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    payView.showChapterPayStatus(0, "");
                }
            }));
    }

    /**
     * Unlike the other request methods, comicId is not null-checked here. The pay type list
     * reaches showDqTypeList only when the response succeeds and its data holds a non-null,
     * non-empty payTypeList. A failed response, a missing or empty list, or a thrown error calls
     * getDqPayError.
     */
    public final void loadDqPayInfo(String comicId) {
        addSubscribes(dqPayModel.getDqPayInfo(comicId)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<DqPayInfoResponse>() {
                @Override
                public final void call(DqPayInfoResponse response) {
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    if (response.isSuccess()) {
                        DqPayInfo data = response.getData();
                        // Checks both data and its list before reading the size; a null at either
                        // level skips straight to getDqPayError.
                        if ((data != null ? data.payTypeList : null) != null) {
                            DqPayInfo data1 = response.getData();
                            ArrayList<DqPayInfo.DqTypeInfo> payTypeList;
                            int size;
                            if (data1 != null && (payTypeList = data1.payTypeList) != null) {
                                size = payTypeList.size();
                            } else {
                                size = 0;
                            }
                            // For example, a list of three types gives size 3 and is shown, while
                            // an empty list gives size 0 and falls through to getDqPayError.
                            if (size != 0) {
                                DqPayInfo data2 = response.getData();
                                if (data2 != null) {
                                    ArrayList<DqPayInfo.DqTypeInfo> payTypeList1 = data2.payTypeList;
                                    if (payTypeList1 != null) {
                                        payView.showDqTypeList(payTypeList1);
                                        return;
                                    }
                                }
                                // Reached only if data or its list turns null between reads; then
                                // neither view callback runs.
                                return;
                            }
                        }
                    }
                    // Reached by a failed response, missing data, or a null or empty list.
                    payView.getDqPayError();
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    payView.getDqPayError();
                }
            }));
    }

    /**
     * Returns the same view instance held in payView.
     */
    public final ITicketAndChapterPay getView() {
        return payView;
    }

    /**
     * Does the same enrichment as loadReadPay, but goes through payIntercept with payType and sets
     * errCode to payType itself; for example, payType 2 gives errCode 2. The view gets the data
     * plus chapterId through showReadPayStatus. Without data, the response's error code goes to
     * onPayProgressChanged.
     */
    public final void loadReadPayByType(final String comicId, final String chapterId, final List<Picture> picList, final int payType) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        Intrinsics.checkNotNullParameter(picList, "picList");
        addSubscribes(comicInterceptModel.payIntercept(comicId, chapterId, payType)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<ReadPayResopnse>() {
                @Override
                public final void call(ReadPayResopnse resopnse) {
                    if (resopnse.getData() != null) {
                        ReadPayInfo data = resopnse.getData();
                        if (data != null) {
                            data.setComicId(comicId);
                        }

                        ReadPayInfo data2 = resopnse.getData();
                        if (data2 != null) {
                            data2.setChapterId(chapterId);
                        }
                        ReadPayInfo data3 = resopnse.getData();
                        if (data3 != null) {
                            data3.setPictureList(picList);
                        }
                        ReadPayInfo data4 = resopnse.getData();
                        if (data4 != null) {
                            data4.setErrCode(payType);
                        }
                        ReadPayInfo data5 = resopnse.getData();
                        if (data5 == null) {
                            return;
                        }

                        payView.showReadPayStatus(data5, chapterId);
                    } else {
                        payView.onPayProgressChanged(resopnse.getErrorCode());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    // A thrown error reports progress code 0 through the same callback used for a
                    // response without data.
                    payView.onPayProgressChanged(0);
                }
            }));
    }

    /**
     * Does the same enrichment through readPayIntercept, with errCode fixed at -119, and passes
     * the data with chapterId to showReadPayInfo. Missing data sends the response error code to
     * onPayCountChanged, or 0 for a thrown error.
     */
    public final void loadReadPayNoTicket(final String comicId, final String chapterId, final List<Picture> picList) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        Intrinsics.checkNotNullParameter(picList, "picList");
        addSubscribes(comicInterceptModel.readPayIntercept(comicId, chapterId)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<ReadPayResopnse>() {
                @Override
                public final void call(ReadPayResopnse resopnse) {
                    if (resopnse.getData() != null) {
                        ReadPayInfo data = resopnse.getData();
                        if (data != null) {
                            data.setComicId(comicId);
                        }

                        ReadPayInfo data2 = resopnse.getData();
                        if (data2 != null) {
                            data2.setChapterId(chapterId);
                        }
                        ReadPayInfo data3 = resopnse.getData();
                        if (data3 != null) {
                            data3.setPictureList(picList);
                        }
                        ReadPayInfo data4 = resopnse.getData();
                        if (data4 != null) {
                            data4.setErrCode(-119);
                        }
                        ReadPayInfo data5 = resopnse.getData();
                        if (data5 == null) {
                            return;
                        }

                        payView.showReadPayInfo(data5, chapterId);
                    } else {
                        payView.onPayCountChanged(resopnse.getErrorCode());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    payView.onPayCountChanged(0);
                }
            }));
    }

    /**
     * Claims tickets gift tickets for comicId. status is not sent to the model; it is only passed
     * back to onPayStatusChanged on success. Failures call showPayResult with the requested ticket
     * count first, then the error code and message, or 0 and an empty string for a thrown error.
     */
    public final void applyCoupon(String comicId, final int tickets, final int status) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        addSubscribes(ticketAndChapterPayModel.receiveGiftTickets(comicId, tickets)
            .subscribeOn(getIOThread())
            .observeOn(getMainLooper())
            .subscribe(new Action1<BaseResponse>() {
                @Override
                public final void call(BaseResponse response) {
                    Intrinsics.checkNotNullExpressionValue(response, "response");
                    if (response.isSuccess()) {
                        payView.onPayStatusChanged(tickets, status);
                    } else {
                        int ticketCount = tickets;
                        int errorCode = response.getErrorCode();
                        String msg = response.msg;
                        Intrinsics.checkNotNullExpressionValue(msg, "response.msg");
                        payView.showPayResult(ticketCount, errorCode, msg);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    payView.showPayResult(tickets, 0, "");
                }
            }));
    }

}
