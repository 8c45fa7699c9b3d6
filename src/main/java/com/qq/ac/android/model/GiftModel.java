/*
 * Gathers the gift endpoints as Observables, each running one synchronous request per
 * subscription. The add and receive calls POST their parameters as a form body to a bare URL from
 * buildUrl. The banner, notice and list calls GET with their parameters encoded into the URL.
 * Every method turns a null result, and some also a reply whose isSuccess is false, into an
 * Exception with the same message, and routes any caught Exception to onError. getGiftNotice is
 * the only method that reads local state: the red-point times kept by SharedPreferencesUtil.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.GiftBannerResponse;
import com.qq.ac.android.bean.httpresponse.GiftListResponse;
import com.qq.ac.android.bean.httpresponse.GiftNoticeResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no fields; each returned Observable captures only its own arguments, so one instance can
 * serve any number of calls.
 */
public class GiftModel {
    /**
     * Only gift.comicId is sent, and it is read when the Observable is subscribed, not when this
     * method is called.
     */
    public Observable<AddGiftResponse> addDailyGift(final Gift gift) {
        return Observable.create(new Observable.OnSubscribe<AddGiftResponse>() {
            @Override
            public void call(Subscriber<? super AddGiftResponse> subscriber) {
                HashMap map = new HashMap();
                map.put("comic_id", gift.comicId);
                // The form fields travel in the POST body, so this URL carries no query
                // parameters.
                String url = RequestHelper.buildUrl("Gift/addDailyGift");
                try {
                    AddGiftResponse addGiftResponse = (AddGiftResponse) RequestHelper.postFormObject(url, map, AddGiftResponse.class);
                    // Only null counts as failure here, so a daily-gift reply carrying an error
                    // code still reaches onNext and the caller must inspect it.
                    if (addGiftResponse != null) {
                        subscriber.onNext(addGiftResponse);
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
    }

    public Observable<AddGiftResponse> addSpecialGift(final String specialGiftId) {
        return Observable.create(new Observable.OnSubscribe<AddGiftResponse>() {
            @Override
            public void call(Subscriber<? super AddGiftResponse> subscriber) {
                HashMap map = new HashMap();
                map.put("special_gift_id", specialGiftId);
                String url = RequestHelper.buildUrl("Gift/addSpecialGift");
                try {
                    AddGiftResponse addGiftResponse = (AddGiftResponse) RequestHelper.postFormObject(url, map, AddGiftResponse.class);
                    // Unlike addDailyGift, a reply whose isSuccess is false is also sent to
                    // onError. It carries the same "null empty" message as a null reply, so
                    // subscribers cannot tell the two cases apart from the message.
                    if (addGiftResponse != null && addGiftResponse.isSuccess()) {
                        subscriber.onNext(addGiftResponse);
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
    }

    /**
     * Posts the three VClub fields as the given strings. The generic BaseResponse is emitted
     * whenever parsing returns non-null, whatever its success flag.
     */
    public Observable<BaseResponse> receiveVClubGift(final String comicId, final String prizeType, final String receiveType) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap map = new HashMap();
                map.put("comic_id", comicId);
                map.put("prize_type", prizeType);
                map.put("receive_type", receiveType);
                String url = RequestHelper.buildUrl("VClub/receive");
                try {
                    BaseResponse baseResponse = (BaseResponse) RequestHelper.postFormObject(url, map, BaseResponse.class);
                    if (baseResponse != null) {
                        subscriber.onNext(baseResponse);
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
    }

    public Observable<GiftBannerResponse> getGiftBanner() {
        return Observable.create(new Observable.OnSubscribe<GiftBannerResponse>() {
            @Override
            public void call(Subscriber<? super GiftBannerResponse> subscriber) {
                // The banner request sends no parameters of its own, so an empty map is passed to
                // the URL builder.
                String url = RequestHelper.buildUrlWithParams("Gift/getBanner", new HashMap());
                try {
                    GiftBannerResponse giftBannerResponse = (GiftBannerResponse) RequestHelper.getObject(url, GiftBannerResponse.class);
                    if (giftBannerResponse != null && giftBannerResponse.isSuccess()) {
                        subscriber.onNext(giftBannerResponse);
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
    }

    public Observable<GiftNoticeResponse> getGiftNotice() {
        return Observable.create(new Observable.OnSubscribe<GiftNoticeResponse>() {
            @Override
            public void call(Subscriber<? super GiftNoticeResponse> subscriber) {
                HashMap map = new HashMap();
                // The "" + concatenation turns each stored red-point time into its decimal string;
                // a stored value of 1500 is sent as "1500". Both values are read at subscription
                // time, so a later subscription sends whatever is stored then.
                map.put("last_daily_time", "" + SharedPreferencesUtil.getTodayGiftRedPointTime());
                map.put("last_special_time", "" + SharedPreferencesUtil.getSpecialGiftRedPointTime());
                String url = RequestHelper.buildUrlWithParams("Gift/getGiftNotice", map);
                try {
                    GiftNoticeResponse giftNoticeResponse = (GiftNoticeResponse) RequestHelper.getObject(url, GiftNoticeResponse.class);
                    if (giftNoticeResponse != null && giftNoticeResponse.isSuccess()) {
                        subscriber.onNext(giftNoticeResponse);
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
    }

    /**
     * page is sent as its decimal string, so page 2 becomes "2"; no range check is applied, and
     * zero or negative values go to the server as they are.
     */
    public Observable<GiftListResponse> getSpecialGift(final int page) {
        return Observable.create(new Observable.OnSubscribe<GiftListResponse>() {
            @Override
            public void call(Subscriber<? super GiftListResponse> subscriber) {
                HashMap map = new HashMap();
                map.put("page", "" + page);
                String url = RequestHelper.buildUrlWithParams("Gift/getSpecialGift", map);
                try {
                    GiftListResponse giftListResponse = (GiftListResponse) RequestHelper.getObject(url, GiftListResponse.class);
                    // Here any non-null reply is emitted, while getDailyGift below also requires
                    // isSuccess, although both parse the same GiftListResponse type.
                    if (giftListResponse != null) {
                        subscriber.onNext(giftListResponse);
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
    }

    public Observable<GiftListResponse> getDailyGift(final int page) {
        return Observable.create(new Observable.OnSubscribe<GiftListResponse>() {
            @Override
            public void call(Subscriber<? super GiftListResponse> subscriber) {
                HashMap map = new HashMap();
                map.put("page", "" + page);
                String url = RequestHelper.buildUrlWithParams("Gift/getDailyGift", map);
                try {
                    GiftListResponse giftListResponse = (GiftListResponse) RequestHelper.getObject(url, GiftListResponse.class);
                    // A parsed list with isSuccess false is reported as an error rather than
                    // emitted, unlike getSpecialGift.
                    if (giftListResponse != null && giftListResponse.isSuccess()) {
                        subscriber.onNext(giftListResponse);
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
    }
}
