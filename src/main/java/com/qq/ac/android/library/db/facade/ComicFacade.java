/*
 * Stores comics, favorites and reading history in three ObjectBox boxes keyed by comic id, and
 * converts between those rows and the app's Comic, ComicCollect and History beans. Most writers
 * first look up the existing row for the comic id and copy its row id before put, so a save
 * replaces that row; a row id of 0 makes ObjectBox insert a new one. Saving a favorite or a
 * history also writes the comic row when none is stored yet, and the history readers join each
 * history row with its comic row for title and cover data. Favorite rows carry a new-chapter flag
 * of 0, 1 or 2, and history rows an opFlag where -1 marks a row as deleted until
 * removeDeletedHistory purges it. All methods are static and share only the BoxStore from
 * ObjectBox.INSTANCE.
 */
package com.qq.ac.android.library.db.facade;

import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.ComicCollect;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.ComicPO;
import com.qq.ac.android.library.db.objectbox.entity.ComicPO_;
import com.qq.ac.android.library.db.objectbox.entity.FavoritePO;
import com.qq.ac.android.library.db.objectbox.entity.FavoritePO_;
import com.qq.ac.android.library.db.objectbox.entity.HistoryPO;
import com.qq.ac.android.library.db.objectbox.entity.HistoryPO_;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimeUtil;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ComicFacade {
    /**
     * True only when a favorite row exists and its flag is exactly 2. A row flagged 1 by
     * setComicUpdated counts as updated in isComicUpdated but not here.
     */
    public static boolean isComicFavorite(String comicId) {
        FavoritePO favoritePO = findFavoritePO(DataTypeCastUtil.Companion.toLong(comicId));
        return favoritePO != null && favoritePO.getHasNewChapter() == 2;
    }

    public static boolean existsComic(long comicId) {
        return findComicPO(comicId) != null;
    }

    /**
     * Returns 0 when no comic row is stored, so 0 cannot be told apart from a stored type of 0.
     * The id is parsed as an int and widened to long for the lookup.
     */
    public static int getComicTargetType(String comicId) {
        ComicPO comicPO = findComicPO(DataTypeCastUtil.Companion.toInt(comicId));
        return comicPO != null ? comicPO.getTargetType() : 0;
    }

    /**
     * Returns the stored comic's last sequence number, or 0 when no comic row exists. toFavoritePO
     * and saveComicCollects treat 0 as unknown and skip the new-chapter comparison.
     */
    public static int getLatedSeqNo(String comicId) {
        ComicPO comicPO = findComicPO(DataTypeCastUtil.Companion.toInt(comicId));
        return comicPO != null ? comicPO.getLastSeqo() : 0;
    }

    /**
     * Unlike isComicFavorite, any favorite row counts here, whatever its flag.
     */
    public static boolean hasFavorite(String comicId) {
        QueryBuilder<FavoritePO> builder = ObjectBox.INSTANCE.getBoxStore().boxFor(FavoritePO.class).query();
        builder.equal(FavoritePO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        Query<FavoritePO> q = builder.build();
        FavoritePO returnVal = q.findFirst();
        return returnVal != null;
    }

    /**
     * toFavoritePO compares against the stored comic before this method writes it, so a comic
     * saved for the first time always starts with flag 0. A comic row that already exists is left
     * as it is and is not refreshed from this bean.
     */
    public static void addFavorite(Comic comic, int flag) {
        if (comic == null) {
            return;
        }
        int comicId = StringUtil.objectToInt(comic.getId());
        FavoritePO favoritePO = toFavoritePO(comic, flag);
        saveFavorite(favoritePO);
        if (!existsComic(comicId)) {
            saveComic(comic);
        }
    }

    /**
     * Removes every favorite row with this comic id; the comic row and history are kept.
     */
    public static void deleteFavorite(String comicId) {
        QueryBuilder<FavoritePO> builder = ObjectBox.INSTANCE.getBoxStore().boxFor(FavoritePO.class).query();
        builder.equal(FavoritePO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        Query<FavoritePO> q = builder.build();
        q.remove();
    }

    /**
     * State true stores 2 in the row's new-chapter flag, which isComicFavorite reads; false stores
     * 0. Nothing is created when no row exists.
     */
    public static void setFavoriteState(String comicId, boolean state) {
        FavoritePO favoritePO = findFavoritePO(DataTypeCastUtil.Companion.toLong(comicId));
        if (favoritePO != null) {
            if(state) {
                favoritePO.setHasNewChapter(2);
            } else {
                favoritePO.setHasNewChapter(0);
            }
            saveFavorite(favoritePO);
        }
    }

    /** A comic counts as updated while its favorite row is marked with a new chapter. */
    public static boolean isComicUpdated(String comicId) {
        FavoritePO favoritePO = findFavoritePO(DataTypeCastUtil.Companion.toLong(comicId));
        return favoritePO != null && favoritePO.getHasNewChapter() != 0;
    }

    /**
     * Writes 1 rather than the 2 used by setFavoriteState. For example, after setComicUpdated(id,
     * true) isComicUpdated returns true while isComicFavorite returns false.
     */
    public static void setComicUpdated(String comicId, boolean updated) {
        FavoritePO favoritePO = findFavoritePO(DataTypeCastUtil.Companion.toLong(comicId));
        if (favoritePO != null) {
            favoritePO.setHasNewChapter(updated ? 1 : 0);
            saveFavorite(favoritePO);
        }
    }

    /**
     * Does nothing when no favorite row exists; the time comes from TimeUtil.getCurrentTime rather
     * than the seconds value toFavoritePO uses.
     */
    public static void touchFavorite(String comicId) {
        FavoritePO favoritePO = findFavoritePO(DataTypeCastUtil.Companion.toLong(comicId));
        if (favoritePO != null) {
            favoritePO.setLastReadTime(TimeUtil.getCurrentTime());
            saveFavorite(favoritePO);
        }
    }

    /**
     * Returns null when no comic row matches, because toComic passes null through.
     */
    public static Comic getComic(int comicId) {
        ComicPO comicPO = findComicPO(comicId);
        return toComic(comicPO);
    }

    /**
     * findFirst returns null when no row matches; if several rows share the comic id, only the
     * first is returned.
     */
    public static ComicPO findComicPO(long comicId) {
        QueryBuilder<ComicPO> builder = ObjectBox.INSTANCE.getBoxStore().boxFor(ComicPO.class).query();
        builder.equal(ComicPO_.comicId, comicId);
        Query<ComicPO> q = builder.build();
        return q.findFirst();
    }

    /**
     * Replaces the whole stored row with the bean's values, keeping only its row id; with no
     * stored row the id stays 0 and put inserts a new row.
     */
    public static void saveComic(Comic comic) {
        ComicPO findComic = findComicPO(DataTypeCastUtil.Companion.toLong(comic.getId()));
        ComicPO comicPO = toComicPO(comic);
        if (findComic != null) {
            comicPO.setId(findComic.getId());
        }
        ObjectBox.INSTANCE.getBoxStore().boxFor(ComicPO.class).put(comicPO);
    }

    public static FavoritePO findFavoritePO(long comicId) {
        QueryBuilder<FavoritePO> builder = ObjectBox.INSTANCE.getBoxStore().boxFor(FavoritePO.class).query();
        builder.equal(FavoritePO_.comicId, comicId);
        Query<FavoritePO> q = builder.build();
        return q.findFirst();
    }

    /**
     * The new-chapter flag is 2 only when the stored comic has a positive last sequence number and
     * the bean reports more updates. For example, stored 10 and lastUpdateCount 12 give 2, while
     * stored 0 or a missing comic gives 0. The creation time is the current time in seconds, and
     * the caller's flag is the last constructor argument.
     */
    public static FavoritePO toFavoritePO(Comic comic, int flag) {
        long comicId = DataTypeCastUtil.Companion.toLong(comic.getId());
        ComicPO comicPO = findComicPO(comicId);
        int opFlag = 0;
        if(comicPO == null) {
            opFlag = 0;
        } else {
            int latedSeqNo = comicPO.getLastSeqo();
            opFlag = latedSeqNo > 0 && comic.getLastUpdateCount() > latedSeqNo ? 2 : 0;
        }
        FavoritePO favoritePO = new FavoritePO(0L, comicId, opFlag, comic.targetType, 0,
                0L, System.currentTimeMillis() / 1000, flag);
        FavoritePO findFavorite = findFavoritePO(comicId);
        if (findFavorite != null) {
            favoritePO.setId(findFavorite.getId());
        }

        return favoritePO;
    }

    /**
     * A null row is ignored. The id is looked up again by comic id so that a row built elsewhere
     * with id 0 still overwrites the existing favorite instead of adding a second one.
     */
    public static void saveFavorite(FavoritePO favoritePO) {
        if (favoritePO == null) {
            return;
        }
        FavoritePO findFavorite = findFavoritePO(favoritePO.getComicId());
        if (findFavorite != null) {
            favoritePO.setId(findFavorite.getId());
        }
        ObjectBox.INSTANCE.getBoxStore().boxFor(FavoritePO.class).put(favoritePO);
    }

    /**
     * For a comic already stored, only the cover, last sequence number, finish state and valid
     * state are merged in, and each only when the collect value is non-null or non-zero; other
     * stored fields stay as they are. The returned row is not written here; saveComicCollects puts
     * it. A comic not yet stored becomes a new row with id 0.
     */
    public static ComicPO toComicPOFromCollect(ComicCollect comic) {
        ComicPO comicPO = null;
        ComicPO findComic = findComicPO(DataTypeCastUtil.Companion.toLong(comic.getTargetId()));
        if (findComic != null) {
            if (comic.coverUrl != null) {
                findComic.setBookCover(comic.getCoverUrl());
            }
            if (comic.getLastUpdateCount() != 0) {
                findComic.setLastSeqo(comic.getLastUpdateCount());
            }
            if (comic.finishState != 0) {
                findComic.setFinishState(comic.finishState);
            }
            if (comic.getValidState() != 0) {
                findComic.setValidState(comic.getValidState());
            }
            comicPO = findComic;
        } else {
            comicPO = new ComicPO(0, DataTypeCastUtil.Companion.toLong(comic.getTargetId()), comic.getTitle(),
                    comic.getAuthor(), comic.getGrade(),comic.getPopularity(),comic.getLastUpdateCount(),
                    comic.finishState,comic.getVipState(),comic.getVipFreeState(),comic.getUpdateDate(),
                    comic.getCoverUrl(),comic.getIntroduction(),comic.getIsStrip(),comic.getIsJapan(),
                    comic.getValidState(),comic.getExtraCoverUrl(), comic.getShowDanmu(), comic.targetType,
                    comic.comicDetailUrl, comic.vClubState, comic.getPayType(), comic.getTagId());
        }
        return comicPO;
    }

    /**
     * Unlike toFavoritePO, the state, modify time and create time come from the collect item, and
     * the last constructor argument is always 0. The caller's opFlag fills the third argument.
     */
    public static FavoritePO toFavoritePOFromCollect(ComicCollect favorite, int opFlag) {
        long comicId = DataTypeCastUtil.Companion.toLong(favorite.getTargetId());
        FavoritePO findFavorite = findFavoritePO(comicId);
        FavoritePO favoritePO = new FavoritePO(0L, comicId, opFlag, favorite.targetType, favorite.getMFavouriteState(),
                favorite.getModifyTime(), favorite.getCreateTime(), 0);
        if (findFavorite != null) {
            favoritePO.setId(findFavorite.getId());
        }

        return favoritePO;
    }

    /**
     * Always builds a row with id 0; saveComic supplies the stored id. The finish state uses the
     * book status when non-zero, otherwise finishState, so bookStatus 0 and finishState 2 store 2.
     */
    public static ComicPO toComicPO(Comic comic) {
        ComicPO comicPO = null;

        comicPO = new ComicPO(0, DataTypeCastUtil.Companion.toLong(comic.getId()), comic.getTitle(), comic.getAuthor(),
                comic.getGrade(),comic.getPopularity(),comic.getLastUpdateCount(),
                (comic.getBookStatus() != 0 ? comic.getBookStatus() : comic.finishState),
                comic.getVipState(),comic.getVipFreeState(),comic.getUpdateDate(),
                comic.getCoverUrl(),comic.getIntroduction(),comic.getIsStrip(),
                comic.getIsJapan(),comic.getValidState(),comic.getExtraCoverUrl(), comic.getShowDanmu(),
                comic.targetType, comic.comicDetailUrl,comic.vClubState, comic.getPayType(), comic.getTagId());

        return comicPO;
    }

    /**
     * Returns null for null input. The comic id becomes its decimal string, and nullable
     * VClubState, PayType and TagId fall back to 0, 0 and an empty string.
     */
    public static Comic toComic(ComicPO comicPO) {
        if(comicPO == null) {
            return null;
        }
        Comic comic = new Comic();
        comic.setId(""+comicPO.getComicId());
        comic.setTitle(comicPO.getTitle());
        comic.setAuthor(comicPO.getAuthor());
        comic.setGrade(comicPO.getGrade());
        comic.setPopularity(comicPO.getPopularity());
        comic.setLatedSeqNo(comicPO.getLastSeqo());
        comic.setBookStatus(comicPO.getFinishState());
        comic.setVipState(comicPO.getVipState());
        comic.setVip_Free_State(comicPO.getNationState());
        comic.setUpdateDate(comicPO.getUpdateDate());
        comic.setCoverUrl(comicPO.getBookCover());
        comic.setIntroduction(comicPO.getIntroduction());
        comic.setIsStrip(comicPO.getStrip());
        comic.setIsJapan(comicPO.getJapan());
        comic.setValidState(comicPO.getValidState());
        comic.setExtraCoverUrl(comicPO.getExtraCoverUrl());
        comic.setTargetType(comicPO.getTargetType());
        comic.setComicDetailUrl(comicPO.getComicDetailUrl());
        comic.setShowDanmu(comicPO.getShowDanmu());
        comic.setVclubState(comicPO.getVClubState() == null ? 0 : comicPO.getVClubState());
        comic.setPayType(comicPO.getPayType() == null ? 0 : comicPO.getPayType());
        comic.setTagId(comicPO.getTagId() == null ? "" : comicPO.getTagId());
        return comic;
    }

    /**
     * Returns null both for a null or empty id and for a comic that is not stored.
     */
    public static String getComicTitle(String comicId) {
        if(StringUtil.isEmptyOrNullString(comicId)) {
            return null;
        }
        QueryBuilder<ComicPO> builder = ObjectBox.INSTANCE.getBoxStore().boxFor(ComicPO.class).query();
        builder.equal(ComicPO_.comicId, DataTypeCastUtil.Companion.toLong(comicId));
        Query<ComicPO> q = builder.build();
        ComicPO returnVal = q.findFirst();
        return returnVal == null ? null : returnVal.getTitle();
    }

    /**
     * Returns null when no history row exists for the comic.
     */
    public static HistoryPO findHistoryPO(long comicId) {
        QueryBuilder<HistoryPO> builder =
                ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).query();
        builder.equal(HistoryPO_.comicId, comicId);
        Query<HistoryPO> q = builder.build();
        return q.findFirst();
    }

    /**
     * Purges the rows marked -1 by markHistoryDeleted; until then they stay in the box but are
     * left out by getHistoryPOPage.
     */
    public static void removeDeletedHistory() {
        QueryBuilder<HistoryPO> builder =
                ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).query();
        builder.equal(HistoryPO_.opFlag, -1L);
        Query<HistoryPO> q = builder.build();
        q.remove();
    }

    /**
     * Turns every opFlag 1 row back to 0 and writes them all in one put; with no such rows nothing
     * is written.
     */
    public static void resetHistoryFlags() {
        List<HistoryPO> historyList = findHistoryByOpFlag(1);
        if(historyList != null && !historyList.isEmpty()) {
            for(HistoryPO po : historyList) {
                po.setOpFlag(0);
            }

            ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).put(historyList);
        }
    }

    /**
     * Removes every history row; comic and favorite rows stay.
     */
    public static void clearHistory() {
        ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).removeAll();
    }

    /**
     * The value is stored in the last-report sequence field, which saveHistory and saveHistories
     * carry over when they overwrite the row. Nothing happens when no history row exists.
     */
    public static void updateHistoryFlag(int comicId, int flag) {
        HistoryPO historyPO = findHistoryPO(comicId);
        if(historyPO != null) {
            historyPO.setLastReportSeqNo(flag);
            ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).put(historyPO);
        }
    }

    /**
     * Marks the row instead of removing it, so getHistoryIds can still list it until
     * removeDeletedHistory runs.
     */
    public static void markHistoryDeleted(int comicId) {
        HistoryPO historyPO = findHistoryPO(comicId);
        if(historyPO != null) {
            historyPO.setOpFlag(-1);
            ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).put(historyPO);
        }
    }

    /**
     * The comic id must parse as an int, or NumberFormatException propagates before anything is
     * written. The new row has opFlag 0 and the read time in seconds. When a row exists, its row
     * id, last-report sequence number and chapter URL are kept, and every other field is replaced.
     */
    public static void saveHistory(Comic comic, int readChapterId, int readSeqNo,
                                   int readImageIndex, int pictureCnt, String chapterName) {
        long comicId = Integer.parseInt(comic.getId());
        if (!existsComic(comicId)) {
            saveComic(comic);
        }
        HistoryPO history = new HistoryPO(0L, comicId, DataTypeCastUtil.Companion.intToLong(readChapterId),
                readSeqNo, readImageIndex, System.currentTimeMillis()/1000,
                0, 0, pictureCnt, chapterName, null);

        HistoryPO findHistory = findHistoryPO(comicId);
        if (findHistory != null) {
            history.setId(findHistory.getId()); //keep id
            history.setLastReportSeqNo(findHistory.getLastReportSeqNo()); //keep lastReportSeqno
            history.setChapterUrl(findHistory.getChapterUrl());
        }
        ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).put(history);
    }

    // Save local history with the given opFlag
    public static void saveHistoryWithOpFlag(Comic comic, int readChapterId, int readSeqNo,
               int readImageIndex, int pictureCnt, String chapterName, int opFlag) {
        // Same steps as saveHistory except the opFlag is the caller's value, which
        // findHistoryByOpFlag, resetHistoryFlags and getHistoryIds later select on.
        long comicId = Integer.parseInt(comic.getId());
        if (!existsComic(comicId)) {
            saveComic(comic);
        }
        HistoryPO history = new HistoryPO(0L, comicId, DataTypeCastUtil.Companion.intToLong(readChapterId),
                readSeqNo, readImageIndex, System.currentTimeMillis()/1000,
                opFlag, 0, pictureCnt, chapterName, null);
        HistoryPO findHistory = findHistoryPO(comicId);
        if (findHistory != null) {
            history.setId(findHistory.getId()); //keep id
            history.setLastReportSeqNo(findHistory.getLastReportSeqNo()); //keep lastReportSeqno
            history.setChapterUrl(findHistory.getChapterUrl());
        }
        ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).put(history);
    }

    /**
     * Each history row is written at once inside the loop, keeping the stored row id and
     * last-report sequence number, but the chapter URL comes from the input. The comic rows are
     * collected and written in one put after the loop.
     */
    public static void saveHistories(List<History> histories) {
        if (histories == null || histories.isEmpty()) {
            return;
        }
        long comicId;
        List<ComicPO> comicPOList = new ArrayList<>();
        int count = histories.size();
        for (int i = 0; i < count; i++) {
            History history = histories.get(i);
            comicId = DataTypeCastUtil.Companion.toInt(history.getId());
            HistoryPO historyPO = new HistoryPO(0L, comicId,
                    DataTypeCastUtil.Companion.intToLong(history.getLastReadChapter()),
                    history.getReadNo(), history.getRead_image_index(), history.getLastReadTime(),
                    0, 0, history.pictureCount,
                    history.chapterTitle, history.chapterUrl);

            HistoryPO findHistory = findHistoryPO(comicId);
            if (findHistory != null) {
                historyPO.setId(findHistory.getId()); //keep id
                historyPO.setLastReportSeqNo(findHistory.getLastReportSeqNo()); //keep lastReportSeqno
            }
            ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).put(historyPO);

            // A missing comic is built from the History bean itself. A stored comic keeps its
            // fields except target type and danmu setting, which come from the history.
            if (!existsComic(comicId)) {
                ComicPO comicPO = toComicPO(history);
                comicPOList.add(comicPO);
            } else {
                ComicPO findComic = findComicPO(comicId);
                findComic.setTargetType(history.targetType);
                findComic.setShowDanmu(history.showDanmu);
                comicPOList.add(findComic);
            }
        }

        ObjectBox.INSTANCE.getBoxStore().boxFor(ComicPO.class).put(comicPOList);
    }

    /**
     * Returns every history row whose opFlag equals the given value, for example 1 for
     * resetHistoryFlags and getReadHistories or -1 for getHistoryIds.
     */
    public static List<HistoryPO> findHistoryByOpFlag(int opFlag) {
        QueryBuilder<HistoryPO> builder =
                ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).query();
        builder.equal(HistoryPO_.opFlag, opFlag);
        Query<HistoryPO> q = builder.build();
        return q.find();
    }

    // pageNo starts at 1; entries marked deleted (opFlag -1) are skipped
    public static List<HistoryPO> getHistoryPOPage(int pageNo, int pageSize) {
        QueryBuilder<HistoryPO> builder =
                ObjectBox.INSTANCE.getBoxStore().boxFor(HistoryPO.class).query();
        builder.notEqual(HistoryPO_.opFlag, -1L);
        Query<HistoryPO> q = builder.build();
        // The offset is (pageNo - 1) * pageSize, so page 3 of size 20 starts at the 41st matching
        // row.
        return q.find((pageNo - 1) * pageSize, pageSize);
    }

    /**
     * Removes every favorite row; comic rows stay.
     */
    public static void clearFavorites() {
        ObjectBox.INSTANCE.getBoxStore().boxFor(FavoritePO.class).removeAll();
    }

    /**
     * All rows are built first and written in two puts after the loop, favorites before comics.
     * This means getLatedSeqNo and isComicFavorite inside the loop query the store, which the loop
     * has not yet written.
     */
    public static void saveComicCollects(List<ComicCollect> list) {
        if(list == null || list.isEmpty()) {
            return;
        }

        List<ComicPO> comicPOList = new ArrayList<>();
        List<FavoritePO> favoritePOList = new ArrayList<>();
        int count = list.size();
        for(int i=0; i < count; i++) {
            ComicCollect favorite = list.get(i);

            comicPOList.add(toComicPOFromCollect(favorite));

            // The flag stays 2 when the stored favorite already has 2, and is raised to 2 when the
            // collect reports more updates than the stored comic. For example, stored 10 and a
            // collect count of 11 give 2, while a stored value of 0 skips the comparison.
            int latedSeqNo = getLatedSeqNo(favorite.getTargetId());
            boolean isFavorite = isComicFavorite(favorite.getTargetId());
            int opFlag = isFavorite ? 2 : 0;
            if (latedSeqNo > 0 && favorite.getLastUpdateCount() > latedSeqNo) {
                opFlag = 2;
            }

            favoritePOList.add(toFavoritePOFromCollect(favorite, opFlag));
        }

        ObjectBox.INSTANCE.getBoxStore().boxFor(FavoritePO.class).put(favoritePOList);
        ObjectBox.INSTANCE.getBoxStore().boxFor(ComicPO.class).put(comicPOList);
    }

    /**
     * Lists the ids of all favorite rows, whatever their flag.
     */
    public static List<String> getFavoriteComicIds() {
        Query<FavoritePO> query = ObjectBox.INSTANCE.getBoxStore().boxFor(FavoritePO.class).query()
                .build();
        return collectFavoriteIds(query);
    }

    /**
     * Each comic id becomes a decimal string; with no rows an empty list is returned rather than
     * null.
     */
    public static List<String> collectFavoriteIds(Query<FavoritePO> query) {
        List<FavoritePO> favorites = query.find();
        List<String> favoriteIds = new ArrayList<>();
        if(favorites != null && !favorites.isEmpty()) {
            for(FavoritePO po : favorites) {
                favoriteIds.add(""+po.getComicId());
            }
        }

        return favoriteIds;
    }

    /**
     * Each history row on the page is copied and then joined with its comic row. If the comic row
     * is missing, the entry carries only the reading fields and no title or cover. Rows marked
     * deleted are not returned.
     */
    public static ArrayList<History> getHistoryPage(int pageNo, int pageSize) {
        ArrayList<History> histories = new ArrayList<>();
        List<HistoryPO> list = getHistoryPOPage(pageNo, pageSize);
        if (list == null) {
            return histories;
        }
        History history;
        int count = list.size();
        for(int i=0; i < count; i++) {
            history = new History();
            HistoryPO historyPO = list.get(i);
            long comicId = historyPO.getComicId();
            history.setId(String.valueOf(comicId));
            history.setLastReadChapter(DataTypeCastUtil.Companion.longToInt(historyPO.getReadChapterId()));
            history.setLastReadSeqno(historyPO.getReadSeqNo());
            history.setRead_image_index(historyPO.getReadImageIndex());
            history.setLastReadTime(historyPO.getReadTime());
            history.setLastReportSeqno(historyPO.getLastReportSeqNo());
            history.setPictureCount(historyPO.getPictureCount());
            history.setChapterTitle(historyPO.getChapterTitle());
            history.setChapterUrl(historyPO.getChapterUrl());

            ComicPO comicPO =  findComicPO(comicId);
            if(comicPO != null) {
                history.setTitle(comicPO.getTitle());
                history.setCoverUrl(comicPO.getBookCover());
                history.setLatedSeqNo(comicPO.getLastSeqo());
                history.setIsStrip(comicPO.getStrip());
                history.setIsJapan(comicPO.getJapan());
                history.setValidState(comicPO.getValidState());
                history.setExtraCoverUrl(comicPO.getExtraCoverUrl());
                history.setTargetType(comicPO.getTargetType());
                history.setComicDetailUrl(comicPO.getComicDetailUrl());
                history.setShowDanmu(comicPO.getShowDanmu());
                history.setVclubState(comicPO.getVClubState() == null ? 0 : comicPO.getVClubState());
                history.setPayType(comicPO.getPayType() == null ? 0 : comicPO.getPayType());
                history.setTagId(comicPO.getTagId() == null ? "" : comicPO.getTagId());
            }
            histories.add(history);
        }
        return histories;
    }

    /**
     * Only opFlag 1 rows where a chapter or sequence number was recorded are returned. A row with
     * both read sequence 0 and chapter id 0 is dropped. The last-report sequence number and comic
     * fields are not filled.
     */
    public static ArrayList<History> getReadHistories() {
        ArrayList<History> histories = new ArrayList<>();
        List<HistoryPO> list = findHistoryByOpFlag(1);
        History history;
        int count = list.size();
        for(int i=0; i < count; i++) {
            history = new History();
            HistoryPO historyPO = list.get(i);
            history.setId(String.valueOf(historyPO.getComicId()));
            history.setLastReadChapter(DataTypeCastUtil.Companion.longToInt(historyPO.getReadChapterId()));
            history.setLastReadSeqno(historyPO.getReadSeqNo());
            history.setRead_image_index(historyPO.getReadImageIndex());
            history.setLastReadTime(historyPO.getReadTime());
            if (historyPO.getReadSeqNo() > 0 || historyPO.getReadChapterId() > 0) {
                histories.add(history);
            }
        }
        return histories;
    }

    /**
     * Ids of 0 or below return null without a query. The result is null when no history row
     * exists, even if the comic row does.
     */
    public static History findHistory(int comicId) {
        if(comicId <= 0) {
            return null;
        }

        History history = null;
        HistoryPO historyPO = findHistoryPO((long)comicId);
        if(historyPO != null) {
            history = new History();
            history.setId(String.valueOf(historyPO.getComicId()));
            history.setLastReadChapter(DataTypeCastUtil.Companion.longToInt(historyPO.getReadChapterId()));
            history.setLastReadSeqno(historyPO.getReadSeqNo());
            history.setRead_image_index(historyPO.getReadImageIndex());
            history.setLastReadTime(historyPO.getReadTime());
            history.setLastReportSeqno(historyPO.getLastReportSeqNo());
            history.setPictureCount(historyPO.getPictureCount());
            history.setChapterTitle(historyPO.getChapterTitle());
            history.setChapterUrl(historyPO.getChapterUrl());

            ComicPO comicPO =  findComicPO(comicId);
            if(comicPO != null) {
                history.setTitle(comicPO.getTitle());
                history.setCoverUrl(comicPO.getBookCover());
                history.setLatedSeqNo(comicPO.getLastSeqo());
                history.setIsStrip(comicPO.getStrip());
                history.setIsJapan(comicPO.getJapan());
                history.setValidState(comicPO.getValidState());
                history.setExtraCoverUrl(comicPO.getExtraCoverUrl());
                history.setTargetType(comicPO.getTargetType());
                history.setComicDetailUrl(comicPO.getComicDetailUrl());
                history.setShowDanmu(comicPO.getShowDanmu());
                history.setVclubState(comicPO.getVClubState() == null ? 0 : comicPO.getVClubState());
                history.setPayType(comicPO.getPayType() == null ? 0 : comicPO.getPayType());
                history.setTagId(comicPO.getTagId() == null ? "" : comicPO.getTagId());
            }
        }
        return history;
    }

    // Builds a History from the stored comic, filled with reading progress when a history entry exists
    public static History getComicHistory(int comicId) {
        // The int id is widened to long once and used for both lookups. The result is null when
        // the comic row is missing, even if a history row exists.
        long id = comicId;
        ComicPO comicPO = findComicPO(id);
        History history = null;
        if(comicPO != null) {
            history = new History();
            history.setId(""+comicPO.getComicId());
            history.setTitle(comicPO.getTitle());
            history.setAuthor(comicPO.getAuthor());
            history.setGrade(comicPO.getGrade());
            history.setPopularity(comicPO.getPopularity());
            history.setLatedSeqNo(comicPO.getLastSeqo());
            history.setBookStatus(comicPO.getFinishState());
            history.setVipState(comicPO.getVipState());
            history.setVip_Free_State(comicPO.getNationState());
            history.setUpdateDate(comicPO.getUpdateDate());
            history.setCoverUrl(comicPO.getBookCover());
            history.setIntroduction(comicPO.getIntroduction());
            history.setIsStrip(comicPO.getStrip());
            history.setIsJapan(comicPO.getJapan());
            history.setValidState(comicPO.getValidState());
            history.setExtraCoverUrl(comicPO.getExtraCoverUrl());
            history.setTargetType(comicPO.getTargetType());
            history.setComicDetailUrl(comicPO.getComicDetailUrl());
            history.setShowDanmu(comicPO.getShowDanmu());
            history.setVclubState(comicPO.getVClubState() == null ? 0 : comicPO.getVClubState());
            history.setPayType(comicPO.getPayType() == null ? 0 : comicPO.getPayType());
            history.setTagId(comicPO.getTagId() == null ? "" : comicPO.getTagId());

            HistoryPO historyPO = findHistoryPO(id);
            if(historyPO != null) {
                history.setLastReadChapter(DataTypeCastUtil.Companion.longToInt(historyPO.getReadChapterId()));
                history.setLastReadSeqno(historyPO.getReadSeqNo());
                history.setRead_image_index(historyPO.getReadImageIndex());
                history.setLastReadTime(historyPO.getReadTime());
                history.setLastReportSeqno(historyPO.getLastReportSeqNo());
                history.setPictureCount(historyPO.getPictureCount());
                history.setChapterTitle(historyPO.getChapterTitle());
                history.setChapterUrl(historyPO.getChapterUrl());
            }
        }
        return history;
    }

    public static boolean isChapterRead(String comicId, String lastReadChapter, String chapterSize) {
        //判断逻辑是comicId对应的id与lastReadChapter一致，或者lastReadSeqNo与chapterSize一致
        try {
            // A non-numeric comicId throws inside the try and ends as false. A missing history row
            // also gives false.
            History history = findHistory(Integer.parseInt(comicId));
            if (history != null) {
                // When the chapter id does not match, the chapter still counts as read if the last
                // read sequence number is non-zero and its decimal text equals chapterSize. For
                // example, 12 and "12" give true, while 12 and "13" or a sequence of 0 give false.
                if (history.getChapterId() == null || !history.getChapterId().equals(lastReadChapter)) {
                    if (history.getLastReadSeqno() == 0) {
                        return false;
                    }
                    if (!(history.getLastReadSeqno() + "").equals(chapterSize)) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the ids of rows marked deleted by markHistoryDeleted, as decimal strings, before
     * removeDeletedHistory purges them.
     */
    public static ArrayList<String> getHistoryIds() {
        List<HistoryPO> historyPOList = findHistoryByOpFlag(-1);
        ArrayList<String> ids = new ArrayList<>();
        if(historyPOList != null && !historyPOList.isEmpty()) {
            for(HistoryPO po:historyPOList) {
                ids.add(""+po.getComicId());
            }
        }
        return ids;
    }

    /**
     * Only the first ten non-deleted rows from getHistoryPOPage are checked, so older matching
     * rows beyond them are never returned.
     */
    public static ArrayList<History> getRecentHistories(long secondLimit) {
        ArrayList<History> histories = new ArrayList<>();
        List<HistoryPO> list = getHistoryPOPage(1, 10);
        History history;
        int count = list.size();
        for(int i=0; i < count; i++) {
            HistoryPO historyPO = list.get(i);
            history = new History();
            history.setId(String.valueOf(historyPO.getComicId()));
            history.setLastReadChapter(DataTypeCastUtil.Companion.longToInt(historyPO.getReadChapterId()));
            history.setLastReadSeqno(historyPO.getReadSeqNo());
            history.setRead_image_index(historyPO.getReadImageIndex());
            history.setLastReadTime(historyPO.getReadTime());
            // only keep entries read within the last secondLimit seconds
            if (history.getLastReadTime() > 0
                    && (System.currentTimeMillis()/1000 - history.getLastReadTime() <= secondLimit)) {
                histories.add(history);
            }
        }
        return histories;
    }
}
