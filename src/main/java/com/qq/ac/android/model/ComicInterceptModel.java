/*
 * Builds deferred RxJava requests for the pay-intercept screens shown while reading. It also
 * builds a report of recommended reading and a chapter purchase unlocked by an ad. Each method
 * wraps one call to RequestHelper in Observable.create, so nothing is sent until subscription, and
 * the request then runs on the subscribing thread. Every method except buyChapter sends its
 * parameters through buildUrlWithParams as a GET query; buyChapter posts a signed form instead.
 * The only shared state is the static SecureRandom, which randomBetween and randomInRange use to
 * make the nonce for that signature.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;
import com.qq.ac.android.bean.httpresponse.ReadPayResopnse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.PublicUtil;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 阅读拦截页相关请求
 */

public final class ComicInterceptModel {

    /**
     * Shared by all instances; it supplies the random nonce that buyChapter adds to its signed
     * form.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public final Observable<ReadPayResopnse> readPayIntercept(final String comicId, final String chapterId) {
        Observable<ReadPayResopnse> observable = Observable.create(new Observable.OnSubscribe<ReadPayResopnse>() {
            @Override
            public final void call(Subscriber<? super ReadPayResopnse> subscriber) {
                // The map takes comicId and chapterId as given, so a null id goes in unchanged.
                // buyAllIntercept and vClubFreeIntercept replace null with an empty string
                // instead.
                HashMap hashMap = new HashMap();
                hashMap.put("comic_id", comicId);
                hashMap.put("chapter_id", chapterId);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Pay/readChapterIntercept", hashMap);
                try {
                    ReadPayResopnse readPayResopnse = (ReadPayResopnse) RequestHelper.getObject(buildUrlWithParams, ReadPayResopnse.class);
                    // Only a null body becomes an error. A non-null response is emitted without
                    // checking isSuccess, so the subscriber must inspect the response itself.
                    if (readPayResopnse != null) {
                        subscriber.onNext(readPayResopnse);
                    } else {
                        subscriber.onError(new Exception("null empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    // Because it sits in finally, onCompleted follows onError as well as onNext,
                    // including when getObject throws.
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    public final Observable<BaseResponse> reportRecommendRead(final String comicId, final String traceId, final int readChapterCount, final long duration) {
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("comic_id", comicId);
                hashMap.put("trace_id", traceId);
                // Count and duration are sent as decimal strings, with duration under the key du;
                // for example, 3 chapters and 125000 become "3" and "125000".
                hashMap.put("read_chapter_count", String.valueOf(readChapterCount));
                hashMap.put("du", String.valueOf(duration));
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Recommend/reportRecommendRead", hashMap);
                try {
                    BaseResponse baseResponse = (BaseResponse) RequestHelper.getObject(buildUrlWithParams, BaseResponse.class);
                    // Unlike readPayIntercept, a response whose isSuccess is false is also
                    // reported as an error, with the same message as a null response.
                    if (baseResponse == null || !baseResponse.isSuccess()) {
                        subscriber.onError(new Exception("null empty"));
                    } else {
                        subscriber.onNext(baseResponse);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    public final Observable<ReadPayResopnse> buyAllIntercept(final String comicId) {
        Observable<ReadPayResopnse> observable = Observable.create(new Observable.OnSubscribe<ReadPayResopnse>() {
            @Override
            public final void call(Subscriber<? super ReadPayResopnse> subscriber) {
                HashMap hashMap = new HashMap();
                // A null comicId is sent as an empty string rather than left as a null map value.
                hashMap.put("comic_id", comicId == null ? "" : comicId);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Pay/fullBuyIntercept", hashMap);
                try {
                    ReadPayResopnse readPayResopnse = (ReadPayResopnse) RequestHelper.getObject(buildUrlWithParams, ReadPayResopnse.class);
                    if (readPayResopnse != null) {
                        subscriber.onNext(readPayResopnse);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    public final Observable<ReadPayResopnse> vClubFreeIntercept(final String comicId, final String chapterId) {
        Observable<ReadPayResopnse> observable = Observable.create(new Observable.OnSubscribe<ReadPayResopnse>() {
            @Override
            public final void call(Subscriber<? super ReadPayResopnse> subscriber) {
                HashMap hashMap = new HashMap();
                String comicValue = comicId;
                // Both ids default to an empty string when null, so the query carries both the
                // comic_id and chapter_id keys either way.
                String chapterValue = "";
                if (comicValue == null) {
                    comicValue = "";
                }
                hashMap.put("comic_id", comicValue);
                String chapter = chapterId;
                if (chapter != null) {
                    chapterValue = chapter;
                }
                hashMap.put("chapter_id", chapterValue);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Pay/vClubIntercept", hashMap);
                try {
                    ReadPayResopnse readPayResopnse = (ReadPayResopnse) RequestHelper.getObject(buildUrlWithParams, ReadPayResopnse.class);
                    if (readPayResopnse != null) {
                        subscriber.onNext(readPayResopnse);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    public final Observable<BuyChapterResponse> buyChapter(final String comicId, final String chapterId) {
        Observable<BuyChapterResponse> observable = Observable.create(new Observable.OnSubscribe<BuyChapterResponse>() {
            @Override
            public final void call(Subscriber<? super BuyChapterResponse> subscriber) {
                HashMap hashMap = new HashMap();
                String comicValue = comicId;
                String chapterValue = "";
                if (comicValue == null) {
                    comicValue = "";
                }
                hashMap.put("comic_id", comicValue);
                String chapter = chapterId;
                if (chapter != null) {
                    chapterValue = chapter;
                }
                hashMap.put("chapter_id", chapterValue);
                // The nonce comes from randomInRange with bounds 1000 and 10000, so it lies in
                // 1000..10000. It is sent as random and also feeds the signature.
                String randomValue = String.valueOf(ComicInterceptModel.randomBetween(ComicInterceptModel.this, 1000, 10000));
                hashMap.put("random", randomValue);
                // Unix time in whole seconds: integer division drops the milliseconds, so
                // 1234567890123 becomes 1234567890.
                String timestamp = String.valueOf(System.currentTimeMillis() / ((long) 1000));
                hashMap.put("timestamp", timestamp);
                // The signature is the MD5 of the faked uin, comicId, chapterId, the nonce, the
                // timestamp and a fixed salt string, joined in that order with no separators.
                // Reordering or changing any of these parts changes the signature.
                String md5 = Md5Utils.getStringMd5(LoginManager.INSTANCE.getFakedUin() + comicId + chapterId + randomValue + timestamp + "SIGN_SALT_PLACEHOLDER");
                hashMap.put("signature", md5);
                // The parameters travel as a POST form body here, so buildUrl gets only the path.
                String buildUrl = RequestHelper.buildUrl("Pay/buyChapterByAd");
                try {
                    BuyChapterResponse buyChapterResponse = (BuyChapterResponse) RequestHelper.postFormObject(buildUrl, hashMap, BuyChapterResponse.class);
                    // A null body and an isSuccess of false both become the same IOException, so
                    // onNext only ever sees a successful purchase.
                    if (buyChapterResponse == null || !buyChapterResponse.isSuccess()) {
                        subscriber.onError(new IOException("null empty"));
                    } else {
                        subscriber.onNext(buyChapterResponse);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    /**
     * Static helper that forwards to randomInRange on the given instance; buyChapter passes its
     * enclosing model.
     */
    public static final int randomBetween(ComicInterceptModel model, int min, int max) {
        return model.randomInRange(min, max);
    }

