/*
 * Static helpers over the ObjectBox box of DownloadPO rows, each row holding a comic id and a
 * chapter id. The helpers convert between DownloadPO and DownloadChapter, and they answer queries
 * about downloads. Each method fetches the box again through getBox, then builds a query on
 * comicId, chapterId, seqNo, status, vClubState or validTime, and counts, lists, sums or removes
 * what matches. The single-field updaters share one pattern: findPO finds the row by its id pair,
 * one field is changed, and the whole object is put back; if there is no row they do nothing.
 * String ids become longs through DataTypeCastUtil, and results turn back into strings by
 * concatenating with an empty string.
 */
package com.qq.ac.android.library.db.facade;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.DownloadPO;
import com.qq.ac.android.library.db.objectbox.entity.DownloadPO_;
import com.qq.ac.android.utils.ComicDownloadUtil;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.TimeUtil;

import io.objectbox.Box;

import io.objectbox.BoxStore;
import io.objectbox.Property;
import io.objectbox.query.PropertyQuery;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFacade {

    /**
     * Reports whether the download box holds no rows at all, whatever their status.
     */
    public static boolean isEmpty() {
        return getBox().isEmpty();
    }


    /**
     * Looks up the BoxStore from ObjectBox.INSTANCE on every call and returns its DownloadPO box;
     * every query and write in this class goes through it.
     */
    public static Box<DownloadPO> getBox() {
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        return boxStore.boxFor(DownloadPO.class);
    }

    /**
     * Returns all rows of one comic in any status; a comic with no rows gives an empty list.
     */
    public static List<DownloadPO> findPOsByComicId(long comicId) {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, comicId);
        return builder.build().find();
    }

    /**
     * Collects each comic id that has at least one row, in any status. The distinct call on the
     * property query makes each id appear only once. The ids come back as decimal strings through
     * toStringList.
     */
    public static List<String> getAllComicIds()
    {
        QueryBuilder<DownloadPO> builder = getBox().query();
        PropertyQuery propertyQuery = builder.build().property(DownloadPO_.comicId);
        propertyQuery.distinct();
        long[] results = propertyQuery.findLongs();
        return toStringList(results);
    }

    /**
     * Maps each row through toChapter in list order; null or empty input yields a new empty list,
     * never null.
     */
    public static List<DownloadChapter> toChapters(List<DownloadPO> poList) {
        List<DownloadChapter> chapters = new ArrayList<>();
        if (poList != null && poList.isEmpty() == false) {
            for (DownloadPO po : poList) {
                chapters.add(toChapter(po));
            }
        }
        return chapters;
    }

    /**
     * Equivalent to findPOsByComicId followed by toChapters, but takes the comic id as a string.
     */
    public static List<DownloadChapter> getChaptersByComicId(String comicId) {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        return toChapters(builder.build().find());
    }

    /**
     * Counts the comic's rows whatever their status; the long count is narrowed through longToInt.
     */
    public static int countByComicId(String comicId)
    {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        Query<DownloadPO> query = builder.build();
        return DataTypeCastUtil.Companion.longToInt(query.count());
    }

    // 已下载章节的大小总和
    public static int getTotalSizeByComicId(String comicId) {
        // Adds up the size field of the comic's status 2 rows in an int accumulator, unlike
        // getTotalSize, which sums inside the store and returns a long. Example: rows of size 100
        // and 250 give 350.
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        builder.equal(DownloadPO_.status, 2L);
        List<DownloadPO> poList = builder.build().find();
        int total = 0;
        if (poList != null && poList.isEmpty() == false) {
            for (DownloadPO po : poList) {
                total = total + po.getSize();
            }
        }
        return total;
    }

    // -------------- queries -----------------------

    public static DownloadPO findPOBySeqNo(long comicId, int seqNo) {
        // Matches both comic id and seqNo; if several rows share them, findFirst returns just one,
        // and no match gives null.
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, comicId);
        builder.equal(DownloadPO_.seqNo, seqNo);
        return builder.build().findFirst();
    }

    /**
     * Looks up the row for one comic and chapter pair; toPO and every single-field updater rely on
     * it, and when a pair is stored twice only the first row found is used.
     */
    public static DownloadPO findPO(long comicId, long chapterId) {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, comicId);
        builder.equal(DownloadPO_.chapterId, chapterId);
        return builder.build().findFirst();
    }

    /**
     * Counts the comic's rows with status 1; the four status counters below differ only in the
     * value matched (1, 2, 4 and 3).
     */
    public static int countDownloadingByComicId(String comicId) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, instance.toLong(comicId));
        builder.equal(DownloadPO_.status, 1L);
        Query<DownloadPO> query = builder.build();
        return DataTypeCastUtil.Companion.longToInt(query.count());
    }

    public static int countCompletedByComicId(String comicId) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, instance.toLong(comicId));
        builder.equal(DownloadPO_.status, 2L);
        Query<DownloadPO> query = builder.build();
        return DataTypeCastUtil.Companion.longToInt(query.count());
    }

    public static int countFinishedByComicId(String comicId) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, instance.toLong(comicId));
        builder.equal(DownloadPO_.status, 4L);
        Query<DownloadPO> query = builder.build();
        return DataTypeCastUtil.Companion.longToInt(query.count());
    }

    public static int countFailedByComicId(String comicId) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, instance.toLong(comicId));
        builder.equal(DownloadPO_.status, 3L);
        Query<DownloadPO> query = builder.build();
        return DataTypeCastUtil.Companion.longToInt(query.count());
    }

    /**
     * Counts the comic's rows whose validTime lies strictly between 0 and
     * TimeUtil.getCurrentTime(), with no status condition; rows with validTime 0 are left out.
     */
    public static int countValidByComicId(String comicId) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, instance.toLong(comicId));
        builder.less(DownloadPO_.validTime, TimeUtil.getCurrentTime());
        builder.greater(DownloadPO_.validTime, 0L);
        Query<DownloadPO> query = builder.build();
        return DataTypeCastUtil.Companion.longToInt(query.count());
    }

    /**
     * Counts rows of every comic whose status is 4, 3 or 1, so rows with status 2 or any other
     * value are not counted.
     */
    public static int countAllActive() {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        QueryBuilder<DownloadPO> builder = getBox().query();
        int[] values = {4, 3, 1};
        builder.in(DownloadPO_.status, values);
        Query<DownloadPO> query = builder.build();
        return DataTypeCastUtil.Companion.longToInt(query.count());
    }

    /**
     * Copies the chapter fields into a new DownloadChapter keyed by a DetailId made from the
     * numeric ids as strings; the row's own box id is not carried over, a null row gives null, and
     * a null vClubState becomes 0.
     */
    public static DownloadChapter toChapter(DownloadPO po) {
        if (po == null) {
            return null;
        }
        // Concatenating with "" turns the long ids into plain decimal strings, e.g. 1234L becomes
        // "1234".
        String comicId = po.getComicId() + "";
        String chapterId = po.getChapterId() + "";
        DetailId detailId = new DetailId(comicId, chapterId);
        DownloadChapter chapter = new DownloadChapter(detailId);

        chapter.setSeqNo(po.getSeqNo());
        chapter.setStatus(po.getStatus());
        chapter.setProgress(po.getProgress());
        chapter.setTotal(po.getTotal());
        chapter.setSize(po.getSize());
        chapter.setLocalPath(po.getLocalPath());
        chapter.setDownloadTime(po.getDownloadTime());
        chapter.setValidTime(po.getValidTime());
        chapter.setVClubState(po.getVClubState() == null ? 0 : po.getVClubState());
        return chapter;
    }

    /**
     * Resolves a DetailId to its stored row through findPO; a null id and an absent row both give
     * null.
     */
    public static DownloadChapter getChapter(DetailId detailId) {
        if (detailId == null) {
            return null;
        }
        return toChapter(findPO(DataTypeCastUtil.Companion.toLong(detailId.getComicId()), DataTypeCastUtil.Companion.toLong(detailId.getChapterId())));
    }

    /**
     * Builds a row with id 0, which ObjectBox's put treats as a new object; chapter and its
     * DetailId must be non-null.
     */
    public static DownloadPO toPO(DownloadChapter chapter) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        long comicId = instance.toLong(chapter.getId().getComicId());
        long chapterId = instance.toLong(chapter.getId().getChapterId());
        DownloadPO po = new DownloadPO(
                0L,
                comicId,
                chapterId,
                chapter.getSeqNo(),
                chapter.getStatus(),
                chapter.getProgress(),
                chapter.getTotal(),
                chapter.getSize(),
                chapter.getLocalPath(),
                chapter.getDownloadTime(),
                chapter.getValidTime(),
                chapter.getVClubState()
        );
        // If we've already had this record, then preserve the id
        DownloadPO existingPO = findPO(comicId, chapterId);
        // Reusing the stored id makes put overwrite that row; without it saveChapters would insert
        // a second row for the same pair.
        if (existingPO != null) {
            po.setId(existingPO.getId());
        }

        return po;
    }

    /**
     * Sums size over the status 2 rows of all comics inside the store through PropertyQuery.sum,
     * returning a long.
     */
    public static long getTotalSize() {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.status, 2L);
        Property<DownloadPO> sizeProperty = DownloadPO_.size;
        return builder.build().property(sizeProperty).sum();
    }

    /**
     * Among rows with status 4 or 3, takes the one with the greatest downloadTime and returns its
     * comic id as a string, or null when none match.
     */
    public static String getLatestComicId() {
        QueryBuilder<DownloadPO> builder = getBox().query();
        int[] values = {4, 3};
        builder.in(DownloadPO_.status, values);
        builder.orderDesc(DownloadPO_.downloadTime);
        DownloadPO po = builder.build().findFirst();
        return po == null ? null : (po.getComicId() + "");
    }

    /**
     * Returns the largest downloadTime among the comic's rows in any status, or 0 when the comic
     * has no rows.
     */
    public static long getLatestDownloadTime(String comicId) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        long time = 0;
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, instance.toLong(comicId));
        builder.orderDesc(DownloadPO_.downloadTime);
        DownloadPO po = builder.build().findFirst();
        return po == null ? time : po.getDownloadTime();
    }

    /**
     * Orders by chapterId ascending, so the result is the row with the smallest chapter id, not
     * the lowest seqNo; null when the comic has no rows.
     */
    public static DownloadChapter findFirstChapterByComicId(String comicId) {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        builder.order(DownloadPO_.chapterId);
        return toChapter(builder.build().findFirst());
    }

    /**
     * Returns true only when both ids are non-null and non-empty and a row with that pair has
     * status 2.
     */
    public static boolean isChapterDownloaded(String comicId, String chapterId) {
        boolean result = false;
        if (comicId != null && !comicId.equals("")) {
            if (chapterId != null && !chapterId.equals("")) {
                QueryBuilder<DownloadPO> builder = getBox().query();
                builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
                builder.equal(DownloadPO_.chapterId, DataTypeCastUtil.Companion.toLong(chapterId));
                builder.equal(DownloadPO_.status, 2L);
                DownloadPO po = builder.build().findFirst();
                if (po != null) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Needs a status 2 row first, then checks that the directory given by
     * ComicDownloadUtil.getChapterDir exists on disk.
     */
    public static boolean isChapterFileExists(String comicId, String chapterId) {
        if (isChapterDownloaded(comicId, chapterId)) {
            // Integer.parseInt throws NumberFormatException for strings that are not int-sized
            // decimal numbers, so both ids must fit in an int here.
            DownloadChapter chapter = findCompletedChapter(Integer.parseInt(comicId), Integer.parseInt(chapterId));
            if (chapter == null) {
                return false;
            }
            String path = ComicDownloadUtil.getChapterDir(chapter.getId());
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the status 2 chapter as JSON into a file named dinfo inside its chapter directory;
     * nothing is written if gson or id is null or the chapter is not in status 2.
     */
    public static void saveChapterInfo(Gson gson, DetailId id) {
        if (gson != null && id != null) {
            String savePath = ComicDownloadUtil.getChapterDir(id);
            DownloadChapter chapter = findCompletedChapter(id);
            if (chapter != null) {
                File file = new File(savePath);
                // Creates the directory chain first so the dinfo file can be written inside it.
                if (!file.exists()) {
                    try {
                        file.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String info = gson.toJson(chapter);
                // String concatenation uses File.toString, which is the directory path, so the
                // result is savePath plus the separator plus dinfo.
                String filePath = file + File.separator + "dinfo";
                File infoFile = new File(filePath);
                // Any earlier dinfo file is deleted first, so the file holds just the latest JSON.
                if (infoFile.exists()) {
                    try {
                        infoFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The JSON is handed to ComicDownloadUtil.writeEncryptedFile instead of being
                // written directly.
                ComicDownloadUtil.writeEncryptedFile(infoFile, info);
            }

        }
    }

    /**
     * Only edits a row that exists. The stored 999 is above 0, so the row meets the validTime > 0
     * condition of countValidByComicId and getValidChapterIds.
     */
    public static void expireChapter(String comicId, String chapterId) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        DownloadPO po = findPO(instance.toLong(comicId), instance.toLong(chapterId));
        if (po != null) {
            po.setValidTime(999L);
            getBox().put(po);
        }
    }

    /**
     * Changes progress on an existing row and puts the whole object back; a null id or a missing
     * row leaves the store unchanged.
     */
    public static void setProgress(DetailId id, int progress) {
        if (id == null) {
            return;
        }
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        DownloadPO po = findPO(instance.toLong(id.getComicId()), instance.toLong(id.getChapterId()));
        if (po != null) {
            po.setProgress(progress);
            getBox().put(po);
        }
    }

    /**
     * Same find, change and put pattern as setProgress, applied to the total field.
     */
    public static void setTotal(DetailId id, int total) {
        if (id == null) {
            return;
        }
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        DownloadPO po = findPO(instance.toLong(id.getComicId()), instance.toLong(id.getChapterId()));
        if (po != null) {
            po.setTotal(total);
            getBox().put(po);
        }
    }

    /**
     * Delegates to markDownloaded, so this too sets status 2.
     */
    public static void markFinished(DetailId id) {
        if (id == null) {
            return;
        }
        markDownloaded(id.getComicId(), id.getChapterId());
    }

    /**
     * Status 2 is the value that isChapterDownloaded, findCompletedChapter and both size sums
     * filter on.
     */
    public static void markDownloaded(String comicId, String chapterId) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        DownloadPO po = findPO(instance.toLong(comicId), instance.toLong(chapterId));
        if (po != null) {
            po.setStatus(2);
            getBox().put(po);
        }
    }

    /**
     * Passes a fixed numeric string to setValidTime, which converts it with toLong before storing.
     */
    public static void markValidForever(String comicId, String chapterId) {
        setValidTime(comicId, chapterId, "9999999999");
    }

    /**
     * validTime arrives as a string and is converted with toLong before being saved on the
     * existing row.
     */
    public static void setValidTime(String comicId, String chapterId, String validTime) {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        DownloadPO po = findPO(instance.toLong(comicId), instance.toLong(chapterId));
        if (po != null) {
            po.setValidTime(instance.toLong(validTime));
            getBox().put(po);
        }
    }

    /**
     * Changes seqNo, the field that findPOBySeqNo and getCompletedChapterBySeqNo match on.
     */
    public static void setSeqNo(DetailId id, int seqNo) {
        if (id == null) {
            return;
        }
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        DownloadPO po = findPO(instance.toLong(id.getComicId()), instance.toLong(id.getChapterId()));
        if (po != null) {
            po.setSeqNo(seqNo);
            getBox().put(po);
        }
    }

    /**
     * Stores any status value as given, without checking it.
     */
    public static void setStatus(DetailId id, int status) {
        if (id == null) {
            return;
        }
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        DownloadPO po = findPO(instance.toLong(id.getComicId()), instance.toLong(id.getChapterId()));
        if (po != null) {
            po.setStatus(status);
            getBox().put(po);
        }
    }

    /**
     * Converts every chapter through toPO, which looks up each pair so existing rows are
     * overwritten, then saves the whole list in one put. Exceptions from put are printed and
     * swallowed, so callers get no failure signal.
     */
    public static void saveChapters(List<DownloadChapter> chapters)
    {
        if(chapters == null || chapters.size() == 0)
        {
            return;
        }

        ArrayList<DownloadPO> list = new ArrayList<>();
        for(int i = 0, size = chapters.size(); i < size; ++i)
        {
            list.add(toPO(chapters.get(i)));
        }

        try
        {
            getBox().put(list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets the status on every row of the comic except those already at status 2, which keep
     * theirs. The changed rows are written back in one put; with no match, an empty list is put.
     */
    public static void updateStatusByComicId(String comicId, int status)
    {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        builder.notEqual(DownloadPO_.status, 2L);
        List<DownloadPO> list = builder.build().find();

        if (list != null && list.isEmpty() == false) {
            for (DownloadPO po : list) {
                po.setStatus(status);
            }
        }

        getBox().put(list);
    }

    /**
     * Removes all rows of the comic in one query whatever their status; the int id is widened
     * through intToLong.
     */
    public static void deleteByComicId(int comicId) {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.intToLong(comicId));
        builder.build().remove();
    }

    /**
     * Returns the chapter at that seqNo only if its row has status 2, otherwise null.
     */
    public static DownloadChapter getCompletedChapterBySeqNo(long comicId, int seqNo) {
        DownloadChapter ret = null;
        DownloadPO po = findPOBySeqNo(comicId, seqNo);
        if (po != null && po.getStatus() == 2) {
            ret = toChapter(po);
        }
        return ret;
    }

    /**
     * The int ids widen to long for findPO; returns null unless the row exists with status 2.
     */
    public static DownloadChapter findCompletedChapter(int comicId, int chapterId) {
        DownloadChapter ret = null;
        DownloadPO po = findPO(comicId, chapterId);
        if (po != null && po.getStatus() == 2) {
            ret = toChapter(po);
        }
        return ret;
    }

    /**
     * Both ids are parsed with Integer.parseInt, which throws NumberFormatException for
     * non-numeric or out-of-int-range strings; id itself must not be null.
     */
    public static DownloadChapter findCompletedChapter(DetailId id) {
        return findCompletedChapter(Integer.parseInt(id.getComicId()), Integer.parseInt(id.getChapterId()));
    }


    /**
     * Loads every row through getAll and converts each with toChapter.
     */
    public static List<DownloadChapter> getAllChapters() {
        List<DownloadPO> poList = getBox().getAll();
        List<DownloadChapter> chapters = new ArrayList<>();
        if (poList != null && poList.isEmpty() == false) {
            for (DownloadPO po : poList) {
                chapters.add(toChapter(po));
            }
        }
        return chapters;
    }
    /**
     * Removes every row matching the pair, so duplicate rows go together.
     */
    public static void deleteChapter(String comicId, String chapterId) {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        builder.equal(DownloadPO_.chapterId, DataTypeCastUtil.Companion.toLong(chapterId));
        builder.build().remove();
    }

    // 根据章节删除数据
    public static void deleteChapters(ArrayList<DownloadChapter> chapterList) {
        // A null or empty list returns without touching the store.
        if (chapterList == null || chapterList.size() == 0) {
            return;
        }

        for(int i = 0, size = chapterList.size(); i < size; ++i)
        {
            // Each chapter in the list must carry a non-null DetailId.
            DetailId id = chapterList.get(i).getId();
            //通过ChapterId查询po
            QueryBuilder<DownloadPO> builder = getBox().query();
            builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(id.getComicId()));
            builder.equal(DownloadPO_.chapterId, DataTypeCastUtil.Companion.toLong(id.getChapterId()));
            Query<DownloadPO> query = builder.build();
            // One query per chapter, each removing all rows for that pair.
            query.remove();
        }
    }


    /**
     * Turns each long into its decimal string in array order; a null array gives an empty list.
     */
    public static List<String> toStringList(long[] results)
    {
        List<String> list = new ArrayList<>();
        if(results != null)
        {
            for (int i = 0, size = results.length; i < size; ++i)
            {
                list.add(results[i]+"");
            }
        }

        return list;
    }

    /**
     * Returns chapter ids, since toComicIds collects chapterId, of the comic's rows with status 2
     * and vClubState 2.
     */
    public static List<String> getVClubChapterIds(String comicId)
    {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, instance.toLong(comicId));
        builder.equal(DownloadPO_.status, 2L);
        builder.equal(DownloadPO_.vClubState, 2L);
        Query<DownloadPO> query = builder.build();
        return toComicIds(query.find());
    }

    /**
     * Distinct comic ids that have at least one row with status 4 or 3.
     */
    public static List<String> getAllFinishedComicIds()
    {
        QueryBuilder<DownloadPO> builder = getBox().query();
        int[] values = {4, 3};
        builder.in(DownloadPO_.status, values);
        Query<DownloadPO> query = builder.build();

        PropertyQuery propertyQuery = query.property(DownloadPO_.comicId);
        propertyQuery.distinct();
        long[] poList = propertyQuery.findLongs();
        return toStringList(poList);
    }

    /**
     * Chapter ids of the comic's rows with status 4 or 3.
     */
    public static List<String> getFinishedChapterIds(String comicId)
    {
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        int[] values = {4, 3};
        builder.in(DownloadPO_.status, values);
        return toComicIds(builder.build().find());
    }

    /**
     * With a null or empty currentComicId the query covers every comic, otherwise only that one.
     * Both branches keep statuses 4, 3 and 1 and return one chapter id string per matching row.
     */
    public static List<String> getActiveComicIds(String currentComicId) {
        List<DownloadPO> poList;
        if (TextUtils.isEmpty(currentComicId)) {
            QueryBuilder<DownloadPO> builder = getBox().query();
            int[] values = {4, 3, 1};
            builder.in(DownloadPO_.status, values);
            poList = builder.build().find();
        } else {
            QueryBuilder<DownloadPO> builder = getBox().query();
            builder.equal(DownloadPO_.comicId, DataTypeCastUtil.Companion.toLong(currentComicId));
            int[] values = {4, 3, 1};
            builder.in(DownloadPO_.status, values);
            poList = builder.build().find();
        }

        return toComicIds(poList);
    }

    /**
     * Chapter ids of the comic's status 2 rows whose validTime is strictly between 0 and the
     * current time, the same window as countValidByComicId.
     */
    public static List<String> getValidChapterIds(String comicId)
    {
        DataTypeCastUtil.Companion instance = DataTypeCastUtil.Companion;
        QueryBuilder<DownloadPO> builder = getBox().query();
        builder.equal(DownloadPO_.comicId, instance.toLong(comicId));
        builder.equal(DownloadPO_.status, 2L);
        builder.greater(DownloadPO_.validTime, 0L);
        builder.less(DownloadPO_.validTime, TimeUtil.getCurrentTime());

        Query<DownloadPO> query = builder.build();
        return toComicIds(query.find());
    }

    /**
     * Despite the name, adds each row's chapterId, not its comicId, as a string; null or empty
     * input gives an empty list.
     */
    public static List<String> toComicIds(List<DownloadPO> poList) {
        List<String> ids = new ArrayList<>();
        if (poList != null && poList.isEmpty() == false) {
            for (DownloadPO po : poList) {
                ids.add(po.getChapterId()+"");
            }
        }
        return ids;
    }

    /**
     * All chapter ids of the comic, in any status.
     */
    public static List<String> getChapterIdsByComicId(String comicId) {
        return toComicIds(findPOsByComicId(DataTypeCastUtil.Companion.toLong(comicId)));
    }

    // 获取某个漫画下的离线章节列表
    public static List<DownloadChapter> getChaptersOfComic(String comicId) {

        // Includes rows in every status, not just status 2 ones.
        List<DownloadPO> poList = findPOsByComicId(DataTypeCastUtil.Companion.toLong(comicId));

        return toChapters(poList);
    }
}
