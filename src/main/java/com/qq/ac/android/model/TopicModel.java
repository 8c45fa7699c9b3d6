/*
 * Wraps the app's community and comment HTTP endpoints as RxJava 1 Observables: replies, comments,
 * likes, deletes, permission checks, detail and list fetches, the fan check, the feed red dot and
 * voting. Each public method returns an Observable.create whose OnSubscribe does the same steps in
 * order. It builds a fresh HashMap of params, turns it into a URL with RequestHelper and runs the
 * request inline on the subscribing thread. It then emits one result or an IOException through
 * onError, and ends with onCompleted. The class holds no fields; the only outside state read is
 * the nick name from LoginManager.INSTANCE, taken when the request runs. The Observables are cold,
 * so each subscription sends its own request, and subscribing twice to a write call sends it
 * twice.
 */
package com.qq.ac.android.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.qq.ac.android.bean.CommentDetailInfoResponse;
import com.qq.ac.android.bean.ManagementInfo;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.CheckFansResponse;
import com.qq.ac.android.bean.httpresponse.CommentInfoListResponse;
import com.qq.ac.android.bean.httpresponse.CommentInfoResponse;
import com.qq.ac.android.bean.httpresponse.GenericResponse;
import com.qq.ac.android.bean.httpresponse.ReplyInfoListResponse;
import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.bean.httpresponse.SendReplyResponse;
import com.qq.ac.android.bean.httpresponse.TopicResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * Stateless: no method depends on another having been called first, so instances can be shared or
 * created freely.
 */
