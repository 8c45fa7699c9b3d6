package com.qq.ac.android.bean.httpresponse;

public class SendCommentResponse extends BaseResponse {
}
