package com.qq.ac.android.bean.httpresponse;

public class SkinInfoResponse extends BaseResponse {
}
