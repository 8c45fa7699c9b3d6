package com.qq.ac.android.bean.httpresponse;

public class TopicAddResponse extends BaseResponse {
}
