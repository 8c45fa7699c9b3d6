/*
 * Pay view callbacks for ticket and chapter purchases: results and errors with codes and messages,
 * type lists, read-pay info and status, progress and count changes, and loading. Two members have
 * defaults: resetPayState forwards to a static helper in the nested DefaultImpls, and
 * onPayCountChanged does nothing.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.DqPayInfo;
import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.bean.httpresponse.BaseResponse;

import kotlin.Metadata;

import java.util.ArrayList;

public interface ITicketAndChapterPay {

    void showTicketPayResult(int result, String toActivity);

    void getDqPayError();

    void showPayResult(int code, int result, String errorMsg);

    void showDqTypeList(ArrayList<DqPayInfo.DqTypeInfo> dqTypeInfos);

    void onPayProgressChanged(int progress);

    void showPayError(String errorMsg);

    void showTicketPayError(int code, String errorMsg);

    void showChapterPayStatus(int type, String toActivity);

    void showReadPayInfo(ReadPayInfo payInfo, String comicId);

    void showPayLoading();

    void showReadPayStatus(ReadPayInfo payInfo, String toActivity);

    void showPayMessage(String message, String toActivity);

    void showChapterPayError(int code, String errorMsg);

    void onTicketPayCountChanged(String chapterId, int count);

    void onPayStatusChanged(int type, int payNum);

    void onReadPaySuccess(ReadPayInfo readPayInfo);

    void hidePayLoading();

    void onPayResponse(BaseResponse baseResponse);

    /** The whole book was bought with tickets. */
    void onBuyFullComicSuccess();

    /**
     * Forwards this instance and the type to DefaultImpls.resetPayState, whose body is empty, so
     * the call has no effect unless an implementer overrides this method.
     */
    default void resetPayState(int type) {
        DefaultImpls.resetPayState(this, type);
    }

    /** The number of chapters to pay for changed; nothing to do unless the view shows it. */
    default void onPayCountChanged(int payCount) {
    }


    @Metadata
    public static final class DefaultImpls {
        public static void resetPayState(ITicketAndChapterPay pay, int payMode) {
        }
    }
}
