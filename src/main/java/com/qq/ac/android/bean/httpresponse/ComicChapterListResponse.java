/*
 * A response whose data is a ComicDetailChapterInfo. It declares only serialVersionUID.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ComicDetailChapterInfo;

/**
 * 漫画章节目录
 */
public class ComicChapterListResponse extends ComicApiResponse<ComicDetailChapterInfo> {
    private static final long serialVersionUID = 1L;
}
