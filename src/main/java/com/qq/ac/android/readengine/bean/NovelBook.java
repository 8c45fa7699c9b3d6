/*
 * Gson-mapped novel description whose JSON keys come from the SerializedName annotations, so
 * renaming a Java field changes the JSON key only for fields without one. Its two converters copy
 * the shared book fields and the current chapter position into a collection record or a
 * reading-history record, and stamp each record with the current time in whole seconds.
 */
package com.qq.ac.android.readengine.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.NovelCollect;

public class NovelBook{
    @SerializedName("novel_id")
    public String novelId;
    public String title;
    public String pic;
    @SerializedName("finish_state")
    public int finishState;
    public String author;
    public String grade;//评分
    @SerializedName("grade_count")
    public String gradeCount; //点评/评分人数
    @SerializedName("coll_count")
    public String collCount; //追书人数
    public String description;
    @SerializedName("description_extra")
    public String descriptionExtra;
    @SerializedName("update_desc")
    public String updateDesc;
    public String tags;
    @SerializedName("last_seqno")
    public int lastSeqno;
    @SerializedName("valid_state")
    public int validState;//小说是否已下架，1:存在 2：下架
    @SerializedName("unit_price")
    public String unitPrice;//免费章节数的说明
    @SerializedName("novel_price")
    public String novelPrice;//本书价格, 0表示免费
    @SerializedName("charge_state")
    public int chargeState;//开通章节收费状态：0未开通收费, 1开通收费
    @SerializedName("read_tips")
    public String readTips;//--阅读按钮显示文字
    @SerializedName("topic_count")
    public String topicCount;//-- 相关讨论数/评论数
    @SerializedName("chapter_id")
    public String chapterId;
    @SerializedName("total_words")
    public int totalWords;//--总字数
    public String uv;
    @SerializedName("icon_type")
    public int iconType;//--0: Vip免费 1：1.特权免费。2:打包购买
    @SerializedName("display_state")
    public int displayState;//--0 正常显示 1 XP专区显示

    /**
     * Builds a collection record keyed by novelId. Chapter may be null; in that case the chapter
     * id, seqno and title are not set here and keep whatever the new NovelCollect holds.
     */
    public NovelCollect toCollection(NovelChapter chapter) {
        NovelCollect collect = new NovelCollect(novelId);
        collect.novelId = novelId;
        collect.title = title;
        collect.pic = pic;
        collect.lastSeqno = lastSeqno;
        //存在章节信息
        if (chapter != null) {
            collect.chapterId = chapter.chapterId;
            collect.setChapterSeqno(chapter.seqno);
            collect.setChapterTitle(chapter.chapterTitle);
        }
        // Integer division drops the milliseconds, so 12345678 ms is stored as 12345 seconds.
        collect.setCollectionTime(System.currentTimeMillis() / 1000);
        collect.finishState = finishState;
        collect.validState = validState;
        return collect;
    }

    /**
     * Unlike toCollection, this has no null check, so a null chapter throws NullPointerException
     * at the first chapter read. Offset is stored as readWords, next to the chapter's
     * chapterWords.
     */
    public NovelHistory toHistory(int offset, NovelChapter chapter) {
        NovelHistory history = new NovelHistory();
        history.setReadWords(offset);
        history.novelId = novelId;
        history.title = title;
        history.pic = pic;
        history.lastSeqno = lastSeqno;
        history.chapterId = chapter.chapterId;
        history.setChapterSeqno(chapter.seqno);
        history.setChapterTitle(chapter.chapterTitle);
        history.setReadTime(System.currentTimeMillis() / 1000);
        history.setChapterWords(chapter.chapterWords);
        history.finishState = finishState;
        history.validState = validState;
        return history;
    }
}
