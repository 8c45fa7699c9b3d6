/*
 * Holds the author event config for the chapter lottery as LiveData that observers can watch
 * through getAuthorEventLiveData.
 */
package com.qq.ac.android.topic.chapterlottery;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse;

public final class ChapterLotteryViewModel extends ViewModel {
    public final MutableLiveData<ComicViewConfResponse.AuthorEventConf> authorEventLiveData = new MutableLiveData<>();

    public final void setAuthorEvent(@NonNull ComicViewConfResponse.AuthorEventConf authorEventConf) {
        // setValue delivers synchronously on the main thread. From any other thread, postValue
        // queues delivery to the main thread instead, because LiveData.setValue rejects calls made
        // off the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            authorEventLiveData.setValue(authorEventConf);
        } else {
            authorEventLiveData.postValue(authorEventConf);
        }
    }

    public final void clearAuthorEvent() {
        // This uses setValue, so callers must be on the main thread. Observers then receive null
        // and should treat it as "no event".
        authorEventLiveData.setValue(null);
    }

    @NonNull
    public final MutableLiveData<ComicViewConfResponse.AuthorEventConf> getAuthorEventLiveData() {
        return authorEventLiveData;
    }
}
