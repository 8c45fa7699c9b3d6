/*
 * Loads a novel's chapter list from two model sources, getChapter and getChapterFromLocal, each
 * run on the IO scheduler with results on the main looper. Each source reports to its own pair of
 * view callbacks: loaded or failed for the first, updated or update-failed for the second. This
 * keeps the two results apart for the view. The view is fixed at construction and called without a
 * null check, so a null view throws inside the callback.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.readengine.bean.response.NovelChapterResponse;
import com.qq.ac.android.readengine.model.NovelChapterModel;
import com.qq.ac.android.readengine.ui.interfacev.INovelChapter;

import rx.functions.Action1;

public final class NovelChapterPresenter extends BasePresenter {

    public final INovelChapter view;
    public final NovelChapterModel model;

    public NovelChapterPresenter(INovelChapter view) {
        this.view = view;
        this.model = new NovelChapterModel();

    }

    /**
     * The list comes from getChapter. Success and error go to onChapterListLoaded and
     * onChapterListLoadFailed, with no null check on view.
     */
    public final void loadChapters(String novelId) {
        this.addSubscribes(model
                .getChapter(novelId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<NovelChapterResponse>() {
                    @Override
                    public final void call(NovelChapterResponse t) {
                        INovelChapter view = NovelChapterPresenter.this.view;
                        view.onChapterListLoaded(t);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable t) {
                        INovelChapter view = NovelChapterPresenter.this.view;
                        view.onChapterListLoadFailed(t);

                    }

                }));

    }

    /**
     * Reads through getChapterFromLocal and reports to onChapterListUpdated or
     * onChapterListUpdateFailed, with the Throwable passed through. It shares model and view with
     * loadChapters, and nothing here orders the two requests against each other.
     */
    public final void loadChapterDetails(String novelId) {
        this.addSubscribes(this.model
                .getChapterFromLocal(novelId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<NovelChapterResponse>() {
                    @Override
                    public final void call(NovelChapterResponse response) {
                        view.onChapterListUpdated(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        view.onChapterListUpdateFailed(throwable);
                    }
                }));

    }
}
