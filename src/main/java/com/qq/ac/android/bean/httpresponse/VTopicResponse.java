package com.qq.ac.android.bean.httpresponse;

public class VTopicResponse extends BaseResponse {
}
