package com.qq.ac.android.bean.httpresponse;

public class CreatorComicInfFooter extends BaseResponse {
}
