package com.qq.ac.android.bean.httpresponse;

public class LoginResponse extends BaseResponse {
}
