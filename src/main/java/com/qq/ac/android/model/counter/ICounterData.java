/*
 * Counter storage contract that CounterDBImpl implements: bulk and single lookups by user id, key
 * and type, plus a full update and a reply-count update.
 */
package com.qq.ac.android.model.counter;

import com.qq.ac.android.bean.CounterBean;

import java.util.HashMap;
import java.util.List;

public interface ICounterData {
    HashMap<String, CounterBean> getCounters(String uin, List<String> keyList, CounterBean.Type type);

    void updateCounter(String uin, String key, int readNum, int likeNum, boolean isLiked, CounterBean.Type type);

    void updateCounterSimple(String uin, String key, int replyNum, CounterBean.Type type);

    CounterBean getCounter(String uin, String key, CounterBean.Type type);
}
