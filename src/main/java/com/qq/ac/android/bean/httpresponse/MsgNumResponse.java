package com.qq.ac.android.bean.httpresponse;

public class MsgNumResponse extends BaseResponse {
}
