package com.qq.ac.android.bean.httpresponse;

public class MusicListResponse extends BaseResponse {
}
