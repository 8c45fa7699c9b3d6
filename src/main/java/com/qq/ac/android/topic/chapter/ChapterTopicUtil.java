/*
 * Brings counters saved in the local counter store into a list of topics, then writes the merged
 * values back to the store. Both the lookup and the write-back are keyed by the topic id as a
 * string.
 */
package com.qq.ac.android.topic.chapter;

import com.qq.ac.android.bean.CounterBean;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.model.counter.CounterDBImpl;
import com.qq.ac.android.model.counter.ICounterData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChapterTopicUtil {
    static {
        new ChapterTopicUtil();
    }

    private ChapterTopicUtil(){}

    /**
     * Merges the locally stored counters into the given topics and writes the merged values back.
     */
    public static final void syncTopicCounters(List<? extends Topic> topics, String source) {
        // Returning early on null or empty input skips the database read entirely.
        if (topics == null || topics.isEmpty()) return;

        List<String> list = new ArrayList<>();
        for (Topic item: topics) {
            list.add(item.topicId + "");
        }

        ICounterData counterData = new CounterDBImpl();
        HashMap<String, CounterBean> counters = counterData.getCounters("1",
                list, CounterBean.Type.TOPIC);

        for (Topic item: topics) {
            String key = "" + item.topicId;
            if (counters.containsKey(key)) {
                CounterBean counter = counters.get(key);
                // Merging keeps the larger comment count. For example, 12 stored and 10 from the
                // server gives 12, so a newer local count is not lost.
                item.commentCount = Math.max(counter.commentCount, item.commentCount);
                // A topic is marked praised if either the stored counter or the incoming topic
                // says so. The source is passed through to setPraise.
                item.setPraise(counter.isPraised() || item.isPraised(), source);

                // Only topics that already had a stored counter are written back. goodCount is
                // stored as it is on the topic, since it was not merged.
                counterData.updateCounter("1", item.topicId + "",
                        item.goodCount, item.commentCount, item.isPraised(), CounterBean.Type.TOPIC);
            }
        }
    }
}
