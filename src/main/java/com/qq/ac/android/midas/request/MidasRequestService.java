/*
 * Declares a Retrofit service with one suspending call, reportPayAction, which posts a
 * form-encoded token and type to Support/reportPayAction and resolves to a Response wrapping a
 * BaseResponse.
 */
package com.qq.ac.android.midas.request;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.network.Response;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MidasRequestService {
    @FormUrlEncoded
    @POST("Support/reportPayAction")
    Object reportPayAction(@Field("token") String token, @Field("type") String type, Continuation<? super Response<BaseResponse>> continuation);
}
