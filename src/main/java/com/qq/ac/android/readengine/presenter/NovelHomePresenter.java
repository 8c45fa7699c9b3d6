/*
 * Serves the novel home screen from NovelHomeModel, mixing synchronous cache access with two
 * asynchronous loads. The cache methods read or reset the model's cache on the calling thread.
 * loadHome and refreshHome fetch on the IO scheduler and report to the INovelHome view on the main
 * scheduler. The two loads use separate success and error callbacks, so the view can tell a module
 * load from a full refresh.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.readengine.bean.response.NovelHome;
import com.qq.ac.android.readengine.model.NovelHomeModel;
import com.qq.ac.android.readengine.ui.view.INovelHome;

import rx.functions.Action1;

/**
 * 小说首页 Presenter
 */
public final class NovelHomePresenter extends Presenter {

    public final INovelHome view;
    public final NovelHomeModel model;

    public NovelHomePresenter(INovelHome view) {
        this.view = view;
        this.model = new NovelHomeModel();
    }

    /**
     * 检查缓存是否过期
     */
    public final boolean isCacheExpired() {
        // The cache counts as expired when no time is recorded (zero or less) or when more than 10
        // minutes (600000 ms) have passed. For example, a cache stored 9 minutes ago is fresh and
        // one stored 11 minutes ago is not.
        return model.getLastCacheTime() <= 0 || System.currentTimeMillis() - model.getLastCacheTime() > 10 * 60 * 1000;
    }

    /**
     * 清除缓存
     */
    public final void clearCache() {
        model.clearHomeCache();
    }

    /**
     * 获取缓存数据
     */
    public final NovelHome getCachedHome() {
        return model.getCachedHome();
    }

    /**
     * 加载首页数据 (模块版)
     */
    public final void loadHome(String modules) {
        // Passes the modules string to loadModuleHome; results go to onAsyncHomeLoaded and errors
        // to onHomeAsyncError.
        addSubscription(model.loadModuleHome(modules)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelHome>() {
                    @Override
                    public final void call(NovelHome response) {
                        view.onAsyncHomeLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                        view.onHomeAsyncError(e);
                    }
                })
        );
    }

    /**
     * 获取上次缓存的数据
     */
    public final NovelHome getLastHome() {
        // Reads the module cache that loadHome works with, which is separate from getCachedHome.
        return model.getCachedModuleHome();
    }

    /**
     * 刷新首页数据
     */
    public final void refreshHome() {
        // A full reload through loadHomePage that reports to onNovelHomeLoaded and onHomeError,
        // not to the module callbacks.
        addSubscription(model.loadHomePage()
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelHome>() {
                    @Override
                    public final void call(NovelHome response) {
                        view.onNovelHomeLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                        view.onHomeError(e);
                    }
                })
        );
    }
}
