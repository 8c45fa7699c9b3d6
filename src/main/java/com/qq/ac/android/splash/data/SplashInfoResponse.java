/*
 * The response of the splash configuration request, with a SplashInfo as its data.
 */
package com.qq.ac.android.splash.data;

import com.qq.ac.android.bean.httpresponse.ComicApiResponse;

/**
 * 开屏配置
 */
public class SplashInfoResponse extends ComicApiResponse<SplashInfo> {
    private static final long serialVersionUID = 1L;
}
