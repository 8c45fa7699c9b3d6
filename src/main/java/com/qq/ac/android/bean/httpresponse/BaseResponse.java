package com.qq.ac.android.bean.httpresponse;

/**
 * 接口返回的基类：error_code 与 msg，无 data
 */
public class BaseResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
}
