package com.qq.ac.android.bean.httpresponse;

public class TopicInfoListResponse extends BaseResponse {
}
