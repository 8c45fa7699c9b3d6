package com.qq.ac.android.bean.httpresponse;

public class ReadTicketBuyInterceptResponse extends BaseResponse {
}
