/*
 * A response whose data is one ChapterLastTopicInfo. It adds no members beyond serialVersionUID.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ChapterLastTopicInfo;

/**
 * 章末精选话题
 */
public class ChapterLastTopicResponse extends ComicApiResponse<ChapterLastTopicInfo> {
    private static final long serialVersionUID = 1L;
}
