/*
 * Wraps the community tag endpoints as RxJava Observables: tag detail by tag id or by comic id,
 * extended info for a tag, and paged topic lists. Each Observable is built with Observable.create,
 * so the URL is built and the synchronous RequestHelper.getObject call runs only when it is
 * subscribed, once for each subscription, on the subscribing thread unless a scheduler is applied.
 * A non-null response is emitted with onNext, while a null response or an IOException goes to
 * onError. loadMore also routes a response whose isSuccess is false to onError. getTagDetail
 * chooses between the two detail variants based on whether a tag id is present.
 */
package com.qq.ac.android.tag.model;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.TagDetailResponse;
import com.qq.ac.android.bean.httpresponse.TagExtendInfoResponse;
import com.qq.ac.android.bean.httpresponse.TagTopicListResponse;
import com.qq.ac.android.library.common.RequestHelper;

import rx.Observable;
import rx.Subscriber;

import java.io.IOException;
import java.util.HashMap;

public final class TagDetailModel {
    public final Observable<TagExtendInfoResponse> getRelatedTagList(final String tagId) {
        Observable<TagExtendInfoResponse> observable = Observable.create(new Observable.OnSubscribe<TagExtendInfoResponse>() {
            @Override
            public final void call(Subscriber<? super TagExtendInfoResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                // The tagId is put into the map unchanged, even when null, unlike in the two
                // detail methods below.
                hashMap.put("tag_id", tagId);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("CommunityTag/getTagExtendInfo", hashMap);
                try {
                    TagExtendInfoResponse tagExtendInfoResponse = RequestHelper.getObject(buildUrlWithParams, TagExtendInfoResponse.class);
                    if (tagExtendInfoResponse != null) {
                        subscriber.onNext(tagExtendInfoResponse);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // Runs on every path, so a successful request emits exactly one item and then
                // completes.
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    public final Observable<TagDetailResponse> getTagDetail(String tagId, String comicId) {
        // TextUtils.isEmpty treats null and "" alike. For example, getTagDetail("", "123") takes
        // the comic-id variant with target_id=123. getTagDetail("45", "123") takes the tag-id
        // variant, and the comic id is ignored.
        return TextUtils.isEmpty(tagId) ? getTagDetailWithComicId(comicId) : getTagDetailWithTagId(tagId);
    }

    public final Observable<TagDetailResponse> getTagDetailWithComicId(final String comicId) {
        Observable<TagDetailResponse> observable = Observable.create(new Observable.OnSubscribe<TagDetailResponse>() {
            @Override
            public final void call(Subscriber<? super TagDetailResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                // Uses the same detailPage endpoint as the tag-id variant, but addresses it by
                // target_type and target_id instead of tag_id.
                hashMap.put("target_type", "1");
                String targetId = comicId;
                // A null comic id is sent as an empty string, so the map never holds null here.
                if (targetId == null) {
                    targetId = "";
                }
                hashMap.put("target_id", targetId);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("CommunityTag/detailPage", hashMap);
                try {
                    TagDetailResponse tagDetailResponse = RequestHelper.getObject(buildUrlWithParams, TagDetailResponse.class);
                    if (tagDetailResponse != null) {
                        subscriber.onNext(tagDetailResponse);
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

    public final Observable<TagDetailResponse> getTagDetailWithTagId(final String tagId) {
        Observable<TagDetailResponse> observable = Observable.create(new Observable.OnSubscribe<TagDetailResponse>() {
            @Override
            public final void call(Subscriber<? super TagDetailResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                String id = tagId;
                // A null tag id is likewise sent as an empty string.
                if (id == null) {
                    id = "";
                }
                hashMap.put("tag_id", id);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("CommunityTag/detailPage", hashMap);
                try {
                    TagDetailResponse tagDetailResponse = RequestHelper.getObject(buildUrlWithParams, TagDetailResponse.class);
                    if (tagDetailResponse != null) {
                        subscriber.onNext(tagDetailResponse);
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

    public final Observable<TagTopicListResponse> loadMore(final String tagId, final String type, final String pageId) {
        Observable<TagTopicListResponse> observable = Observable.create(new Observable.OnSubscribe<TagTopicListResponse>() {
            @Override
            public final void call(Subscriber<? super TagTopicListResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                // All three paging params are passed unchanged, so a null value reaches
                // buildUrlWithParams as null.
                hashMap.put("tag_id", tagId);
                hashMap.put("type", type);
                hashMap.put("page_id", pageId);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("CommunityTag/topicList", hashMap);
                try {
                    TagTopicListResponse tagTopicListResponse = RequestHelper.getObject(buildUrlWithParams, TagTopicListResponse.class);
                    if (tagTopicListResponse != null) {
                        // Only this request checks the response's own success flag. A parsed but
                        // unsuccessful response ends in the same "null empty" IOException as a
                        // null response, so subscribers cannot tell the two apart.
                        if (tagTopicListResponse.isSuccess()) {
                            subscriber.onNext(tagTopicListResponse);
                        } else {
                            subscriber.onError(new IOException("null empty"));
                        }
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
}
