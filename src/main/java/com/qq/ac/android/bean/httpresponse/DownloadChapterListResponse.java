package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ComicDetailChapterInfo;

/**
 * 下载选章页的章节目录与永久券数
 */
public class DownloadChapterListResponse extends ComicApiResponse<ComicDetailChapterInfo> {
    private static final long serialVersionUID = 1L;
}
