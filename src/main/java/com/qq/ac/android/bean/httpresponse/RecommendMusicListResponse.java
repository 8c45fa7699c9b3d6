package com.qq.ac.android.bean.httpresponse;

public class RecommendMusicListResponse extends BaseResponse {
}
