/*
 * Keeps per-day behavior records in an ObjectBox store, each keyed by a type code, an optional
 * unionId and the faked uin from LoginManager. Every write goes through saveBehavior. It reuses
 * the newest matching record that findBehavior finds for today, or creates a new one, then puts it
 * back. Reads go through the same findBehavior lookup and convert the result into a Behavior bean
 * with toBehavior. Two purge methods split the type codes between them: removeStaleBehaviors drops
 * records from before today, and removeOldBehaviors drops the message types once they pass a
 * three-day cutoff.
 */
package com.qq.ac.android.library.db.facade;

import android.text.TextUtils;

import com.qq.ac.android.bean.Behavior;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.BehaviorPO;
import com.qq.ac.android.library.db.objectbox.entity.BehaviorPO_;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.TimeUtil;

import io.objectbox.Box;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BehaviorFacade {
    /**
     * Type codes stored in BehaviorPO.type; 11 and 12 are purged only by removeOldBehaviors, all
     * the others only by removeStaleBehaviors.
     */
    public interface BehaviorType {
        int COLLECT_INFO_COLLECTION_CENTER = 1;
        int COLLECT_ONLY_COLLECTION_CENTER = 2;
        int HISTORY = 3;
        int BANNER = 4;
        int AD = 7;
        int MESSAGE_CENTER = 10;
        int MESSAGE_SYSTEM = 11;
        int MESSAGE_CURRENT = 12;
    }

    /**
     * Only reorders the arguments for saveBehavior, which takes the type first.
     */
    public static void recordBehavior(String unionId, final int type, final String extend) {
        saveBehavior(type, unionId, extend);
    }

    public static void saveBehavior(final int type, String unionId, final String extend) {
        BehaviorPO behaviorPO = findBehavior(unionId, type);
        if (behaviorPO == null) {
            // Id 0 tells ObjectBox this is a new object, so put assigns a fresh id instead of
            // overwriting an existing one.
            behaviorPO = new BehaviorPO(0L, null, unionId, type, null, null);
        }
        String fakedUin = LoginManager.INSTANCE.getFakedUin();
        // Without a faked uin the record keeps whatever uId it had, or null for a new record.
        if (!TextUtils.isEmpty(fakedUin)) {
            behaviorPO.setUId(fakedUin);
        }
        // A null extend keeps the stored extend rather than clearing it.
        if (extend != null) {
            behaviorPO.setExtend(extend);
        }
        getBehaviorBox().put(behaviorPO);
    }

    public static void clearBehaviors() {
        getBehaviorBox().removeAll();
    }

    /**
     * Applies only to the two message types; every other type is left alone here.
     */
    public static void removeOldBehaviors() {
        // 3 days in milliseconds
        long dealline = System.currentTimeMillis() - 259200000L;
        QueryBuilder<BehaviorPO> queryBuilder = getBehaviorBox().query();
        queryBuilder.less(BehaviorPO_.updateTime, dealline);
        queryBuilder.in(BehaviorPO_.type, new int[]{BehaviorType.MESSAGE_SYSTEM, BehaviorType.MESSAGE_CURRENT});
        queryBuilder.build().remove();
    }


    public static Behavior toBehavior(BehaviorPO behaviorPO) {
        if (behaviorPO == null) {
            return null;
        }
        Behavior behavior = new Behavior(behaviorPO.getUId(), behaviorPO.getUnionId(), behaviorPO.getType(),
                behaviorPO.getExtend(), behaviorPO.getUpdateTime());
        return behavior;
    }

    /**
     * Removes every record of the six non-message types whose updateTime is before today's start,
     * so at most today's entries survive.
     */
    public static void removeStaleBehaviors() {
        QueryBuilder<BehaviorPO> queryBuilder = getBehaviorBox().query();
        // This is the same TimeUtil.getTodayStartSeconds() boundary that findBehavior compares updateTime against.
        long currentDay = TimeUtil.getTodayStartSeconds();
        queryBuilder.less(BehaviorPO_.updateTime, currentDay);
        queryBuilder.in(BehaviorPO_.type, new int[]{BehaviorType.COLLECT_INFO_COLLECTION_CENTER,
                BehaviorType.COLLECT_ONLY_COLLECTION_CENTER, BehaviorType.HISTORY, BehaviorType.BANNER, BehaviorType
                .AD, BehaviorType.MESSAGE_CENTER});
        queryBuilder.build().remove();
    }

    /**
     * Returns the newest record of the given type updated after today's start, or null if there is
     * none.
     */
    public static BehaviorPO findBehavior(String unionId, int type) {
        String fakedUin = LoginManager.INSTANCE.getFakedUin();
        long currentDay = TimeUtil.getTodayStartSeconds();
        QueryBuilder<BehaviorPO> queryBuilder = getBehaviorBox().query();
        queryBuilder.equal(BehaviorPO_.type, type);

        // Strict comparison: a record whose updateTime equals the boundary is not found here, and
        // because removeStaleBehaviors uses less, it is not purged there either.
        queryBuilder.greater(BehaviorPO_.updateTime, currentDay);

        // When no faked uin is set, records of any uId match.
        if (!TextUtils.isEmpty(fakedUin)) {
            queryBuilder.equal(BehaviorPO_.uId, fakedUin);
        }
        // A null or empty unionId adds no unionId filter, so any record of the type can match.
        if (!TextUtils.isEmpty(unionId)) {
            queryBuilder.equal(BehaviorPO_.unionId, unionId);
        }
        queryBuilder.orderDesc(BehaviorPO_.updateTime);
        BehaviorPO behaviorPO = queryBuilder.build().findFirst();
        return behaviorPO;
    }

    /**
     * Looked up from the shared ObjectBox store on each call; no box is cached here.
     */
    public static Box<BehaviorPO> getBehaviorBox() {
        return ObjectBox.INSTANCE.getBoxStore().boxFor(BehaviorPO.class);
    }

    /**
     * Collects the unionId of every record of the type, across all days and users, in query order.
     */
    public static List<String> getUnionIdsByType(final int type) {
        QueryBuilder<BehaviorPO> queryBuilder = getBehaviorBox().query();
        queryBuilder.equal(BehaviorPO_.type, type);
        String[] unionIds = queryBuilder.build().property(BehaviorPO_.unionId).findStrings();
        // Arrays.asList gives a fixed-size list backed by the array; only the fallback is a
        // growable ArrayList.
        if (unionIds != null) {
            return Arrays.asList(unionIds);
        }
        return new ArrayList<>();
    }

    public static List getType11UnionIds() {
        return getUnionIdsByType(BehaviorType.MESSAGE_SYSTEM);
    }

    public static List getType12UnionIds() {
        return getUnionIdsByType(BehaviorType.MESSAGE_CURRENT);
    }


    public static Behavior getBehaviorType4(String album) {
        return getBehavior(album, BehaviorType.BANNER);
    }

    public static Behavior getBehaviorType1(String comicId) {
        return getBehavior(comicId, BehaviorType.COLLECT_INFO_COLLECTION_CENTER);
    }

    /**
     * A null unionId means findBehavior skips the unionId filter, so this returns today's newest
     * record of the type.
     */
    public static Behavior getBehaviorByType(int type) {
        return getBehavior(null, type);
    }

    public static Behavior getBehavior(String unionId, final int type) {
        BehaviorPO behaviorPO = findBehavior(unionId, type);
        Behavior behavior = toBehavior(behaviorPO);
        return behavior;
    }

    public static Behavior getBehaviorType10(String unionId) {
        return getBehavior(unionId, BehaviorType.MESSAGE_CENTER);
    }

    public static Behavior getBehaviorType3() {
        return getBehaviorByType(BehaviorType.HISTORY);
    }

    public static Behavior getBehaviorType7(String unionId) {
        return getBehavior(unionId, BehaviorType.AD);
    }

    public static Behavior getBehaviorType2(String unionId) {
        return getBehavior(unionId, BehaviorType.COLLECT_ONLY_COLLECTION_CENTER);
    }

    public static void addType11Behavior(String msgid) {
        addBehaviorWithId(msgid, BehaviorType.MESSAGE_SYSTEM);
    }

    public static void addType12Behavior(String msgid) {
        addBehaviorWithId(msgid, BehaviorType.MESSAGE_CURRENT);
    }

    public static void addType4Behavior(String albumName, final String extend) {
        recordBehavior(albumName, BehaviorType.BANNER, extend);
    }

    public static void addType1Behavior(String comicId, final String extend) {
        recordBehavior(comicId, BehaviorType.COLLECT_INFO_COLLECTION_CENTER, extend);
    }

    public static void addType10Behavior(String msgid) {
        addBehaviorWithId(msgid, BehaviorType.MESSAGE_CENTER);
    }

    public static void addType3Behavior() {
        addBehaviorOfType(BehaviorType.HISTORY);
    }

    public static void addType2Behavior(String comicId, final String extend) {
        // String.valueOf turns a null comicId into the text "null", so it is stored and filtered
        // on like any other id.
        recordBehavior(String.valueOf(comicId), BehaviorType.COLLECT_ONLY_COLLECTION_CENTER, extend);
    }

    /**
     * Both a null unionId and a null extend reach saveBehavior, so today's newest record of the
     * type is reused whatever its unionId, and its extend is kept.
     */
    public static void addBehaviorOfType(final int type) {
        saveBehavior(type, null, null);
    }

    public static void addBehaviorWithId(String unionId, final int type) {
        saveBehavior(type, unionId, null);
    }
}
