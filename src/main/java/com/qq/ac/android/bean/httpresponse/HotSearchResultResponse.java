package com.qq.ac.android.bean.httpresponse;

public class HotSearchResultResponse extends BaseResponse {
}
