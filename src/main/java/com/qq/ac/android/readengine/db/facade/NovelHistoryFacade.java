/*
 * Stores novel reading history as ObjectBox rows of NovelHistoryPO keyed by novel id, and converts
 * them to and from the NovelHistory bean. Saving merges into any existing row for that id rather
 * than adding a second one. An opFlag field marks rows as added (1), deleted (-1) or normal (0),
 * so they can be read back as change lists, and rows flagged -1 stay stored but are left out of
 * paged reads. Every method works through the shared INSTANCE and a box fetched fresh from the
 * shared BoxStore.
 */
package com.qq.ac.android.readengine.db.facade;

import android.text.TextUtils;

import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.NovelHistoryPO;
import com.qq.ac.android.library.db.objectbox.entity.NovelHistoryPO_;
import com.qq.ac.android.readengine.bean.NovelHistory;
import com.qq.ac.android.utils.DataTypeCastUtil;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public final class NovelHistoryFacade {
    /**
     * Single shared instance; the constructor is private, and methods reach findByNovelId through
     * it.
     */
    public static final NovelHistoryFacade INSTANCE = new NovelHistoryFacade();

    private NovelHistoryFacade() {
    }

    /**
     * Each save runs two lookups: one here to recover progress and one inside toPO to merge. toPO
     * overwrites position and chapterWords unconditionally, so the copy below is what keeps stored
     * progress when the same chapter is re-saved with zero counts. For example, stored position
     * 350 for chapter c1, then incoming c1 with 0/0, is saved as 350. A null or empty novelId
     * matches nothing, so it always produces a new row.
     */
    public final void save(NovelHistory info) {
        NovelHistoryPO model = INSTANCE.findByNovelId(info.novelId);
        if (info.novelId != null && info.chapterId != null && model != null) {
            String modelChapterId = model.getChapterId();
            // keep the stored reading progress when the same chapter comes in without one
            if (modelChapterId != null && modelChapterId.equals(info.chapterId) && info.getReadWords() == 0 && info.getChapterWords() == 0) {
                // Null stored values fall back to 0 before being copied into the incoming bean.
                Integer position = model.getPosition();
                info.setReadWords(position != null ? position : 0);
                Integer chapterWords = model.getChapterWords();
                info.setChapterWords(chapterWords != null ? chapterWords : 0);
            }
        }

        NovelHistoryPO po = toPO(info);
        getBox().put(po);
    }

    /**
     * Each item runs its own lookups and put, in list order, so later entries for the same novel
     * id overwrite earlier ones.
     */
    public final void saveAll(ArrayList<NovelHistory> list) {
        for (NovelHistory info : list) {
            save(info);
        }
    }

    /**
     * Deletes every row, including those flagged as added or deleted.
     */
    public final void clearAll() {
        getBox().removeAll();
    }

    /**
     * When a row with this novel id exists, that row is updated in place, so the later put
     * overwrites it. Title, cover, chapter id and chapter title are replaced only when non-empty;
     * every other field, opFlag included, is always replaced.
     */
    public final NovelHistoryPO toPO(NovelHistory info) {
        NovelHistoryPO po = null;
        NovelHistoryPO temp = INSTANCE.findByNovelId(info.novelId);
        if (temp != null) {
            if (!TextUtils.isEmpty(info.title)) {
                temp.setTitle(info.title);
            }
            if (!TextUtils.isEmpty(info.pic)) {
                temp.setCoverUrl(info.pic);
            }
            temp.setLastSeqNo(info.lastSeqno);
            if (!TextUtils.isEmpty(info.chapterId)) {
                temp.setChapterId(info.chapterId);
            }
            temp.setChapterSeqNo(info.getChapterSeqno());
            if (!TextUtils.isEmpty(info.getChapterTitle())) {
                temp.setChapterTitle(info.getChapterTitle());
            }
            temp.setReadTime(info.getReadTime());
            temp.setFinishState(info.finishState);
            temp.setValidState(info.validState);
            temp.setPosition(info.getReadWords());
            temp.setChapterWords(info.getChapterWords());
            temp.setOpFlag(info.getOpFlag());
            po = temp;
        } else {
            String novelId = info.novelId;
            String title = info.title;
            String pic = info.pic;
            Integer lastSeqno = info.lastSeqno;
            String chapterId = info.chapterId;
            Integer chapterSeqno = info.getChapterSeqno();
            String chapterTitle = info.getChapterTitle();
            Long readTime = info.getReadTime();
            Integer finishState = info.finishState;
            Integer validState = info.validState;
            Integer readWords = info.getReadWords();
            Integer chapterWords = info.getChapterWords();
            Integer opFlag = info.getOpFlag();
            // Id 0 marks a new object; ObjectBox assigns the real id during put.
            po = new NovelHistoryPO(0L, novelId, title, pic, lastSeqno, chapterId,
                    chapterSeqno, chapterTitle, readTime, finishState, validState, readWords,
                    chapterWords, opFlag);
        }
        return po;
    }

    /**
     * Removes every row with a matching novelId, not only the first; unlike findByNovelId it does
     * not return early on an empty id.
     */
    public final void removeByNovelId(String novel_id) {
        QueryBuilder<NovelHistoryPO> builder = getBox().query();
        builder.equal(NovelHistoryPO_.novelId, novel_id);
        builder.build().remove();
    }

    /**
     * Rows with opFlag 1 as set by markAdded; null when there are none.
     */
    public final ArrayList<NovelHistory> getAddedList() {
        return queryByOpFlag(1);
    }

    /**
     * Fetched from the shared BoxStore on every call rather than kept in a field.
     */
    public final Box<NovelHistoryPO> getBox() {
        Box<NovelHistoryPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(NovelHistoryPO.class);
        return box;
    }

    /**
     * Rows with opFlag -1 as set by markDeleted; null when there are none.
     */
    public final ArrayList<NovelHistory> getDeletedList() {
        return queryByOpFlag(-1);
    }

    /**
     * Null when the id is empty or no row exists.
     */
    public final NovelHistory getHistory(String novel_id) {
        NovelHistoryPO po = INSTANCE.findByNovelId(novel_id);
        NovelHistory history = null;
        if (po != null) {
            history = toHistory(po);
        }
        return history;
    }

    /**
     * Null numeric wrappers in the entity become 0 (0L for readTime), so the bean carries no null
     * numbers; string fields are copied as they are.
     */
    public final NovelHistory toHistory(NovelHistoryPO po) {
        NovelHistory history = new NovelHistory();
        history.novelId = po.getNovelId();
        history.title = po.getTitle();
        history.pic = po.getCoverUrl();
        Integer lastSeqNo = po.getLastSeqNo();
        history.lastSeqno = lastSeqNo != null ? lastSeqNo : 0;
        history.chapterId = po.getChapterId();
        Integer chapterSeqno = po.getChapterSeqNo();
        history.setChapterSeqno(chapterSeqno != null ? chapterSeqno : 0);
        history.setChapterTitle(po.getChapterTitle());
        Long readTime = po.getReadTime();
        history.setReadTime(readTime != null ? readTime : 0L);
        Integer finishedState = po.getFinishState();
        history.finishState = finishedState != null ? finishedState : 0;
        Integer validState = po.getValidState();
        history.validState = validState != null ? validState : 0;
        Integer position = po.getPosition();
        history.setReadWords(position != null ? position : 0);
        Integer chapterWords = po.getChapterWords();
        history.setChapterWords(chapterWords != null ? chapterWords : 0);
        Integer opFlag = po.getOpFlag();
        history.setOpFlag(opFlag != null ? opFlag : 0);
        return history;
    }

    /**
     * Returns null, not an empty list, when no row has the flag, so callers must null-check.
     */
    public final ArrayList<NovelHistory> queryByOpFlag(int opFlag) {
        QueryBuilder<NovelHistoryPO> builder = getBox().query();
        Property<NovelHistoryPO> property = NovelHistoryPO_.opFlag;
        builder.equal(property, opFlag);
        List<NovelHistoryPO> list = builder.build().find();
        if (list.isEmpty()) {
            return null;
        }
        ArrayList<NovelHistory> arrayList = new ArrayList<>();
        for (NovelHistoryPO po : list) {
            NovelHistory history = toHistory(po);
            arrayList.add(history);
        }
        return arrayList;
    }

    /**
     * Page is 1-based: page 3 with count 20 skips 40 rows and returns at most 20. Rows flagged -1
     * are excluded, and an empty result gives an empty list rather than null.
     */
    public final ArrayList<NovelHistory> getPage(int page, int count) {
        ArrayList<NovelHistory> arrayList = new ArrayList<>();
        QueryBuilder<NovelHistoryPO> builder = getBox().query();
        builder.notEqual(NovelHistoryPO_.opFlag, -1);
        List<NovelHistoryPO> historyPOs = builder.build().find(DataTypeCastUtil.Companion.intToLong((page - 1) * count), DataTypeCastUtil.Companion.intToLong(count));
        if (historyPOs != null && !historyPOs.isEmpty()) {
            for (NovelHistoryPO po : historyPOs) {
                if (po == null) {
                    continue;
                }
                arrayList.add(toHistory(po));
            }
        }
        return arrayList;
    }

    /**
     * Returns null for a null or empty id without querying; if several rows share the id, only the
     * first match comes back.
     */
    public final NovelHistoryPO findByNovelId(String novel_id) {
        if (TextUtils.isEmpty(novel_id)) {
            return null;
        }

        QueryBuilder<NovelHistoryPO> builder = getBox().query();
        builder.equal(NovelHistoryPO_.novelId, novel_id);
        NovelHistoryPO object = builder.build().findFirst();
        return object;
    }

    /**
     * Flags an existing row as added and stamps readTime with the current epoch time in seconds;
     * does nothing when no row exists.
     */
    public final void markAdded(String novel_id) {
        NovelHistoryPO po = INSTANCE.findByNovelId(novel_id);
        if (po != null) {
            po.setOpFlag(1);
            po.setReadTime(System.currentTimeMillis() / 1000);
            getBox().put(po);
        }
    }

    /**
     * Same as markAdded but flags the row -1, which hides it from getPage while keeping it stored.
     */
    public final void markDeleted(String novel_id) {
        NovelHistoryPO po = INSTANCE.findByNovelId(novel_id);
        if (po != null) {
            po.setOpFlag(-1);
            po.setReadTime(System.currentTimeMillis() / 1000);
            getBox().put(po);
        }

    }

    /**
     * Resets the flag to 0 and restamps readTime.
     */
    public final void markNormal(String novel_id) {
        NovelHistoryPO po = INSTANCE.findByNovelId(novel_id);
        if (po != null) {
            po.setOpFlag(0);
            po.setReadTime(System.currentTimeMillis() / 1000);
            getBox().put(po);
        }

    }
}
