package com.qq.ac.android.bean.httpresponse;

public class ProfileUploadPicResponse extends BaseResponse {
}
