/*
 * A response whose data carries chapters in list and volume entries read from volume_info. Both
 * lists are null when their keys are missing.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.reader.comic.data.ComicVolumeInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 阅读页章节目录，含分卷信息
 */
public class ChapterListResponse extends ComicApiResponse<ChapterListResponse.ChapterListData> {
    private static final long serialVersionUID = 1L;

    public static class ChapterListData implements Serializable {
        /**
         * Read from the JSON key list, since this field has no custom name mapping.
         */
        public ArrayList<Chapter> list;
        @SerializedName("volume_info")
        public ArrayList<ComicVolumeInfo> volumeInfoList;
    }
}
