/*
 * Sends the community write requests. Chapter comments and general topics are posted as forms,
 * while scores are sent as a GET with query parameters. Each method returns a cold Observable that
 * performs its request when subscribed, emits the parsed response if it is non-null and otherwise
 * errors with IOException. None of them checks isSuccess(), so a failed server result still
 * reaches onNext and must be inspected by the subscriber. publishTopic simply delegates to
 * addTopic.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.AddScoreResponse;
import com.qq.ac.android.bean.httpresponse.TopicAddResponse;
import com.qq.ac.android.community.publish.data.PublishTopicParams;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.login.LoginManager;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class PublishModel {
    /**
     * The login nickname is read when the Observable is subscribed, not when it is built, so a
     * later subscription picks up a changed name.
     */
    public final Observable<TopicAddResponse> addChapterTopic(final String comicId, final String chapterId, final String content, final String attach) {
        Observable<TopicAddResponse> observable = Observable.create(new Observable.OnSubscribe<TopicAddResponse>() {
            public final void call(Subscriber<? super TopicAddResponse> subscriber) {
                // Missing values are sent as empty strings
                HashMap hashMap = new HashMap();
                String nickName = LoginManager.INSTANCE.getNickName();
                hashMap.put("nick_name", nickName == null ? "" : nickName);
                hashMap.put("comic_id", comicId == null ? "" : comicId);
                hashMap.put("chapter_id", chapterId == null ? "" : chapterId);
                hashMap.put("content", content == null ? "" : content);
                hashMap.put("attach", attach != null ? attach : "");
                // The URL carries no query parameters; all fields travel in the form body sent by
                // postFormObject.
                String url = RequestHelper.buildUrl("Community/addChapterTopic");
                try {
                    TopicAddResponse topicAddResponse = RequestHelper.postFormObject(url, hashMap, TopicAddResponse.class);
                    if (topicAddResponse != null) {
                        subscriber.onNext(topicAddResponse);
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

    /**
     * Unlike addChapterTopic, null arguments are put into the map unchanged, so how a null value
     * ends up in the URL depends on buildUrlWithParams.
     */
    public final Observable<AddScoreResponse> addScore(final String targetId, final String grade, final String targetType) {
        Observable<AddScoreResponse> observable = Observable.create(new Observable.OnSubscribe<AddScoreResponse>() {
            public final void call(Subscriber<? super AddScoreResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("target_id", targetId);
                hashMap.put("grade", grade);
                hashMap.put("target_type", targetType);
                String url = RequestHelper.buildUrlWithParams("Grade/addGrade", hashMap);
                try {
                    AddScoreResponse addScoreResponse = (AddScoreResponse) RequestHelper.getObject(url, AddScoreResponse.class);
                    if (addScoreResponse != null) {
                        subscriber.onNext(addScoreResponse);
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

    public final Observable<TopicAddResponse> addTopic(final PublishTopicParams params) {
        Observable<TopicAddResponse> observable = Observable.create(new Observable.OnSubscribe<TopicAddResponse>() {
            public final void call(Subscriber<? super TopicAddResponse> subscriber) {
                // genMap() runs on each subscription, so the map reflects params as it is at
                // subscribe time. A null params throws NullPointerException, which the IOException
                // catch below does not handle.
                HashMap hashMap = params.genMap();
                String url = RequestHelper.buildUrl("Community/addTopic");
                try {
                    TopicAddResponse topicAddResponse = RequestHelper.postFormObject(url, hashMap, TopicAddResponse.class);
                    if (topicAddResponse != null) {
                        subscriber.onNext(topicAddResponse);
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

    /**
     * Delegates unchanged to addTopic, so both return the same kind of cold Observable for
     * "Community/addTopic".
     */
    public final Observable<TopicAddResponse> publishTopic(PublishTopicParams publishTopicParams) {
        return addTopic(publishTopicParams);
    }
}
