package com.qq.ac.android.bean.httpresponse;

public class CommentInfoResponse extends BaseResponse {
}
