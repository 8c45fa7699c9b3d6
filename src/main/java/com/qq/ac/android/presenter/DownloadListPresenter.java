/*
 * Loads the sorted ids of downloaded comics on the IO thread and hands them to the view on the
 * main looper; a non-empty list is shown, while null, an empty list or an error all lead to the
 * empty state.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.model.DownloadModel;
import com.qq.ac.android.view.interfacev.IDownloadList;

import java.util.List;

import rx.functions.Action1;

public class DownloadListPresenter extends BasePresenter {
    public IDownloadList view;
    public DownloadModel model;

    public DownloadListPresenter(IDownloadList view) {
        this.view = view;
        model = new DownloadModel();
    }

    public void loadDownloadList() {
        addSubscribes(model.getSortedDownloadIds()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> comicIds) {
                        // Null and empty are treated alike, so the view never receives an empty
                        // list.
                        if (comicIds != null && !comicIds.isEmpty()) {
                            view.showDownloadedList(comicIds);

                        } else {
                            view.showDownloadListEmpty();

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showDownloadListEmpty();
                    }
                }));
    }
}
