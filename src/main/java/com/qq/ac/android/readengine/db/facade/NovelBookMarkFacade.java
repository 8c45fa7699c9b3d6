/*
 * Persists reader bookmarks in the ObjectBox NovelBookMarkPO box, where a bookmark is identified
 * by novel id, chapter id and word offset together. save and delete both look up that triple
 * first. save reuses a found record's id so that put overwrites it, and delete removes only a
 * record it found. toBookMarkPO and toNovelBookMark convert between the bean and the entity, and
 * listByNovelId maps every stored bookmark of one novel back to beans. Each method fetches the box
 * from the shared store and skips the store work when the store, box, builder or query is null.
 */
package com.qq.ac.android.readengine.db.facade;

import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.NovelBookMarkPO;
import com.qq.ac.android.library.db.objectbox.entity.NovelBookMarkPO_;
import com.qq.ac.android.readengine.bean.NovelBookMark;

import io.objectbox.Box;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public final class NovelBookMarkFacade {

    public static final NovelBookMarkFacade INSTANCE = new NovelBookMarkFacade();

    private NovelBookMarkFacade() {
    }

    public final void save(NovelBookMark info) {
        NovelBookMarkPO novelBookMarkPO = null;
        Intrinsics.checkNotNullParameter(info, "info");
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        // A null store leaves box null, so the bookmark is still converted but never written.
        Box<NovelBookMarkPO> box = boxStore == null ? null : boxStore.boxFor(NovelBookMarkPO.class);
        if (box != null) {
            QueryBuilder<NovelBookMarkPO> builder = box.query();
            if (builder != null) {
                builder.equal(NovelBookMarkPO_.novelId, info.getNovelId());
                builder.equal(NovelBookMarkPO_.chapterId, info.getChapterId());
                builder.equal(NovelBookMarkPO_.wordsOffset, info.getWordsOffset());
                Query<NovelBookMarkPO> query = builder.build();
                if (query != null) {
                    novelBookMarkPO = query.findFirst();
                }
            }
        }
        // The conversion runs even when no match was found, and the new entity then carries id 0,
        // which ObjectBox inserts as a new row.
        NovelBookMarkPO bookMarkPO = toBookMarkPO(info);
        // Reuse the id of a bookmark at the same position so it is replaced instead of duplicated
        if (novelBookMarkPO != null) {
            bookMarkPO.setId(novelBookMarkPO.getId());
        }
        if (box != null) {
            box.put(bookMarkPO);
        }
    }

    public final NovelBookMark toNovelBookMark(NovelBookMarkPO novelBookMarkPO) {
        Intrinsics.checkNotNullParameter(novelBookMarkPO, "po");
        NovelBookMark bookMark = new NovelBookMark();
        bookMark.setNovelId(novelBookMarkPO.getNovelId());
        bookMark.setChapterId(novelBookMarkPO.getChapterId());
        bookMark.setChapterSeqno(novelBookMarkPO.getChapterSeqno());
        // The entity's title column is read through getCaptureTitle, and toBookMarkPO fills it
        // from the chapter title.
        bookMark.setChapterTitle(novelBookMarkPO.getCaptureTitle());
        bookMark.setAddTime(novelBookMarkPO.getAddTime());
        bookMark.setWordsOffset(novelBookMarkPO.getWordsOffset());
        bookMark.setBookmarkTxt(novelBookMarkPO.getBookMarkText());
        return bookMark;
    }

    /**
     * Null strings become empty strings, so the entity never stores null text, while the chapter
     * sequence and add time pass through unchanged. Id 0 marks the result as new until save gives
     * it an existing id.
     */
    public final NovelBookMarkPO toBookMarkPO(NovelBookMark novelBookMark) {
        String novelId = novelBookMark.getNovelId();
        if (novelId == null) {
            novelId = "";
        }
        String chapterTitle = novelBookMark.getChapterTitle();
        if (chapterTitle == null) {
            chapterTitle = "";
        }
        String bookmarkTxt = novelBookMark.getBookmarkTxt();
        if (bookmarkTxt == null) {
            bookmarkTxt = "";
        }
        int chapterSeqno = novelBookMark.getChapterSeqno();
        String chapterId = novelBookMark.getChapterId();
        if (chapterId == null) {
            chapterId = "";
        }
        long addTime = novelBookMark.getAddTime();
        String wordsOffset = novelBookMark.getWordsOffset();
        if (wordsOffset == null) {
            wordsOffset = "";
        }
        return new NovelBookMarkPO(0L, novelId, chapterTitle, bookmarkTxt, chapterSeqno, chapterId, addTime,
                wordsOffset);
    }

    /**
     * Removes at most one record, the first stored bookmark that matches all three keys. When
     * there is no match or no store, the call does nothing.
     */
    public final void delete(String novel_id, String chapter_id, String words_offset) {
        NovelBookMarkPO po = null;
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        Intrinsics.checkNotNullParameter(chapter_id, "chapter_id");
        Intrinsics.checkNotNullParameter(words_offset, "words_offset");
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<NovelBookMarkPO> box = boxStore == null ? null : boxStore.boxFor(NovelBookMarkPO.class);
        if (box != null) {
            QueryBuilder<NovelBookMarkPO> builder = box.query();
            if (builder != null) {
                builder.equal(NovelBookMarkPO_.novelId, novel_id);
                builder.equal(NovelBookMarkPO_.chapterId, chapter_id);
                builder.equal(NovelBookMarkPO_.wordsOffset, words_offset);
                Query<NovelBookMarkPO> query = builder.build();
                if (query != null) {
                    po = query.findFirst();
                }
            }
        }
        if (po == null || box == null) {
            return;
        }
        box.remove(po);
    }

    public final ArrayList<NovelBookMark> listByNovelId(String novel_id) {
        List<NovelBookMarkPO> list;
        ArrayList<NovelBookMark> arrayList = new ArrayList<>();
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<NovelBookMarkPO> box = boxStore == null ? null : boxStore.boxFor(NovelBookMarkPO.class);
        if (box == null) {
            list = null;
        } else {
            QueryBuilder<NovelBookMarkPO> builder = box.query();
            // equal returns the builder itself, so this line means: when a builder exists, find
            // every bookmark whose novelId matches, and otherwise leave list null.
            list = (builder == null ? null : builder.equal(NovelBookMarkPO_.novelId, novel_id)) == null ? null : builder.build().find();
        }
        // A null result and an empty result both return an empty list, never null.
        if (list != null && !list.isEmpty()) {
            for (NovelBookMarkPO novelBookMarkPO : list) {
                Intrinsics.checkNotNullExpressionValue(novelBookMarkPO, "po");
                arrayList.add(toNovelBookMark(novelBookMarkPO));
            }
        }
        return arrayList;
    }
}
