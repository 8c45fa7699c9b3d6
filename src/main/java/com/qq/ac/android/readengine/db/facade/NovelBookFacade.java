/*
 * Stores and reads novel metadata in the ObjectBox NovelPO box, where novel id is the lookup key.
 * save passes an incoming NovelBook through mergeBook. mergeBook updates the record that findPO
 * returns, keeping stored text when the incoming text is empty, or builds a new record.
 * getBookByNovelId maps a stored record back to a bean through toNovelBook. Each call fetches the
 * box again from the shared ObjectBox store, and the class keeps no state besides its singleton
 * instance.
 */
package com.qq.ac.android.readengine.db.facade;

import android.text.TextUtils;

import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.NovelPO;
import com.qq.ac.android.library.db.objectbox.entity.NovelPO_;
import com.qq.ac.android.readengine.bean.NovelBook;
import com.qq.ac.android.readengine.bean.NovelHistory;

import io.objectbox.Box;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.query.QueryBuilder;

public final class NovelBookFacade {

    public static final NovelBookFacade INSTANCE = new NovelBookFacade();

    private NovelBookFacade() {
    }

    public final void save(NovelBook info) {
        Intrinsics.checkNotNullParameter(info, "info");
        // mergeBook returns either the stored entity with its id kept, so put updates that row, or
        // a new entity with id 0, which ObjectBox inserts as a new row.
        getBox().put(mergeBook(info));
    }

    public final Box<NovelPO> getBox() {
        Box<NovelPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(NovelPO.class);
        Intrinsics.checkNotNullExpressionValue(box, "ObjectBox.boxStore.boxFor(NovelPO::class.java)");
        return box;
    }

    /**
     * Null or empty text fields in the input leave the stored values unchanged. The five numeric
     * fields are overwritten every time, so an incoming finishState of 0 replaces a stored 1.
     */
    public final NovelPO mergeBook(NovelBook book) {
        NovelPO novelPO = findPO(book.novelId);
        if (novelPO != null) {
            if (!TextUtils.isEmpty(book.title)) {
                novelPO.setTitle(book.title);
            }
            if (!TextUtils.isEmpty(book.pic)) {
                novelPO.setCoverUrl(book.pic);
            }
            if (!TextUtils.isEmpty(book.author)) {
                novelPO.setAuthor(book.author);
            }
            if (!TextUtils.isEmpty(book.tags)) {
                novelPO.setTags(book.tags);
            }
            if (!TextUtils.isEmpty(book.description)) {
                novelPO.setDescription(book.description);
            }
            novelPO.setFinishState(Integer.valueOf(book.finishState));
            novelPO.setLastSeqNo(Integer.valueOf(book.lastSeqno));
            novelPO.setValidState(Integer.valueOf(book.validState));
            novelPO.setChargeState(Integer.valueOf(book.chargeState));
            novelPO.setTotalWords(Integer.valueOf(book.totalWords));
            if (!TextUtils.isEmpty(book.updateDesc)) {
                novelPO.setUpdateDesc(book.updateDesc);
            }
            return novelPO;
        } else {
            // The empty string fills a column that neither mergeBook's update branch nor
            // toNovelBook touches.
            return new NovelPO(0L, book.novelId, book.title, book.pic, "", book.author, book.tags, book.description,
               Integer.valueOf(book.finishState),  Integer.valueOf(book.lastSeqno),  Integer.valueOf(book.validState), Integer.valueOf(book.chargeState),
                Integer.valueOf(book.totalWords), book.updateDesc);
        }
    }

    public final NovelBook toNovelBook(NovelPO novelPO) {
        // The result is a NovelHistory instance returned as a NovelBook, and null numeric columns
        // become 0.
        NovelBook book = new NovelHistory();
        book.novelId = novelPO.getNovelId();
        book.title = novelPO.getTitle();
        book.pic = novelPO.getCoverUrl();
        book.author = novelPO.getAuthor();
        book.tags = novelPO.getTags();
        book.description = novelPO.getDescription();
        book.finishState = novelPO.getFinishState() != null ? novelPO.getFinishState() : 0;
        book.lastSeqno = novelPO.getLastSeqNo() != null ? novelPO.getLastSeqNo() : 0;
        book.validState = novelPO.getValidState() != null ? novelPO.getValidState() : 0;
        book.chargeState = novelPO.getChargeState() != null ? novelPO.getChargeState() : 0;
        book.totalWords = novelPO.getTotalWords() != null ? novelPO.getTotalWords() : 0;
        book.updateDesc = novelPO.getUpdateDesc();
        return book;
    }

    public final NovelBook getBookByNovelId(String novel_id) {
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        NovelPO po = findPO(novel_id);
        if (po == null) {
            return null;
        }
        return toNovelBook(po);
    }

    public final NovelPO findPO(String novelId) {
        // A null or empty id returns null without querying the store, so mergeBook then builds a
        // fresh record.
        if (TextUtils.isEmpty(novelId)) {
            return null;
        }
        QueryBuilder<NovelPO> builder = getBox().query();
        builder.equal(NovelPO_.novelId, novelId);
        // Returns the first record with this novel id, or null when there is none.
        return builder.build().findFirst();
    }
}
