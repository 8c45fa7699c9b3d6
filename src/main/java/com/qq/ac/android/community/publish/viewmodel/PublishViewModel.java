/*
 * ViewModel holding the publish screen's launch arguments, read once from a Bundle in the
 * constructor. It also holds a result LiveData and topic parameters that callers set later.
 */
package com.qq.ac.android.community.publish.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.qq.ac.android.community.publish.data.PublishTopicParams;
import com.qq.ac.android.utils.PublishParams;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class PublishViewModel extends ViewModel {

    public final String newVideoPath;
    public final String tagId;
    public final String tagTitle;
    public final String comicId;
    /**
     * Created empty, and nothing in this class posts a value to it.
     */
    public MutableLiveData<Pair<Boolean, String>> resultLiveData;
    /**
     * Null until setTopicParams is called.
     */
    public PublishTopicParams topicParams;
    public final int originalTopic;

    public PublishViewModel(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        newVideoPath = bundle.getString("STR_NEW_VIDEO_PATH");
        tagId = bundle.getString("STR_TAG_ID");
        tagTitle = bundle.getString("STR_TAG_TITLE");
        comicId = bundle.getString("STR_MSG_COMIC_ID");
        resultLiveData = new MutableLiveData<>();
        // getInt returns 0 when the key is absent, so 0 means not provided and falls back to
        // PublishParams.originalTopic; with no key and a global value of 3 the result is 3, while
        // 0 in both stays 0.
        int topic = bundle.getInt("INT_ORIGINAL_TOPIC");
        if (topic == 0) {
            int defaultTopic = PublishParams.originalTopic;
            if (defaultTopic != 0) {
                topic = defaultTopic;
            }
        }
        originalTopic = topic;
    }

    public final MutableLiveData<Pair<Boolean, String>> getResultLiveData() {
        return resultLiveData;
    }

    public final String getNewVideoPath() {
        return newVideoPath;
    }

    public final void setTopicParams(PublishTopicParams topicParams) {
        this.topicParams = topicParams;
    }

    public final PublishTopicParams getTopicParams() {
        return topicParams;
    }

    public final int getOriginalTopic() {
        return originalTopic;
    }

    public final String getTagId() {
        return tagId;
    }

    public final String getTagTitle() {
        return tagTitle;
    }

    public final String getComicId() {
        return comicId;
    }


}
