/*
 * Loads the home channel tags from three sources: a local copy, the network and a cached copy.
 * Each source hands its results to the IHomeTag view on the main looper. The network path sorts
 * the response through the model, caches it and decides whether the view must refresh. The cached
 * path also passes the tag list to the shared HomeTagManager. Failures on the network and cached
 * paths show a loading or empty state, while failures on the local path are ignored.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.bean.httpresponse.HomeTagResponse;
import com.qq.ac.android.library.manager.hometag.HomeTagManager;
import com.qq.ac.android.model.HomeTagsModel;
import com.qq.ac.android.view.interfacev.IHomeTag;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public final class HomeTagPresenter extends BasePresenter {
    public final IHomeTag view;
    public HomeTagsModel model;

    public HomeTagPresenter(IHomeTag iview) {
        this.view = iview;
        this.model = new HomeTagsModel();
    }

    public final IHomeTag getView() {
        return this.view;
    }

    public final void loadLocalChannels() {
        // Local tags are always shown with refresh set to true. A null or unsuccessful response
        // and any error leave the view untouched.
        this.addSubscribes(this.model.fetchLocalTags().subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<HomeTagResponse>() {
            @Override
            public final void call(HomeTagResponse it) {
                if (it != null && it.isSuccess()) {
                    HomeTagPresenter.this.getView().showHomeTags(it, true);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
            }
        }));
    }

    public final HomeTagsModel getModel() {
        return this.model;
    }

    public final void loadChannels(final boolean force) {
        // observeOn comes before flatMap, so getSortChannels is called on the main looper with the
        // raw network response.
        this.addSubscribes(this.model.fetchNetTags().subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).flatMap(new Func1<HomeTagResponse, Observable<? extends HomeTagResponse>>() {
            @Override
            public final Observable<? extends HomeTagResponse> call(HomeTagResponse it) {
                HomeTagsModel tagsModel = HomeTagPresenter.this.getModel();
                return tagsModel.getSortChannels(it);
            }
        }).subscribe(new Action1<HomeTagResponse>() {
            @Override
            public final void call(HomeTagResponse it) {
                if (it != null && it.isSuccess()) {
                    // A forced load always refreshes; otherwise isHeadChanged decides. It is asked
                    // before cacheTags stores this response.
                    boolean shouldRefresh = force || HomeTagPresenter.this.getModel().isHeadChanged(it);
                    HomeTagPresenter.this.getModel().cacheTags(it);
                    HomeTagPresenter.this.getView().showHomeTags(it, shouldRefresh);
                } else {
                    // Both a failed response and a thrown error fall back to the loading state,
                    // not an error state.
                    HomeTagPresenter.this.getView().showHomeTagLoading();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                HomeTagPresenter.this.getView().showHomeTagLoading();
            }
        }));
    }

    public final void loadHomeTags() {
        this.addSubscribes(this.model.fetchCachedTags().subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<HomeTagResponse>() {
            @Override
            public final void call(HomeTagResponse tagResponse) {
                if (tagResponse != null && tagResponse.isSuccess()) {
                    // The view is updated before the tags go to HomeTagManager.filterHomeTags, and
                    // the manager is only called with non-null data.
                    HomeTagPresenter.this.getView().showHomeTagUpdate(tagResponse);
                    if (tagResponse.getData() != null) {
                        HomeTagManager manager = HomeTagManager.INSTANCE;
                        ArrayList<HomeTagBean> data = tagResponse.getData();
                        manager.filterHomeTags(data);
                    }
                } else {
                    HomeTagPresenter.this.getView().showHomeTagEmpty();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                HomeTagPresenter.this.getView().showHomeTagEmpty();
            }
        }));
    }
}
