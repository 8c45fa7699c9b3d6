/*
 * Stores and updates splash-screen ad records in an ObjectBox box through a single shared
 * instance. Server data is turned into records by toSplashPO and written with saveAll. Each record
 * is then moved along by itemId: setDownloadComplete marks its assets as fetched, and
 * incrementDisplayTimes counts each showing. These two fields are what AvailableSplashFilter
 * checks when picking an ad to show. The list readers return an empty list rather than null when
 * the box or query is unavailable.
 */
package com.qq.ac.android.library.db.facade;

import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.SplashInfoPO;
import com.qq.ac.android.library.db.objectbox.entity.SplashInfoPO_;
import com.qq.ac.android.splash.data.SplashInfo;
import com.qq.ac.android.utils.GsonUtil;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 开屏广告表数据管理类
 * 1. 保存所有活动数据
 * 2. 保存某个活动数据(否活动下载完成)
 * 3. 获取未下载完成的所有活动(或有库里有未完成非done状态)
 * 4. 广告展示次数+1
 * 5. 设置done状态
 */
public final class SplashInfoFacade {

    /**
     * Only instance; the private constructor stops any other from being created.
     */
    public static final SplashInfoFacade INSTANCE = new SplashInfoFacade();

    private SplashInfoFacade() {
    }

    /**
     * 保存所有开屏广告数据
     */
    public final void saveAll(List<SplashInfoPO> data) {
        // ObjectBox put inserts records whose id is 0 and overwrites records whose id is already
        // set, so records built by toSplashPO are always added as new rows.
        Box<SplashInfoPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(SplashInfoPO.class);
        if (box != null) {
            box.put(data);
        }
    }

    /**
     * 清空所有开屏广告数据
     */
    public final void clearAll() {
        Box<SplashInfoPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(SplashInfoPO.class);
        if (box != null) {
            box.removeAll();
        }
    }

    /**
     * Returns every stored record unfiltered; each null step along the way falls through to an
     * empty list, so callers never get null.
     */
    public final List<SplashInfoPO> getAllSplashPOs() {
        Box<SplashInfoPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(SplashInfoPO.class);
        if (box != null) {
            QueryBuilder<SplashInfoPO> builder = box.query();
            if (builder != null) {
                Query<SplashInfoPO> query = builder.build();
                if (query != null) {
                    List<SplashInfoPO> list = query.find();
                    if (list != null) {
                        return list;
                    }
                }
            }
        }
        return CollectionsKt.emptyList();
    }

    /**
     * 获取所有未下载完成的开屏广告数据
     */
    public final List<SplashInfoPO> getUndownloadedSplashPOs() {
        Box<SplashInfoPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(SplashInfoPO.class);
        if (box != null) {
            QueryBuilder<SplashInfoPO> builder = box.query();
            if (builder != null) {
                // Keeps only records whose assets are not yet fetched; once
                // setDownloadComplete(itemId, true) runs, that record drops out of this list.
                builder.equal(SplashInfoPO_.downloadComplete, false);
                Query<SplashInfoPO> query = builder.build();
                if (query != null) {
                    List<SplashInfoPO> list = query.find();
                    if (list != null) {
                        return list;
                    }
                }
            }
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Builds a new record with id 0, so a later put inserts it; the action object is stored as a
     * JSON string, and the last two arguments are fixed at 0 and false instead of coming from the
     * server data.
     */
    public final SplashInfoPO toSplashPO(SplashInfo.SplashChildren splashChildren) {
        return new SplashInfoPO(
                0L,
                splashChildren.getItemId(),
                splashChildren.getView().getPic(),
                splashChildren.getView().getTitle(),
                GsonUtil.toJson(splashChildren.getAction()),
                splashChildren.getView().getStartTime(),
                splashChildren.getView().getEndTime(),
                splashChildren.getView().getClientFix(),
                splashChildren.getView().isImportant(),
                splashChildren.getView().getDisplayTimes(),
                0,
                false
        );
    }

    /**
     * Finds the first record with this itemId and adds one to its shown count. Example: a count of
     * 2 becomes 3, and with displayCount 3 AvailableSplashFilter then rejects the record. Nothing
     * happens when no record matches.
     */
    public final void incrementDisplayTimes(long itemId) {
        Box<SplashInfoPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(SplashInfoPO.class);
        SplashInfoPO po = null;
        if (box != null) {
            QueryBuilder<SplashInfoPO> builder = box.query();
            if (builder != null) {
                builder.equal(SplashInfoPO_.itemId, itemId);
                Query<SplashInfoPO> query = builder.build();
                if (query != null) {
                    po = query.findFirst();
                }
            }
        }
        // po can only be non-null when box was non-null, so put here always has a box.
        if (po != null) {
            po.setAlreadyDisplayCount(po.getAlreadyDisplayCount() + 1);
            box.put(po);
        }
    }

    /**
     * Uses the same first-match lookup by itemId as incrementDisplayTimes and writes only the
     * flag; an unknown itemId is ignored.
     */
    public final void setDownloadComplete(long itemId, boolean downloadComplete) {
        Box<SplashInfoPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(SplashInfoPO.class);
        SplashInfoPO po = null;
        if (box != null) {
            QueryBuilder<SplashInfoPO> builder = box.query();
            if (builder != null) {
                builder.equal(SplashInfoPO_.itemId, itemId);
                Query<SplashInfoPO> query = builder.build();
                if (query != null) {
                    po = query.findFirst();
                }
            }
        }
        if (po != null) {
            po.setDownloadComplete(downloadComplete);
            box.put(po);
        }
    }
}
