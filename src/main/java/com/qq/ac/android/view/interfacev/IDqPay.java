/*
 * Pay screen callbacks: prizes, pay info, loading, and a fetch error; like IComicLast, it extends
 * no base view interface.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.DqPayInfoResponse;
import com.qq.ac.android.bean.httpresponse.GetPrizesResponse;

public interface IDqPay {
    void showPrizes(GetPrizesResponse response);

    void showDqPayInfo(DqPayInfoResponse response);

    void showDqPayLoading();

    void getDqPayError();
}
