/*
 * Reads and writes one score record per comic id in an ObjectBox box of ComicScoreInfoPO, holding
 * a display state, a show count and a score type. Every method gets the store from
 * ObjectBox.INSTANCE, queries on comicId and takes the first match. The save methods then update
 * that match or build a new entity, and put it back. When the store is unavailable, reads fall
 * back to defaults and saves do nothing. Because saves look up by comic id alone, a later save
 * with another type replaces the type on the same record instead of adding a second one.
 */
package com.qq.ac.android.library.db.facade;

import com.qq.ac.android.bean.httpresponse.GradeInfo;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.ComicScoreInfoPO;
import com.qq.ac.android.library.db.objectbox.entity.ComicScoreInfoPO_;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

public final class ComicScoreInfoFacade {

    /**
     * Shared singleton; the private constructor makes every caller go through this instance.
     */
    public static final ComicScoreInfoFacade instance = new ComicScoreInfoFacade();
    /**
     * Codes for the type column; getScoreOfType filters on them, and saveGrade gives new records
     * typeTwo.
     */
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    private ComicScoreInfoFacade() {
    }

    public final int getTypeTwo() {
        return typeTwo;
    }

    public final int getTypeOne() {
        return typeOne;
    }

    /**
     * Returns the display state of the comic's first record, or GRADE_INFO_DISPLAY_SHOW when the
     * store, the box or the record is missing.
     */
    public final int getDisplayGrade(String comicId) {
        ComicScoreInfoPO comicScoreInfoPO = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<ComicScoreInfoPO> box = boxStore != null ? boxStore.boxFor(ComicScoreInfoPO.class) : null;
        if (box != null) {
            QueryBuilder<ComicScoreInfoPO> queryBuilder = box.query();
            if (queryBuilder != null) {
                queryBuilder.equal(ComicScoreInfoPO_.comicId, comicId);
                if (queryBuilder != null) {
                    Query<ComicScoreInfoPO> query = queryBuilder.build();
                    if (query != null) {
                        comicScoreInfoPO = query.findFirst();
                    }
                }
            }
        }
        if (comicScoreInfoPO != null) {
            return comicScoreInfoPO.getDisplayState();
        }
        return GradeInfo.Companion.getGRADE_INFO_DISPLAY_SHOW();
    }

    /**
     * Matches both comic id and type, so a record saved under the other type counts as absent and
     * yields 0. For example, saveScore("7", 12, typeOne) followed by saveScore("7", 30, typeTwo)
     * leaves one record holding 30 and typeTwo. Then getScoreOfType("7", typeOne) returns 0 and
     * getScoreOfType("7", typeTwo) returns 30.
     */
    public final int getScoreOfType(String comicId, int scoreType) {
        ComicScoreInfoPO comicScoreInfoPO = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<ComicScoreInfoPO> box = boxStore != null ? boxStore.boxFor(ComicScoreInfoPO.class) : null;
        if (box != null) {
            QueryBuilder<ComicScoreInfoPO> queryBuilder = box.query();
            if (queryBuilder != null) {
                queryBuilder.equal(ComicScoreInfoPO_.comicId, comicId);
                if (queryBuilder != null) {
                    queryBuilder.equal(ComicScoreInfoPO_.type, scoreType);
                    if (queryBuilder != null) {
                        Query<ComicScoreInfoPO> query = queryBuilder.build();
                        if (query != null) {
                            comicScoreInfoPO = query.findFirst();
                        }
                    }
                }
            }

        }
        if (comicScoreInfoPO != null) {
            return comicScoreInfoPO.getShowCount();
        }
        return 0;
    }
    /**
     * Upserts by comic id: an existing record keeps its display state while its show count and
     * type are overwritten.
     */
    public final void saveScore(String comicId, int showCount, int type) {
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<ComicScoreInfoPO> box = boxStore != null ? boxStore.boxFor(ComicScoreInfoPO.class) : null;
        ComicScoreInfoPO comicScoreInfoPO = null;
        if (box != null) {
            QueryBuilder<ComicScoreInfoPO> queryBuilder = box.query();
            if (queryBuilder != null) {
                queryBuilder.equal(ComicScoreInfoPO_.comicId, comicId);
                if (queryBuilder != null) {
                    Query<ComicScoreInfoPO> query = queryBuilder.build();
                    if (query != null) {
                        comicScoreInfoPO = query.findFirst();
                    }
                }
            }
        }

        if (comicScoreInfoPO != null) {
            comicScoreInfoPO.setShowCount(showCount);
            comicScoreInfoPO.setType(type);
        } else {
            // Id 0 lets ObjectBox assign a fresh id on put; a new record starts with the show
            // display state.
            comicScoreInfoPO = new ComicScoreInfoPO(0L, comicId, showCount, type, GradeInfo.Companion.getGRADE_INFO_DISPLAY_SHOW());
        }
        // Without a store there is nowhere to write, so the call returns without saving.
        if (box != null) {
            box.put(comicScoreInfoPO);
        }
    }

    /**
     * Works like saveScore, but an existing record also takes the given display state.
     */
    public final void saveScoreWithType(String comicId, int showCount, int type, int displayState) {
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<ComicScoreInfoPO> box = boxStore != null ? boxStore.boxFor(ComicScoreInfoPO.class) : null;
        ComicScoreInfoPO comicScoreInfoPO = null;
        if (box != null) {
            QueryBuilder<ComicScoreInfoPO> queryBuilder = box.query();
            if (queryBuilder != null) {
                queryBuilder.equal(ComicScoreInfoPO_.comicId, comicId);
                if (queryBuilder != null) {
                    Query<ComicScoreInfoPO> query = queryBuilder.build();
                    if (query != null) {
                        comicScoreInfoPO = query.findFirst();
                    }
                }
            }
        }

        if (comicScoreInfoPO != null) {
            comicScoreInfoPO.setShowCount(showCount);
            comicScoreInfoPO.setType(type);
            comicScoreInfoPO.setDisplayState(displayState);
        } else {
            // A record created here starts with the show display state, the same as in saveScore.
            comicScoreInfoPO = new ComicScoreInfoPO(0L, comicId, showCount, type, GradeInfo.Companion.getGRADE_INFO_DISPLAY_SHOW());
        }
        if (box != null) {
            box.put(comicScoreInfoPO);
        }
    }

    /**
     * Changes only the display state of an existing record, leaving its show count and type
     * untouched.
     */
    public final void saveGrade(String comicId, int displayState) {
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<ComicScoreInfoPO> box = boxStore != null ? boxStore.boxFor(ComicScoreInfoPO.class) : null;
        ComicScoreInfoPO comicScoreInfoPO = null;
        if (box != null) {
            QueryBuilder<ComicScoreInfoPO> queryBuilder = box.query();
            if (queryBuilder != null) {
                queryBuilder.equal(ComicScoreInfoPO_.comicId, comicId);
                if (queryBuilder != null) {
                    Query<ComicScoreInfoPO> query = queryBuilder.build();
                    if (query != null) {
                        comicScoreInfoPO = query.findFirst();
                    }
                }
            }
        }

        if (comicScoreInfoPO != null) {
            comicScoreInfoPO.setDisplayState(displayState);
        } else {
            // A comic with no record yet gets show count 0 and typeTwo, so getScoreOfType(comicId,
            // typeTwo) returns 0 until a score is saved.
            comicScoreInfoPO = new ComicScoreInfoPO(0L, comicId, 0, ComicScoreInfoFacade.typeTwo, displayState);
        }
        if (box != null) {
            box.put(comicScoreInfoPO);
        }
    }
}
