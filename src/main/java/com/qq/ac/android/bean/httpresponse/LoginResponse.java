package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.UserBasicInfo;

/**
 * 用第三方授权换取的登录态与基本资料
 */
public class LoginResponse extends ComicApiResponse<UserBasicInfo> {
    private static final long serialVersionUID = 1L;
}
