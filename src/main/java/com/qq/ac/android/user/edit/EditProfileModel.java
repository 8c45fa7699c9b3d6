/*
 * Wraps two profile requests, a header picture upload and a profile info update, as RxJava
 * Observables that do nothing until subscribed. Each subscription runs its request blocking inside
 * call() on whatever thread subscribes. It emits one parsed response, or an error if the request
 * throws or the response parses to null. The two calls are independent here: neither reads the
 * other's result, so a caller that wants the uploaded picture in the profile must chain them
 * itself.
 */
package com.qq.ac.android.user.edit;

import android.text.TextUtils;

import com.network.RequestClientManager;
import com.qq.ac.android.bean.httpresponse.ProfileUploadPicResponse;
import com.qq.ac.android.bean.httpresponse.UpdateUserProfileResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.utils.GsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;

public final class EditProfileModel {

    /**
     * Sends the file at path as a multipart form and parses the reply into
     * ProfileUploadPicResponse. The request is rebuilt and re-sent on each subscription.
     */
    public final Observable<ProfileUploadPicResponse> uploadHeaderPic(final String path) {
        final Observable<ProfileUploadPicResponse> observable = Observable.create(new Observable.OnSubscribe<ProfileUploadPicResponse>() {
            @Override
            public final void call(Subscriber<? super ProfileUploadPicResponse> subscriber) {
                try {
                    OkHttpClient okClient = RequestClientManager.Companion.getInstance().getOkClient();
                    File file = new File(path);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    // The part is named "attach", uses the full path as its filename, and is
                    // always labelled image/jpeg whatever the file holds.
                    MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("attach", path, fileBody).build();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    Request request = new Request.Builder().url(RequestHelper.buildUrlWithParams("Profile/uploadPic", params)).post(multipartBody).build();
                    // execute() blocks until the server answers; network failures throw and reach
                    // onError through the catch below.
                    ResponseBody body = okClient.newCall(request).execute().body();
                    String json = body != null ? body.string() : null;
                    // A missing body becomes an empty string, so GsonUtil always gets a non-null
                    // input; a null parse result is then reported as an IOException.
                    if (json == null) {
                        json = "";
                    }
                    ProfileUploadPicResponse profileUploadPicResponse = GsonUtil.fromJson(json, ProfileUploadPicResponse.class);
                    if (profileUploadPicResponse != null) {
                        subscriber.onNext(profileUploadPicResponse);
                    } else {
                        subscriber.onError(new IOException("response is empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    /**
     * Posts only the fields that carry a value to Profile/updateUserInfo as a form.
     */
    public final Observable<UpdateUserProfileResponse> uploadUserInfo(final String headerUrl, final String nickName, final String introduce) {
        Observable<UpdateUserProfileResponse> observable = Observable.create(new Observable.OnSubscribe<UpdateUserProfileResponse>() {
            @Override
            public final void call(Subscriber<? super UpdateUserProfileResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                // headerUrl and nickName are left out when null or empty, while introduce is left
                // out only when null. For example, ("", "Tom", "") sends nick_name=Tom and
                // introduce="" but no qq_head.
                if (!TextUtils.isEmpty(headerUrl)) {
                    params.put("qq_head", headerUrl);
                }
                if (!TextUtils.isEmpty(nickName)) {
                    params.put("nick_name", nickName);
                }
                if (introduce != null) {
                    params.put("introduce", introduce);
                }
                String url = RequestHelper.buildUrl("Profile/updateUserInfo");
                try {
                    // The null final argument is passed as the request tag.
                    UpdateUserProfileResponse updateUserProfileResponse = RequestHelper.postFormObjectWithTag(url, params, UpdateUserProfileResponse.class, null);
                    if (updateUserProfileResponse != null) {
                        subscriber.onNext(updateUserProfileResponse);
                    } else {
                        subscriber.onError(new IOException("Response is empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        return observable;
    }
}
