package com.qq.ac.android.library.manager.login;

import android.app.Activity;

import com.qq.ac.android.bean.httpresponse.LoginResponse;

import kotlin.coroutines.Continuation;

/**
 * Seen from Java, loginWithToken is a Kotlin suspend function; its result arrives through the
 * continuation.
 */
public interface ILogin {
    //登录接口
    void login(Activity activity, LoginImpl.IState callBack);

    //使用accessToken直接登录
    Object loginWithToken(String accessToken, Continuation<? super LoginResponse> continuation);

}
