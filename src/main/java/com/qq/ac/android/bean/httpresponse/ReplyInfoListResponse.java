package com.qq.ac.android.bean.httpresponse;

public class ReplyInfoListResponse extends BaseResponse {
}
