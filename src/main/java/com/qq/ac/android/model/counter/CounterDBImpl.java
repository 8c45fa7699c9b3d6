/*
 * Reads and writes per-user counters through the CounterFacade database facade as the ICounterData
 * implementation. A counter holds read, like or reply counts and a liked flag, keyed by user id,
 * key and counter type. getCounters turns the facade's list into a map keyed by each bean's second
 * id. Only getCounters converts the type enum to a string id, through getTypeId; the other calls
 * pass the enum to the facade directly.
 */
package com.qq.ac.android.model.counter;

import com.qq.ac.android.bean.CounterBean;
import com.qq.ac.android.library.db.facade.CounterFacade;

import java.util.HashMap;
import java.util.List;

public class CounterDBImpl implements ICounterData {

    @Override
    public HashMap<String, CounterBean> getCounters(String uin, List<String> keyList, CounterBean.Type type) {
        // The list query takes the type as a string id, unlike the other facade calls, which take
        // the enum.
        List<CounterBean> dbData = CounterFacade.instance.getCounterList(uin, keyList, getTypeId(type));
        HashMap<String, CounterBean> data = new HashMap<>();
        for (CounterBean bean : dbData) {
            // Appending "" makes the second id a string key. Beans sharing a second id overwrite
            // earlier ones, so the map can hold fewer entries than the list.
            data.put(bean.getSecondId() + "", bean);
        }
        return data;
    }

    @Override
    public void updateCounter(String uin, String key, int readNum, int likeNum, boolean isLiked, CounterBean.Type type) {
        CounterFacade.instance.saveCounter(uin, key, readNum, likeNum, isLiked, type);
    }

    @Override
    public void updateCounterSimple(String uin, String key, int replyNum, CounterBean.Type type) {
        // Passes null for the read count and the liked flag, and puts replyNum in the second count
        // position of saveCounter.
        CounterFacade.instance.saveCounter(uin, key, null, replyNum, null, type);
    }

    @Override
    public CounterBean getCounter(String uin, String key, CounterBean.Type type) {
        return CounterFacade.instance.getCounter(uin, key, type);
    }

    public void clearCounter(CounterBean.Type type) {
        CounterFacade.instance.removeByType(type);
    }

    /**
     * Maps the type to the string id used by the list query: TOPIC gives "1", PRPR "2", COMIC "3",
     * CHAPTER "4" and COMMENT "6". Any other value, including null, falls through to "5".
     */
    public String getTypeId(CounterBean.Type type) {
        if (type == CounterBean.Type.TOPIC) {
            return "1";
        }
        if (type == CounterBean.Type.PRPR) {
            return "2";
        }
        if (type == CounterBean.Type.COMIC) {
            return "3";
        }
        if (type == CounterBean.Type.CHAPTER) {
            return "4";
        }
        if (type == CounterBean.Type.COMMENT) {
            return "6";
        }
        return "5";
    }

}