    public final int randomInRange(int min, int max) {
        // nextInt(max) gives 0..max-1, and taking the remainder by max-min+1 gives 0..max-min when
        // min is at least 1. Adding min then shifts this to min..max. For 1000 and 10000, a draw
        // of 9500 gives 9500 % 9001 = 499, then 1499. max must be positive for nextInt, and min
        // must not exceed max.
        return (RANDOM.nextInt(max) % ((max - min) + 1)) + min;
    }

    public final Observable<ReadPayResopnse> payIntercept(final String comicId, final String chapterId, final int type) {
        Observable<ReadPayResopnse> observable = Observable.create(new Observable.OnSubscribe<ReadPayResopnse>() {
            @Override
            public final void call(Subscriber<? super ReadPayResopnse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("comic_id", comicId);
                hashMap.put("chapter_id", chapterId);
                // type goes out as a decimal string next to the raw ids. As in readPayIntercept,
                // any non-null response is emitted whatever its isSuccess value, and onCompleted
                // runs in finally after either outcome.
                hashMap.put("type", String.valueOf(type));
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Pay/payIntercept", hashMap);
                try {
                    ReadPayResopnse readPayResopnse = (ReadPayResopnse) RequestHelper.getObject(buildUrlWithParams, ReadPayResopnse.class);
                    if (readPayResopnse != null) {
                        subscriber.onNext(readPayResopnse);
                    } else {
                        subscriber.onError(new Exception("null empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }
}
