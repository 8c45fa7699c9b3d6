/*
 * Gson-mapped API response for a chapter's content. data holds the chapter's read info, the
 * content location with its md5 and code, and optional read tips.
 */
package com.qq.ac.android.readengine.bean.response;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.ApiResponse;

/**
 * 章节内容
 */
public class NovelContentResponse extends ApiResponse {
    private static final long SERIAL_VERSION_U_I_D = 1L;
    private NovelContent data;

    public class NovelContent {
        @SerializedName("read_info")
        public ReadInfo readInfo;
        @SerializedName("content_info")
        public Content contentInfo;
        @SerializedName("read_tips")
        public String readTips;
    }

    public class Content {//章节内容
        public String url;
        public String md5;
        public String code;
    }

    /**
     * Mirrors the position fields of NovelChapter with the same JSON keys: seqno, words_offset,
     * chapter_words, the neighbouring chapter ids and valid_state.
     */
    public class ReadInfo {//章节基本信息
        public int seqno; //当前章节序号
        @SerializedName("total_words")
        public String totalWords;
        @SerializedName("chapter_title")
        public String chapterTitle;
        @SerializedName("words_offset")
        public int wordsOffset; //章节内起始位置
        @SerializedName("prev_chapter_id")
        public String prevChapterId;
        @SerializedName("next_chapter_id")
        public String nextChapterId;
        @SerializedName("valid_state")
        public int validState;//1存在，2下架
        @SerializedName("chapter_words")
        public int chapterWords;//章节总字数
    }

    /**
     * Returns null when the response carried no data object, so callers must check before reading
     * readInfo or contentInfo.
     */
    public NovelContent getData() {
        return this.data;
    }

}
