package com.qq.ac.android.bean.httpresponse;

public class UserCenterResponse extends BaseResponse {
}
