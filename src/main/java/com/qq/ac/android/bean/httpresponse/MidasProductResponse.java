package com.qq.ac.android.bean.httpresponse;

public class MidasProductResponse extends BaseResponse {
}
