package com.qq.ac.android.bean.httpresponse;

public class TopicResponse extends BaseResponse {
}
