/*
 * Caches praise state and good and comment counts in an ObjectBox box of CounterPO, keyed by a
 * primary id, a secondary id and a numeric type code. String ids from callers become longs through
 * DataTypeCastUtil, enum types become codes through typeToCode, and stored entities become
 * CounterBean objects through toCounterBean. getCounter and saveCounter return early when no user
 * is logged in. getCounter, getCounterList and saveCounter tie records to LoginManager's faked
 * uin. saveCounter first finds an existing entity with queryCounter, then updates or inserts it.
 */
package com.qq.ac.android.library.db.facade;

import android.text.TextUtils;

import com.qq.ac.android.bean.CounterBean;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.CounterPO;
import com.qq.ac.android.library.db.objectbox.entity.CounterPO_;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.DataTypeCastUtil;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CounterFacade {

    public static final CounterFacade instance = new CounterFacade();

    private CounterFacade() {
    }

    /**
     * Deletes every stored counter whose type code matches, for all users; a null type deletes
     * nothing.
     */
    public final void removeByType(CounterBean.Type type) {
        if (type == null) {
            return;
        }
        QueryBuilder<CounterPO> query = getBox().query();
        {
            Property<CounterPO> property = CounterPO_.type;
            query.equal(property, typeToCode(type));
        }
        Query<CounterPO> build = query.build();
        build.remove();
    }


    /**
     * Codes are TOPIC 1, PRPR 2, COMIC 3, CHAPTER 4 and COMMENT 6; null and any other type map to
     * 5.
     */
    public final int typeToCode(CounterBean.Type type) {
        if (type == null) {
            return 5;
        }
        switch (type) {
            case TOPIC:
                return 1;
            case PRPR:
                return 2;
            case COMIC:
                return 3;
            case CHAPTER:
                return 4;
            case COMMENT:
                return 6;
            default:
                return 5;
        }
    }

    /**
     * Missing numeric fields become 0, so the bean never carries null counts; the method returns
     * null only for a null entity.
     */
    public final CounterBean toCounterBean(CounterPO counterPO) {
        if (counterPO == null) {
            return null;
        }
        CounterBean counterBean = new CounterBean();
        Long primaryId = counterPO.getPrimaryId();
        counterBean.setPrimaryId(primaryId != null ? primaryId : 0L);
        DataTypeCastUtil.Companion companion = DataTypeCastUtil.Companion;
        Long secondId = counterPO.getSecondId();
        // The stored secondary id is a long, while the bean takes an int through longToInt.
        counterBean.setSecondId(companion.longToInt(secondId != null ? secondId : 0L));
        Integer commentCount = counterPO.getCommentCount();
        counterBean.setCommentCount(commentCount != null ? commentCount : 0);
        Integer goodCount = counterPO.getGoodCount();
        counterBean.setGoodCount(goodCount != null ? goodCount : 0);
        // a stored state of 2 marks a praised entry
        Integer goodState = counterPO.getGoogState();
        counterBean.setIsPraise(goodState != null && goodState == 2);
        Long timeStamp = counterPO.getTimeStamp();
        counterBean.setTimeStamp(timeStamp != null ? timeStamp : 0);
        counterBean.setUid(counterPO.getUin());
        return counterBean;
    }

    public final Box<CounterPO> getBox() {
        // The box is fetched from the store on each call rather than kept in a field.
        Box<CounterPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(CounterPO.class);
        return box;
    }

    /**
     * Returns null for an empty id or when logged out. Otherwise it returns the first record
     * matching both ids, the type code and the current faked uin, converted by toCounterBean.
     */
    public final CounterBean getCounter(String primaryId, String secondId, CounterBean.Type type) {
        if (TextUtils.isEmpty(primaryId) || TextUtils.isEmpty(secondId)) {
            return null;
        }
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            return null;
        }
        QueryBuilder<CounterPO> query = getBox().query();
        {
            Property<CounterPO> property = CounterPO_.primaryId;
            DataTypeCastUtil.Companion companion = DataTypeCastUtil.Companion;
            query.equal(property, companion.toLong(primaryId));
            query.equal(CounterPO_.secondId, companion.toLong(secondId));
        }
        {
            Property<CounterPO> property = CounterPO_.type;
            query.equal(property, typeToCode(type));
        }
        {
            Property<CounterPO> property = CounterPO_.uin;
            LoginManager loginManager = LoginManager.INSTANCE;
            query.equal(property, loginManager.getFakedUin());
        }
        return toCounterBean(query.build().findFirst());
    }

    /**
     * Unlike getCounter, type here is a string parsed with toInt, so callers pass the numeric code
     * itself, for example "3" for COMIC. Returns an empty list, never null, when the inputs are
     * empty or nothing matches.
     */
    public final List<CounterBean> getCounterList(String primaryId, List<String> secondIds, String type) {
        if (TextUtils.isEmpty(primaryId) || secondIds == null || secondIds.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<Long> secIds = new ArrayList<>();
        for (String id : secondIds) {
            secIds.add(DataTypeCastUtil.Companion.toLong(id));
        }
        QueryBuilder<CounterPO> query = getBox().query();
        Property<CounterPO> primaryIdProperty = CounterPO_.primaryId;
        DataTypeCastUtil.Companion companion = DataTypeCastUtil.Companion;
        query.equal(primaryIdProperty, companion.toLong(primaryId));
        // All conditions combine with AND: the primary id, any one of the parsed secondary ids,
        // the type code and the current user.
        query.and();
        query.in(CounterPO_.secondId, CollectionsKt.toLongArray(secIds));
        {
            Property<CounterPO> property = CounterPO_.type;
            query.equal(property, companion.toInt(type));
        }
        query.equal(CounterPO_.uin, LoginManager.INSTANCE.getFakedUin());
        List<CounterPO> pos = query.build().find();

        if (pos != null && !pos.isEmpty()) {
            ArrayList<CounterBean> res = new ArrayList<>();
            for (CounterPO po : pos) {
                CounterBean item = toCounterBean(po);
                if (item != null) {
                    res.add(item);
                }
            }
            return res;
        }
        return new ArrayList<>();
    }

    /**
     * Matches on the two ids only, ignoring type and user, so saveCounter may update a record last
     * written under another type or uin.
     */
    public final CounterPO queryCounter(String primaryId, String secondId) {
        QueryBuilder<CounterPO> query = getBox().query();
        query.equal(CounterPO_.primaryId, DataTypeCastUtil.Companion.toLong(primaryId));
        query.equal(CounterPO_.secondId, DataTypeCastUtil.Companion.toLong(secondId));
        return query.build().findFirst();
    }


    /**
     * Does nothing when logged out. For an existing record, a null count or praise argument keeps
     * the stored value, while type, uin and timestamp are always refreshed.
     */
    public final void saveCounter(String primaryId, String secondId, Integer goodCount, Integer commentCount, Boolean praise, CounterBean.Type type) {
        CounterPO counterPO;
        Boolean trueValue = true;
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            return;
        }
        CounterPO po = queryCounter(primaryId, secondId);
        if (po != null) {
            if (goodCount != null) {
                po.setGoodCount(goodCount);
            }
            if (commentCount != null) {
                po.setCommentCount(commentCount);
            }
            if (praise != null) {
                // true stores 2 and false stores 1; toCounterBean reads these back as praised or
                // not praised.
                po.setGoogState(trueValue.equals(praise) ? 2 : 1);
            }
            po.setType(typeToCode(type));
            po.setUin(LoginManager.INSTANCE.getFakedUin());
            po.setTimeStamp(System.currentTimeMillis());
            counterPO = po;
        } else {
            Long primaryIdValue = DataTypeCastUtil.Companion.toLong(primaryId);
            Long secondIdValue = DataTypeCastUtil.Companion.toLong(secondId);
            // A null praise counts as not praised here, so a new record always gets state 1 or 2.
            // Null counts are stored as null and read back as 0.
            Integer goodState = trueValue.equals(praise) ? 2 : 1;
            counterPO = new CounterPO(
                    0L, primaryIdValue, secondIdValue, goodCount, goodState, typeToCode(type), commentCount, System.currentTimeMillis(), LoginManager.INSTANCE.getFakedUin());
        }
        // ObjectBox inserts when the id is 0 and updates the fetched entity otherwise.
        getBox().put(counterPO);
    }
}
