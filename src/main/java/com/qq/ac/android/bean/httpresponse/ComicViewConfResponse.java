package com.qq.ac.android.bean.httpresponse;

public class ComicViewConfResponse extends BaseResponse {
}
