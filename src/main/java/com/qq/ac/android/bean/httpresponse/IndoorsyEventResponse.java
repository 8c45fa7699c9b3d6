package com.qq.ac.android.bean.httpresponse;

public class IndoorsyEventResponse extends BaseResponse {
}
