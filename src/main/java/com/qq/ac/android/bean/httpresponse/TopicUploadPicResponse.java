package com.qq.ac.android.bean.httpresponse;

public class TopicUploadPicResponse extends BaseResponse {
}
