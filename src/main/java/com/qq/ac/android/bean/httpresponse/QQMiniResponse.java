package com.qq.ac.android.bean.httpresponse;

public class QQMiniResponse extends BaseResponse {
}