public class TopicModel {
    /**
     * 评论/回复
     *
     * @param topic_id    帖子id
     * @param parent_id   父评论id
     * @param comment_id  当前评论id
     * @param to_uin      要@用户uin
     * @param to_nick      要@用户昵称
     * @param content     回复内容
     * @param topic_type  内容类型: comic/novel/cartoon
     * @param target_type 目标类型
     * @param target_id   目标id
     */
    public Observable<SendReplyResponse> addReply(final String topic_id, final String parent_id, final String comment_id, final String to_uin, final String to_nick, final String content, final String topic_type, final int target_type, final String target_id, final String comic_id, final boolean forward) {
        // The request is built and sent only when a subscriber arrives; creating the Observable
        // alone sends nothing. Most optional arguments are left out of the form when blank, so the
        // server sees only the fields the caller filled in, while nick_name is always put.
        return Observable.create(new Observable.OnSubscribe<SendReplyResponse>() {
            @Override
            public void call(Subscriber<? super SendReplyResponse> subscriber) {
                //1.发送表单数据
                HashMap<String, String> params = new HashMap<>();

                // The id goes under one of three keys chosen by topic_type: for example,
                // topic_type "novel" with topic_id "42" sends novel_id=42. Any other topic_type
                // sends no id at all. topic_type must be non-null whenever topic_id is not blank,
                // because a switch on a null String throws NullPointerException.
                if (!StringUtil.isBlank(topic_id)) {
                    switch (topic_type) {
                        case "comic":
                            params.put("topic_id", topic_id);
                            break;
                        case "novel":
                            params.put("novel_id", topic_id);
                            break;
                        case "cartoon":
                            params.put("cartoon_id", topic_id);
                            break;
                    }
                }
                // TextUtils.isEmpty only skips null or zero-length strings, so a whitespace-only
                // comic_id is still sent.
                if (!TextUtils.isEmpty(comic_id)) {
                    params.put("comic_id", comic_id);
                }
                if (!StringUtil.isBlank(parent_id)) {
                    params.put("parent_id", parent_id);
                }
                if (!StringUtil.isBlank(comment_id)) {
                    params.put("comment_id", comment_id);
                }
                // The nick name is not an argument; it is read from LoginManager at request time
                // and put whatever getNickName returns.
                params.put("nick_name", LoginManager.INSTANCE.getNickName());
                if (!StringUtil.isBlank(to_uin)) {
                    params.put("to_uin", to_uin);
                }
                if (!StringUtil.isBlank(to_nick)) {
                    params.put("to_nick", to_nick);
                }
                if (!StringUtil.isBlank(content)) {
                    params.put("content", content);
                }
                // Only positive target types are sent: 0 or a negative value leaves target_type
                // out entirely, while 3 is sent after conversion by StringUtil.intToString.
                if (target_type > 0) {
                    params.put("target_type", StringUtil.intToString(target_type));
                }
                if (!StringUtil.isBlank(target_id)) {
                    params.put("target_id", target_id);
                }
                // forward adds forward_state with the fixed value "2"; when forward is false the
                // key is absent rather than sent with another value.
                if (forward) {
                    params.put("forward_state", String.valueOf(2));
                }
                // buildUrl takes no params here; the fields are handed separately to
                // postFormObject as a form, not folded into the URL.
                String url = RequestHelper.buildUrl("Comment/addReply");
                try {
                    SendReplyResponse response = (SendReplyResponse) RequestHelper.postFormObject(url, params
                            , SendReplyResponse.class);

                    // Only a null result counts as failure here; a non-null response is emitted
                    // even if it carries an error code, so subscribers must inspect it themselves.
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    // An IOException thrown by the request is passed to onError unchanged, so
                    // callers get the original cause rather than the generic "response error".
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 添加评论
     */
    public Observable<SendCommentResponse> addComment(final String topic_id, final String to_uin, final String to_nick, final String content, final String comic_id, final boolean forward) {
        // Unlike addReply, there are no blank checks on topic_id, to_uin, to_nick or content: they
        // are put into the map even when null or empty, and only comic_id and forward are
        // optional.
        return Observable.create(new Observable.OnSubscribe<SendCommentResponse>() {
            @Override
            public void call(Subscriber<? super SendCommentResponse> subscriber) {
                //1.发送表单数据
                HashMap<String, String> params = new HashMap<>();
                // The id is always sent as topic_id here; there is no topic type switch as in
                // addReply.
                params.put("topic_id", topic_id);
                params.put("to_uin", to_uin);
                params.put("to_nick", to_nick);
                params.put("content", content);
                params.put("nick_name", LoginManager.INSTANCE.getNickName());
                if (!TextUtils.isEmpty(comic_id)) {
                    params.put("comic_id", comic_id);
                }
                if (forward) {
                    params.put("forward_state", String.valueOf(2));
                }
                String url = RequestHelper.buildUrl("Comment/addComment");
                try {
                    SendCommentResponse response = (SendCommentResponse) RequestHelper.postFormObject(url, params
                            , SendCommentResponse.class);

                    // As in addReply, any non-null response is emitted regardless of its success
                    // flag.
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 评论点赞
     */
    public Observable<BaseResponse> addCommentGood(final String targetIdValue, final String commentId, final String topicType, final int targetType, final String targetId) {
        // The like request is read with getObject, which receives only the URL, so every param
        // travels inside the URL built by buildUrlWithParams rather than in a form body.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {

                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                // topicType picks the key for targetIdValue as in addReply, but without a blank
                // guard on the id: a null topicType throws NullPointerException, and a value other
                // than comic, novel or cartoon sends no id.
                switch (topicType) {
                    case "comic":
                        params.put("topic_id", targetIdValue);
                        break;
                    case "novel":
                        params.put("novel_id", targetIdValue);
                        break;
                    case "cartoon":
                        params.put("cartoon_id", targetIdValue);
                        break;
                }
                // comment_id is put unconditionally, while target_type is sent only when positive
                // and target_id only when not blank.
                params.put("comment_id", commentId);

                if (targetType > 0) {
                    params.put("target_type", StringUtil.intToString(targetType));
                }
                if (!StringUtil.isBlank(targetId)) {
                    params.put("target_id", targetId);
                }
                String url = RequestHelper.buildUrlWithParams("Comment/addCommentGood", params);
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.getObject(url, BaseResponse.class);

                    // 错误码3也按成功处理
                    if (response != null && (response.isSuccess() || response.getErrorCode() == 3)) {
                        subscriber.onNext(response);
                    } else {
                        // A null response and any failing code other than 3 both end here with the
                        // same IOException message, so callers cannot tell the two apart.
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 取消评论点赞
     */
    public Observable<BaseResponse> delCommentGood(final String commentId, final String topicId) {
        // Unlike addCommentGood, this posts a form with just two fields; no topic type, target
        // type or typed id key is sent.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {

                //1.发送表单数据
                HashMap<String, String> params = new HashMap<>();
                params.put("comment_id", commentId);
                // The topicId argument is sent under the key target_id, not topic_id.
                params.put("target_id", topicId);
                String url = RequestHelper.buildUrl("Comment/delCommentGood");
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.postFormObject(url, params, BaseResponse
                            .class);

                    // 错误码3也按成功处理
                    if (response != null && (response.isSuccess() || response.getErrorCode() == 3)) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 话题点赞
     */
    public Observable<BaseResponse> addTopicGood(final String topicId, final int topicType) {
        // topicType is an int sent as its decimal string with no positivity check, so 0 is sent as
        // "0", unlike the target_type guards elsewhere.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {

                //1.发送表单数据
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topicId);
                params.put("topic_type", String.valueOf(topicType));
                // Topic likes use the Community endpoints, while comment likes use the Comment
                // ones.
                String url = RequestHelper.buildUrl("Community/addTopicGood");
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.postFormObject(url, params, BaseResponse
                            .class);

                    // 错误码3也按成功处理
                    if (response != null && (response.isSuccess() || response.getErrorCode() == 3)) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 取消话题点赞
     */
    public Observable<BaseResponse> delTopicGood(final String topicId) {
        // Counterpart to addTopicGood: posts only topic_id, with no type, and keeps the same rule
        // that error code 3 counts as success.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {

                //1.发送表单数据
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topicId);
                String url = RequestHelper.buildUrl("Community/delTopicGood");
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.postFormObject(url, params, BaseResponse
                            .class);

                    // 错误码3也按成功处理
                    if (response != null && (response.isSuccess() || response.getErrorCode() == 3)) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 删除评论
     */
    public Observable<BaseResponse> delComment(final String topic_id, final String comment_id, final int target_type, final String target_id, final String tag_id) {
        // The delete params go into the URL and the reply is read by getBaseResponse. Success
        // needs both a non-null response and isSuccess, with no error-code-3 allowance as in the
        // like calls.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                if (!StringUtil.isBlank(topic_id)) {
                    params.put("topic_id", topic_id);
                }
                // comment_id is the only field put unconditionally; topic_id, the target fields
                // and tag_id are each dropped when blank or, for target_type, not positive.
                params.put("comment_id", comment_id);
                if (target_type > 0) {
                    params.put("target_type", StringUtil.intToString(target_type));
                }
                if (!StringUtil.isBlank(target_id)) {
                    params.put("target_id", target_id);
                }
                if (!StringUtil.isBlank(tag_id)) {
                    params.put("tag_id", tag_id);
                }

                String reqUrl = RequestHelper.buildUrlWithParams("Comment/delComment", params);
                try {
                    BaseResponse response = RequestHelper.getBaseResponse(reqUrl);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        // Both a null and a failing response report "empty response", so the
                        // message does not say which one happened.
                        subscriber.onError(new IOException("empty response"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 删除话题
     */
    public Observable<BaseResponse> delTopic(final String topic_id, final String tag_id) {
        // topic_id is always put, even when null; tag_id is added only when not blank. The success
        // rule matches delComment.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topic_id);
                if (!StringUtil.isBlank(tag_id)) {
                    params.put("tag_id", tag_id);
                }
                String reqUrl = RequestHelper.buildUrlWithParams("Community/delTopic", params);
                try {
                    BaseResponse response = RequestHelper.getBaseResponse(reqUrl);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("empty response"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 检查话题权限
     */
    public Observable<String> checkTopicRight(final String topic_id, final String tag_id) {
        // Emits a String rather than a response object: the URL field of the ManagementInfo data
        // returned by Community/topicRightCheck.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topic_id);
                // Only a null or zero-length tag_id is dropped here, because this check uses
                // TextUtils.isEmpty.
                if (!TextUtils.isEmpty(tag_id)) {
                    params.put("tag_id", tag_id);
                }
                String reqUrl = RequestHelper.buildUrlWithParams("Community/topicRightCheck", params);
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // GenericResponse<ManagementInfo> at runtime, which a plain class literal
                    // would lose to erasure, so Gson can build the nested data object.
                    GenericResponse<ManagementInfo> response = RequestHelper.getGenericResponse(reqUrl, new
                            TypeToken<GenericResponse<ManagementInfo>>() {
                            }.getType());
                    // A null response, a failure code or missing data goes to onError. Otherwise
                    // the URL taken from the response data is emitted.
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        subscriber.onError(new IOException("empty response"));
                    } else {
                        // Only the data object is null-checked; if getUrl returns null, that null
                        // is what onNext receives.
                        subscriber.onNext(response.getData().getUrl());
                    }

                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 检查评论权限
     */
    public Observable<String> checkCommentRight(final String topic_id, final String comment_id, final String tag_id) {
        // The topic_id argument is sent as target_id, and comment_id and tag_id are optional. Like
        // checkTopicRight, this emits the URL from the returned ManagementInfo rather than the
        // response itself.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("target_id", topic_id);
                if (!StringUtil.isBlank(comment_id)) {
                    params.put("comment_id", comment_id);
                }
                if (!StringUtil.isBlank(tag_id)) {
                    params.put("tag_id", tag_id);
                }
                String reqUrl = RequestHelper.buildUrlWithParams("Community/commentRightCheck", params);
                try {
                    GenericResponse<ManagementInfo> response = RequestHelper.getGenericResponse(reqUrl, new
                            TypeToken<GenericResponse<ManagementInfo>>() {
                            }.getType());
                    // Same rule as checkTopicRight: a null response, a failure code or missing
                    // data is treated as an error.
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        subscriber.onError(new IOException("empty response"));
                    } else {
                        subscriber.onNext(response.getData().getUrl());
                    }

                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取话题详情
     */
    public Observable<TopicResponse> getTopicDetail(final String topic_id, final Object tag, final String comicId) {
        // topic_id is always put and comic_id only when non-empty. tag is handed to
        // getObjectWithTag together with the URL and the response class.
        return Observable.create(new Observable.OnSubscribe<TopicResponse>() {
            @Override
            public void call(Subscriber<? super TopicResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topic_id);
                if (!TextUtils.isEmpty(comicId)) {
                    params.put("comic_id", comicId);
                }
                String reqUrl = RequestHelper.buildUrlWithParams("Community/getTopicDetail", params);
                try {
                    TopicResponse response = RequestHelper.getObjectWithTag(reqUrl, TopicResponse.class, tag);
                    // Any non-null TopicResponse is emitted, even one whose success flag is false.
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取话题评论列表
     */
    public Observable<CommentInfoListResponse> getTopicCommentList(final String topic_id, final int target_type, final int page, final int listCount, final String comicId) {
        // The paging fields are always sent. target_type has no positivity guard here, so 0 goes
        // out as "0". For example, page 2 with listCount 20 sends page=2 and listcnt=20.
        return Observable.create(new Observable.OnSubscribe<CommentInfoListResponse>() {
            @Override
            public void call(Subscriber<? super CommentInfoListResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topic_id);
                params.put("target_type", String.valueOf(target_type));
                params.put("page", String.valueOf(page));
                params.put("listcnt", String.valueOf(listCount));
                if (!TextUtils.isEmpty(comicId)) {
                    params.put("comic_id", comicId);
                }
                String reqUrl = RequestHelper.buildUrlWithParams("Comment/getTopicCommentList", params);
                try {
                    CommentInfoListResponse response = (CommentInfoListResponse) RequestHelper.getObject(reqUrl,
                            CommentInfoListResponse.class);
                    // Unlike the detail fetches, a response that is non-null but not successful is
                    // turned into an onError.
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取评论
     */
    public Observable<CommentInfoResponse> getComicCommentDetail(final String comment_id, final int target_type, final String target_id, final String comicId) {
        // Shares the Comment/getCommentDetail endpoint with getTopicCommentDetail and
        // getCommentDetail, but sends no topic_id and parses the result as CommentInfoResponse.
        return Observable.create(new Observable.OnSubscribe<CommentInfoResponse>() {
            @Override
            public void call(Subscriber<? super CommentInfoResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("comment_id", comment_id);
                if (target_type > 0) {
                    params.put("target_type", StringUtil.intToString(target_type));
                }
                if (!StringUtil.isBlank(target_id)) {
                    params.put("target_id", target_id);
                }
                if (!TextUtils.isEmpty(comicId)) {
                    params.put("comic_id", comicId);
                }
                String reqUrl = RequestHelper.buildUrlWithParams("Comment/getCommentDetail", params);
                try {
                    CommentInfoResponse response = (CommentInfoResponse) RequestHelper.getObject(reqUrl,
                            CommentInfoResponse.class);
                    // Non-null responses are emitted without an isSuccess check, so a failure code
                    // reaches onNext.
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取评论
     */
    public Observable<CommentDetailInfoResponse> getTopicCommentDetail(final int targetType, final String targetId, final String topicId, final String commentId) {
        // Same endpoint again, with topic_id and comment_id always put, even when null. The target
        // fields are optional, and the result is parsed as CommentDetailInfoResponse.
        return Observable.create(new Observable.OnSubscribe<CommentDetailInfoResponse>() {
            @Override
            public void call(Subscriber<? super CommentDetailInfoResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topicId);
                params.put("comment_id", commentId);
                if (!StringUtil.isBlank(targetId)) {
                    params.put("target_id", targetId);
                }
                if (targetType > 0) {
                    params.put("target_type", StringUtil.intToString(targetType));
                }
                String reqUrl = RequestHelper.buildUrlWithParams("Comment/getCommentDetail", params);
                try {
                    CommentDetailInfoResponse response = RequestHelper.getObject(reqUrl,
                            CommentDetailInfoResponse.class);
                    // As in getComicCommentDetail, only a null response becomes an error here.
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 获取回复列表
     */
    public Observable<ReplyInfoListResponse> getReplyList(final String comment_id, final int page, final int target_type, final String target_id) {
        // comment_id and page are always sent. target_type is sent only when positive and
        // target_id only when not blank, matching the reply and delete calls.
        return Observable.create(new Observable.OnSubscribe<ReplyInfoListResponse>() {
            @Override
            public void call(Subscriber<? super ReplyInfoListResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("comment_id", comment_id);
                params.put("page", String.valueOf(page));
                if (target_type > 0) {
                    params.put("target_type", StringUtil.intToString(target_type));
                }
                if (!StringUtil.isBlank(target_id)) {
                    params.put("target_id", target_id);
                }
                String reqUrl = RequestHelper.buildUrlWithParams("Comment/getReplyList", params);

                try {
                    ReplyInfoListResponse response = (ReplyInfoListResponse) RequestHelper.getObject(reqUrl,
                            ReplyInfoListResponse.class);
                    // A response that is not successful goes to onError, so onNext always carries
                    // a successful reply list.
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 检查是否为粉丝用户
     */
    public Observable<CheckFansResponse> checkVFans(final String host_qq, final Object tag) {
        // host_qq is the only param and is put even when null. tag goes to getObjectWithTag with
        // the URL, as in getTopicDetail.
        return Observable.create(new Observable.OnSubscribe<CheckFansResponse>() {
            @Override
            public void call(Subscriber<? super CheckFansResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("host_qq", host_qq);
                String reqUrl = RequestHelper.buildUrlWithParams("Community/isVFans", params);
                try {
                    CheckFansResponse response = (CheckFansResponse) RequestHelper.getObjectWithTag(reqUrl,
                            CheckFansResponse.class, tag);
                    // Unlike getTopicDetail, this tagged request also requires isSuccess before
                    // emitting.
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取动态红点
     */
    public Observable<BaseResponse> getFeedListRedDot(final String firstId) {
        // firstId is put as first_id without any check. The plain BaseResponse is emitted only
        // when isSuccess is true.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("first_id", firstId);
                String reqUrl = RequestHelper.buildUrlWithParams("Community/getMyFeedListRedDot", params);
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.getObject(reqUrl, BaseResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 提交投票
     *
     * @param multiOptions 投票结果选项ids(e.g:6||7||9)
     * @param voteId       投票id
     * @param topic_id     帖子id
     */
    public Observable<BaseResponse> addTopicVote(final String topic_id, final String voteId, final ArrayList<String> multiOptions) {
        // The vote goes out as URL params on Community/addTopicVote, with the chosen option ids
        // joined into one option_id_list value.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topic_id);
                params.put("vote_id", voteId);
                // Joins the ids with "||" between neighbours: ["6","7","9"] gives "6||7||9", a
                // single "6" gives "6", and an empty list gives an empty string. A null list
                // throws NullPointerException here before any request is sent.
                int size = multiOptions.size();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    builder.append(multiOptions.get(i));
                    if (i != size - 1) {
                        builder.append("||");
                    }
                }
                params.put("option_id_list", builder.toString());

                String reqUrl = RequestHelper.buildUrlWithParams("Community/addTopicVote", params);
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.getObject(reqUrl, BaseResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取评论
     */
    public Observable<CommentInfoResponse> getCommentDetail(final String topicId, final String targetId) {
        // A third caller of Comment/getCommentDetail. The targetId argument is sent as comment_id,
        // and unlike getComicCommentDetail, this one requires isSuccess before emitting.
        return Observable.create(new Observable.OnSubscribe<CommentInfoResponse>() {
            @Override
            public void call(Subscriber<? super CommentInfoResponse> subscriber) {
                //1.拼接url
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topicId);
                params.put("comment_id", targetId);
                String reqUrl = RequestHelper.buildUrlWithParams("Comment/getCommentDetail", params);
                try {
                    CommentInfoResponse response = (CommentInfoResponse) RequestHelper.getObject(reqUrl,
                            CommentInfoResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
}
