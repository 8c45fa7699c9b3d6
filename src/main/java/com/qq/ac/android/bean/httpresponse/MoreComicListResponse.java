package com.qq.ac.android.bean.httpresponse;

public class MoreComicListResponse extends BaseResponse {
}
