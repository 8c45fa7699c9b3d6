/*
 * Requests read-pay information for a chapter over HTTP, with the endpoint chosen by the pay type
 * that matches a pay code. An unknown code, a failed request and an unsuccessful response all
 * yield null rather than an exception.
 */
package com.qq.ac.android.reader.comic.repository;

import androidx.annotation.WorkerThread;

import com.qq.ac.android.bean.httpresponse.ReadPayResopnse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil;
import com.qq.ac.android.reader.comic.pay.PayType;

import java.util.HashMap;

public final class ComicReaderPayRepository {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    @WorkerThread
    public final ReadPayResopnse fetchReadPay(int payCode, String comicId, String chapterId) {
        PayType payType = ComicReaderPayUtil.INSTANCE.getPayType(payCode);
        if (payType == null) {
            return null;
        }
        HashMap <String, String> params = new HashMap<>();
        params.put("comic_id", comicId);
        params.put("chapter_id", chapterId);
        // The type parameter is sent only for codes that isPayIntercept accepts.
        if (ComicReaderPayUtil.isPayIntercept(payCode)) {
            params.put("type", String.valueOf(payCode));
        }
        return requestReadPay(payType, params);
    }

    @WorkerThread
    public final ReadPayResopnse requestReadPay(PayType type, HashMap<String, String> params) {
        String url = RequestHelper.buildUrlWithParams(type.getUrl(), params);
        try {
            ReadPayResopnse response = RequestHelper.getObject(url, ReadPayResopnse.class);
            // Unsuccessful and missing responses both become null, so callers cannot tell them
            // apart.
            if (response == null || !response.isSuccess()) {
                return null;
            }
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
