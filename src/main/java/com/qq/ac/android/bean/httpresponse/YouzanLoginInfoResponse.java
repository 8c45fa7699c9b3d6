package com.qq.ac.android.bean.httpresponse;

public class YouzanLoginInfoResponse extends BaseResponse {
}
