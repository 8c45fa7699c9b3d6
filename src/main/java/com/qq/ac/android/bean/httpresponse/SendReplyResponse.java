package com.qq.ac.android.bean.httpresponse;

public class SendReplyResponse extends BaseResponse {
}
