/*
 * Praise callbacks for a topic id, each with a person count.
 */
package com.qq.ac.android.view.interfacev;

public interface ITopicPraise {
    void onPraiseSuccess(String topicId, Integer personCount);

    void onPraiseCancelled(String topicId, Integer personCount);
}
