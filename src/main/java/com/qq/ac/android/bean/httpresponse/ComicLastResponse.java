/*
 * A response whose data is ComicLastInfo. It declares only serialVersionUID.
 */
package com.qq.ac.android.bean.httpresponse;

public class ComicLastResponse extends ComicApiResponse<ComicLastInfo> {
    private static final long serialVersionUID = 1L;
}
