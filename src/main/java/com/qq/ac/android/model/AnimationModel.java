/*
 * Wraps cartoon and animation endpoints in RxJava Observables. Each method builds a parameter map
 * and turns it into a URL through RequestHelper. The request runs synchronously inside call, on
 * whatever thread subscribes, and the parsed response is pushed to the subscriber.
 * getAnimationHistory is the exception: it reads local CartoonFacade history directly and returns
 * it. Error handling differs per method: some reject unsuccessful responses, getVideoDetail and
 * getVideoPlayInfo also accept error code -124, and getDanmuList and addDanmu drop failures and
 * only complete. No state is shared, and every subscription repeats its request.
 */
package com.qq.ac.android.model;

import com.google.gson.reflect.TypeToken;
import com.qq.ac.android.bean.AnimationHistory;
import com.qq.ac.android.bean.AnimationInfo;
import com.qq.ac.android.bean.CartoonHistory;
import com.qq.ac.android.bean.VideoDetailResponse;
import com.qq.ac.android.bean.VideoUrlsResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.DanmuListResponse;
import com.qq.ac.android.bean.httpresponse.GenericResponse;
import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CartoonFacade;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.readengine.bean.response.VideoCommentListResponse;
import com.qq.ac.android.readengine.bean.response.VideoUserRecordReponse;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class AnimationModel {
    /**
     * Posts a comment as a form to Comment/addComment. cartoon_id, content and the current
     * nickname are always sent, while to_uin and to_nick are added only when non-null, so callers
     * pass null to leave them out of the form. A null parsed response becomes an IOException.
     * onCompleted runs in finally, so the subscriber gets it after onError as well as after
     * onNext.
     */
    public Observable<SendCommentResponse> addComment(final String cartoonId, final String toUin, final String toNick, final String content) {
        return Observable.create(new Observable.OnSubscribe<SendCommentResponse>() {
            @Override
            public void call(Subscriber<? super SendCommentResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("cartoon_id", cartoonId);
                if (toUin != null) {
                    hashMap.put("to_uin", toUin);
                }
                if (toNick != null) {
                    hashMap.put("to_nick", toNick);
                }
                hashMap.put("content", content);
                // The nickname is read from LoginManager when the Observable is subscribed, not
                // when addComment is called, so a login change in between is reflected.
                hashMap.put("nick_name", LoginManager.INSTANCE.getNickName());
                String url = RequestHelper.buildUrl("Comment/addComment");
                try {
                    SendCommentResponse sendCommentResponse = (SendCommentResponse) RequestHelper.postFormObject(url, hashMap, SendCommentResponse.class);
                    if (sendCommentResponse != null) {
                        subscriber.onNext(sendCommentResponse);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Converts the stored CartoonHistory for cartoonId into an AnimationHistory, copying the id,
     * vid, title, play position, season title and sequence number. Returns null when the facade
     * has no history for that id. It runs synchronously on the caller's thread, unlike the
     * Observable-based methods here.
     */
    public AnimationHistory getAnimationHistory(String cartoonId) {
        CartoonHistory history = CartoonFacade.INSTANCE.getHistory(cartoonId);
        if (history == null) {
            return null;
        }
        AnimationHistory animationHistory = new AnimationHistory();
        animationHistory.comicId = history.getCartoonId();
        animationHistory.vid = history.getPlayVid();
        animationHistory.title = history.getTitle();
        animationHistory.position = history.getPlayTime();
        animationHistory.seasonTitle = history.getSeasonTitle();
        animationHistory.seqNo = history.getSeqNo();
        return animationHistory;
    }

    /**
     * Fetches Cartoon/cartoonDetail and emits only the data payload of the GenericResponse, not
     * the wrapper. The success flag is not checked, so a parsed but unsuccessful response still
     * emits whatever getData holds. The raw Observer cast is needed because the raw
     * GenericResponse makes getData return Object.
     */
    public Observable<AnimationInfo> getCartoonDetail(final String cartoonId) {
        return Observable.create(new Observable.OnSubscribe<AnimationInfo>() {
            @Override
            public void call(Subscriber<? super AnimationInfo> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("cartoon_id", cartoonId);
                String url = RequestHelper.buildUrlWithParams("Cartoon/cartoonDetail", hashMap);
                try {
                    // The anonymous TypeToken subclass keeps the generic argument AnimationInfo at
                    // runtime, so the parser can build the data field with that concrete type
                    // instead of a generic map.
                    GenericResponse genericResponse = (GenericResponse) RequestHelper.getGenericResponse(url, new TypeToken<GenericResponse<AnimationInfo>>() {
                    }.getType());
                    if (genericResponse == null) {
                        subscriber.onError(new IOException("null response"));
                    } else {
                        ((Observer) subscriber).onNext(genericResponse.getData());
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Loads the danmu list for videoId and timePoint. A null response or an IOException produces
     * neither an item nor an error, so subscribers see only onCompleted and must treat an empty
     * stream as a failed load.
     */
    public Observable<DanmuListResponse> getDanmuList(final String videoId, final String timePoint) {
        return Observable.create(new Observable.OnSubscribe<DanmuListResponse>() {
            @Override
            public void call(Subscriber<? super DanmuListResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("video_id", videoId);
                hashMap.put("time_point", timePoint);
                String url = RequestHelper.buildUrlWithParams("Danmu/getVideoDanmuList", hashMap);
                try {
                    DanmuListResponse danmuListResponse = (DanmuListResponse) RequestHelper.getObject(url, DanmuListResponse.class);
                    if (danmuListResponse != null) {
                        subscriber.onNext(danmuListResponse);
                    }
                } catch (IOException e) {
                    // request failures are ignored; the stream only completes
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Fetches Cartoon/cartoonVideoDetail. A response is emitted when isSuccess holds or when its
     * error code is exactly -124, so the subscriber must check the code itself. Any other
     * response, or null, becomes a generic Exception.
     */
    public Observable<VideoDetailResponse> getVideoDetail(final String cartoonId) {
        return Observable.create(new Observable.OnSubscribe<VideoDetailResponse>() {
            @Override
            public void call(Subscriber<? super VideoDetailResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("cartoon_id", cartoonId);
                String url = RequestHelper.buildUrlWithParams("Cartoon/cartoonVideoDetail", hashMap);
                try {
                    VideoDetailResponse videoDetailResponse = (VideoDetailResponse) RequestHelper.getObject(url, VideoDetailResponse.class);
                    // Example: a response with isSuccess false and error code -124 goes to onNext,
                    // while the same response with any other code goes to onError.
                    if (videoDetailResponse != null && (videoDetailResponse.isSuccess() || videoDetailResponse.getErrorCode() == -124)) {
                        ((Observer) subscriber).onNext(videoDetailResponse);
                    } else {
                        subscriber.onError(new Exception("error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // This call sits outside any finally, so it runs after both branches and after a
                // caught IOException, but an unchecked exception thrown in the try skips it and
                // leaves call.
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Fetches one page of the comment list for targetId, with target_type fixed to 12. A null or
     * unsuccessful response yields an error. Any exception, including an unchecked one or one
     * thrown by onNext, is replaced by a new Exception with a fixed message, so the original cause
     * never reaches the subscriber.
     */
    public Observable<VideoCommentListResponse> getCommentList(final String targetId, final int page) {
        return Observable.create(new Observable.OnSubscribe<VideoCommentListResponse>() {
            @Override
            public void call(Subscriber<? super VideoCommentListResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("target_id", targetId);
                hashMap.put("target_type", "12");
                // The int page is sent as its decimal string, e.g. 2 becomes "2".
                hashMap.put("page", String.valueOf(page));
                try {
                    VideoCommentListResponse videoCommentListResponse = (VideoCommentListResponse) RequestHelper.getObject(RequestHelper.buildUrlWithParams("Comment/getCommonCommentList", hashMap), VideoCommentListResponse.class);
                    if (videoCommentListResponse == null || !videoCommentListResponse.isSuccess()) {
                        subscriber.onError(new Exception("json 解析失败"));
                    } else {
                        subscriber.onNext(videoCommentListResponse);
                    }
                } catch (Exception e) {
                    subscriber.onError(new Exception("获取数据异常"));
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Uses the same acceptance rule as getVideoDetail: success or error code -124 emits the
     * response, while anything else, including null, raises a generic Exception. Both video_id and
     * cartoon_id go into the query built by buildUrlWithParams.
     */
    public Observable<VideoUrlsResponse> getVideoPlayInfo(final String cartoonId, final String videoId) {
        return Observable.create(new Observable.OnSubscribe<VideoUrlsResponse>() {
            @Override
            public void call(Subscriber<? super VideoUrlsResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("video_id", videoId);
                hashMap.put("cartoon_id", cartoonId);
                String url = RequestHelper.buildUrlWithParams("Cartoon/cartoonVideoPlayInfo", hashMap);
                try {
                    VideoUrlsResponse videoUrlsResponse = (VideoUrlsResponse) RequestHelper.getObject(url, VideoUrlsResponse.class);
                    if (videoUrlsResponse != null && (videoUrlsResponse.isSuccess() || videoUrlsResponse.getErrorCode() == -124)) {
                        ((Observer) subscriber).onNext(videoUrlsResponse);
                    } else {
                        subscriber.onError(new Exception("error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // As in getVideoDetail, completion follows the try rather than a finally, so only
                // IOException failures still reach this line.
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Fetches Cartoon/userRecord for cartoonId. A null or unsuccessful response raises an
     * Exception with no message. Because the catch takes any Exception, a failure thrown from the
     * subscriber's onNext also lands in onError before onCompleted.
     */
    public Observable<VideoUserRecordReponse> getUserRecord(final String cartoonId) {
        return Observable.create(new Observable.OnSubscribe<VideoUserRecordReponse>() {
            @Override
            public void call(Subscriber<? super VideoUserRecordReponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("cartoon_id", cartoonId);
                try {
                    VideoUserRecordReponse videoUserRecordReponse = (VideoUserRecordReponse) RequestHelper.getObject(RequestHelper.buildUrlWithParams("Cartoon/userRecord", hashMap), VideoUserRecordReponse.class);
                    if (videoUserRecordReponse == null || !videoUserRecordReponse.isSuccess()) {
                        subscriber.onError(new Exception());
                    } else {
                        ((Observer) subscriber).onNext(videoUserRecordReponse);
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
     * Posts a danmu with video id, time point and content to Danmu/addVideoDanmu. Failures are
     * dropped: an IOException or a null response leaves the stream with onCompleted only. A
     * non-null response is emitted whether or not it reports success, so subscribers must check it
     * themselves.
     */
    public Observable<BaseResponse> addDanmu(final String videoId, final String timePoint, final String content) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("video_id", videoId);
                hashMap.put("time_point", timePoint);
                hashMap.put("content", content);
                try {
                    BaseResponse baseResponse = (BaseResponse) RequestHelper.postFormObject(RequestHelper.buildUrl("Danmu/addVideoDanmu"), hashMap, BaseResponse.class);
                    if (baseResponse != null) {
                        subscriber.onNext(baseResponse);
                    }
                } catch (IOException e) {
                    // request failures are ignored; the stream only completes
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
