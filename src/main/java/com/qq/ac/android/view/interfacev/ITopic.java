/*
 * Per-topic callbacks that IFollow and IIndoorsy inherit: delete, count change, follow change, and
 * a CommonTopicView.Config supplied by the implementer.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.community.CommonTopicView;

public interface ITopic {
    void onDelete(Topic topic);
    void onTopicCountChanged(Topic topic, int count);
    void updateTopicFollow(Topic topic, boolean follow);
    CommonTopicView.Config getTopicConfig();
}
