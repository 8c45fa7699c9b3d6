/*
 * Loads the page keyed "user_history_recommend" from DynamicPageModel on the IO thread and
 * delivers the results to the view on the main looper. Modules that arrive without children but
 * with an async name are filled from asyncViewMap, the cache of earlier async results. Any still
 * missing are fetched together by loadAsync, which merges them into dynamicViews and calls
 * onDataLoaded a second time. The loadingRecommend and loadingAsync flags drop a new request while
 * one of the same kind is in flight. dynamicViews is the same list the view reads through
 * getDynamicViews.
 */
package com.qq.ac.android.main;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.DynamicAsyncsResponse;
import com.qq.ac.android.bean.httpresponse.DynamicPageResponse;
import com.qq.ac.android.model.DynamicPageModel;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class GuessLikePresenter extends BasePresenter implements IGuessLikeContract.IGuessLikePresenter {
    public List<DynamicViewData> dynamicViews = new ArrayList<>();
    /**
     * Keyed by async name. It is kept across reloads, so later page loads reuse modules that were
     * already fetched.
     */
    public Map<String, DynamicViewData> asyncViewMap = new HashMap<>();

    public DynamicPageModel model;
    public IGuessLikeContract.IGuessLikeView view;
    public String pageTitle;
    public boolean loadingRecommend = false;
    public boolean loadingAsync = false;

    public GuessLikePresenter(IGuessLikeContract.IGuessLikeView view) {
        this.view = view;
        model = new DynamicPageModel();
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public List<DynamicViewData> getDynamicViews() {
        return dynamicViews;
    }

    @Override
    public void loadHistoryRecommend() {
        // Concurrent calls are ignored. The flag is cleared in both the success and the error
        // callback.
        if (loadingRecommend) {
            return;
        }
        loadingRecommend = true;
        addSubscribes(model.getDynamicPage("user_history_recommend")
                .subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<DynamicPageResponse>() {
                    @Override
                    public void call(DynamicPageResponse dynamicPageResponse) {
                        // A null or failed response shows the error, but execution still reaches
                        // the flag reset below.
                        if (dynamicPageResponse == null || dynamicPageResponse.isSuccess() == false) {
                            view.showError();
                        } else {
                            // When data or its children are missing, the previous dynamicViews are
                            // kept and the async pass runs over them.
                            if (dynamicPageResponse.getData() != null && dynamicPageResponse.getData().getChildren() != null) {
                                dynamicViews.clear();
                                dynamicViews.addAll(dynamicPageResponse.getData().getChildren());
                                pageTitle = dynamicPageResponse.getData().getTitle();
                            }

                            // 未缓存的异步模块拼成 "name,id|name,id" 一次请求
                            String asyncReq = "";
                            // index tracks the loop position for set(). set() replaces an element
                            // in place without a structural change, so it does not throw
                            // ConcurrentModificationException during this for-each loop.
                            int index = 0;
                            for (DynamicViewData dynamicViewData : dynamicViews) {
                                if (dynamicViewData.getChildren() == null && !TextUtils.isEmpty(dynamicViewData.getAsyncName())) {
                                    DynamicViewData viewData = asyncViewMap.get(dynamicViewData.getAsyncName());
                                    if (viewData != null) {
                                        dynamicViews.set(index, viewData);
                                    } else if (TextUtils.isEmpty(asyncReq)) {
                                        // Two uncached modules named a and b, with ids 1 and 2,
                                        // give "a,1|b,2".
                                        asyncReq = dynamicViewData.getAsyncName() + "," + dynamicViewData.getAsyncId();
                                    } else {
                                        asyncReq += "|" + dynamicViewData.getAsyncName() + "," + dynamicViewData.getAsyncId();
                                    }
                                }
                                index++;
                            }
                            // Notified before the async fetch so that cached and ready modules
                            // appear at once. Modules still waiting have no children and get no
                            // rows.
                            view.onDataLoaded();
                            if (!TextUtils.isEmpty(asyncReq)) {
                                // If an async load is already running, this request is dropped.
                                loadAsync(asyncReq);
                            }
                        }
                        loadingRecommend = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showError();
                        loadingRecommend = false;
                    }
                }));
    }

    public final void loadAsync(String asyncReq) {
        if (loadingAsync) {
            return;
        }
        loadingAsync = true;
        addSubscribes(model.getMultiAsync(asyncReq).subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<DynamicAsyncsResponse>() {
                    @Override
                    public void call(DynamicAsyncsResponse dynamicAsyncsResponse) {
                        if (dynamicAsyncsResponse != null && dynamicAsyncsResponse.isSuccess() && dynamicAsyncsResponse.getChildren() != null) {
                            for (DynamicViewData dynamicViewData : dynamicAsyncsResponse.getChildren()) {
                                // Every returned module is cached, including modules without
                                // children.
                                asyncViewMap.put(dynamicViewData.getAsyncName(), dynamicViewData);
                            }
                            int index = 0;
                            for (DynamicViewData dynamicViewData : dynamicViews) {
                                if (dynamicViewData.getChildren() == null && !TextUtils.isEmpty(dynamicViewData.getAsyncName())) {
                                    DynamicViewData viewData = asyncViewMap.get(dynamicViewData.getAsyncName());
                                    // Only cached entries with children replace a placeholder. The
                                    // others stay unfilled until a later load.
                                    if (viewData != null && viewData.getChildren() != null) {
                                        dynamicViews.set(index, viewData);
                                    }
                                }
                                index++;
                            }
                            // Only a successful response notifies the view. The second
                            // notification rebuilds the adapter rows with the merged modules.
                            view.onDataLoaded();
                        }
                        loadingAsync = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Async errors only reset the flag, so the page keeps its current content.
                        loadingAsync = false;
                    }
                }));
    }
}
