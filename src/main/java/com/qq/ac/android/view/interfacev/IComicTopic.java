/*
 * Supplies a topic's title and id as strings to whoever holds this interface.
 */
package com.qq.ac.android.view.interfacev;

public interface IComicTopic {

    String getTopicTitle();

    String getTopicId();
}
