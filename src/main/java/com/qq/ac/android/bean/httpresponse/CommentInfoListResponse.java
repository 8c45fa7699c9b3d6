package com.qq.ac.android.bean.httpresponse;

public class CommentInfoListResponse extends BaseResponse {
}
