/*
 * A response typed to Data. It declares only a serialVersionUID.
 */
package com.qq.ac.android.bean.httpresponse;

/**
 * 漫画分享二维码
 */
public class ComicQRResponse extends ComicApiResponse<Data> {
    private static final long serialVersionUID = 1L;
}
