/*
 * Holds the home page's tag list for one activity and publishes it through LiveData: a locally
 * cached result, a network result or error, and the tag marked active. preload or loadData start a
 * tag load through the presenter, which reports back through the IHomeTag methods here. A cache
 * result is published, and then refreshTags(false) is started. Each successful publication also
 * picks the active tag, which the Companion's preload observes so it can preload that tag's
 * channel. Instances are shared per activity under the head-data key.
 */
package com.qq.ac.android.homepage.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.bean.httpresponse.HomeTagResponse;
import com.qq.ac.android.homepage.data.HomeTagWrapper;
import com.qq.ac.android.jectpack.util.Status;
import com.qq.ac.android.jectpack.viewmodel.ShareViewModel;
import com.qq.ac.android.jectpack.viewmodel.ShareViewModelKeyedFactory;
import com.qq.ac.android.library.manager.VersionUpdateManager;
import com.qq.ac.android.model.HomeTagsModel;
import com.qq.ac.android.presenter.HomeTagPresenter;
import com.qq.ac.android.reader.comic.data.CacheType;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.qq.ac.android.view.interfacev.IHomeTag;

import java.util.List;

public final class HomePageViewModel extends ShareViewModel implements IHomeTag {
    public static final Companion companion = new Companion();
    /**
     * The presenter gets this view model as its IHomeTag view, so it can report back through the
     * methods below. Its subscriptions are released in dispose.
     */
    public final HomeTagPresenter presenter = new HomeTagPresenter(this);

    public final MutableLiveData<HomeTagWrapper> cacheTagsData = new MutableLiveData<>();
    /**
     * This is the same object as cacheTagsData and stays mutable, so callers of
     * getCacheTagsLiveData can set values on it.
     */
    public final MutableLiveData<HomeTagWrapper> cacheTagsLiveData = cacheTagsData;
    public final MutableLiveData<HomeTagWrapper> networkTagsData = new MutableLiveData<>();
    public final LiveData<HomeTagWrapper> networkTagsLiveData = networkTagsData;

    public final MutableLiveData<HomeTagBean> activeTagData = new MutableLiveData<>();
    public final LiveData<HomeTagBean> activeTagLiveData = activeTagData;
    /**
     * Set only by the first preload that starts a tag load. loadData reads it but never sets it.
     */
    public boolean isPreloaded;

    @Override
    public void onCleared() {
        super.onCleared();
        LogUtil.log("HomePageViewModel", "onCleared: " + this);
    }

    @Override
    public void dispose() {
        super.dispose();
        LogUtil.log("HomePageViewModel", "onShareCleared: " + this);
        presenter.unSubscribe();
    }

    @Override
    public void showHomeTags(HomeTagResponse result, boolean isNetwork) {
        LogUtil.log("HomePageViewModel", "onGetTagsSuccess: " + isNetwork);
        // A result reported with isNetwork false builds a wrapper but publishes nothing, because
        // the wrapper's loaded flag, taken from isNetwork, gates both the network stream and the
        // active-tag pick.
        HomeTagWrapper homeTagWrapper = new HomeTagWrapper(Status.SUCCESS, result);
        homeTagWrapper.setCacheType(CacheType.NETWORK);
        homeTagWrapper.setLoaded(isNetwork);
        if (homeTagWrapper.getLoaded()) {
            // LiveData.setValue must run on the main thread, so these callbacks have to arrive
            // there.
            networkTagsData.setValue(homeTagWrapper);

            selectActiveTag(result);
        }
    }

    @Override
    public void showHomeTagEmpty() {
        LogUtil.log("HomePageViewModel", "onGetTagsCacheError: ");
        // Nothing is published here. refreshTags(false) asks the presenter for channels instead.
        refreshTags(false);
    }

    @Override
    public void showHomeTagLoading() {
        LogUtil.log("HomePageViewModel", "onGetTagsError: ");
        // Published with null data so observers of the network stream see the ERROR status. The
        // active tag keeps its last value.
        HomeTagWrapper homeTagWrapper = new HomeTagWrapper(Status.ERROR, null);
        homeTagWrapper.setCacheType(CacheType.NETWORK);
        networkTagsData.setValue(homeTagWrapper);
    }

    @Override // IHomeTag
    public void showHomeTagUpdate(HomeTagResponse result) {
        LogUtil.log("HomePageViewModel", "onGetTagsCacheSuccess: ");
        HomeTagWrapper homeTagWrapper = new HomeTagWrapper(Status.SUCCESS, result);
        homeTagWrapper.setCacheType(CacheType.LOCAL);
        cacheTagsData.setValue(homeTagWrapper);

        selectActiveTag(result);

        refreshTags(false);
    }

    public final void refreshTags(boolean isNeedLoading) {
        presenter.loadChannels(isNeedLoading);
    }

    public final void preload() {
        LogUtil.log("HomePageViewModel", "preload: isPreloaded=" + isPreloaded + " " + this);
        TraceUtil.beginTrace("HomePageViewModel.preload");
        // The cache migration and its trace run on every call. Only the tag load below is guarded
        // by isPreloaded.
        VersionUpdateManager.migrateCacheData();
        TraceUtil.endTrace();
        if (!isPreloaded) {
            presenter.loadHomeTags();
            isPreloaded = true;
        }
    }

    public final void selectActiveTag(HomeTagResponse result) {
        // Stays null when the list is null, empty or has no active entry. Null is then published,
        // which clears any earlier active tag.
        HomeTagBean activeTag = null;

        List<HomeTagBean> data = result.getData();
        if (data != null) {
            for (HomeTagBean iterator : data) {
                // The first active entry wins. For example, with A inactive, B active and C
                // active, B is published.
                if (iterator.getActive()) {
                    activeTag = iterator;
                    break;
                }
            }
        }

        activeTagData.setValue(activeTag);
    }

    public final void loadData() {
        LogUtil.log("HomePageViewModel", "loadData: isPreloaded=" + isPreloaded + " " + this);
        // Skips the load once preload has started one. Otherwise every call loads again, because
        // the flag is not set here.
        if (isPreloaded) {
            return;
        }
        presenter.loadHomeTags();
        LogUtil.log("HomePageViewModel", "loadData: ");
    }

    public final void cancelRequests() {
        presenter.loadLocalChannels();
    }

    public final LiveData<HomeTagBean> getActiveTagLiveData() {
        return activeTagLiveData;
    }

    public final LiveData<HomeTagWrapper> getNetworkTagsLiveData() {
        return networkTagsLiveData;
    }

    public final MutableLiveData<HomeTagWrapper> getCacheTagsLiveData() {
        return cacheTagsLiveData;
    }

    public static final class Companion {

        // Preloads the channel of the active tag as soon as it is known.
        static final class ActiveTagObserver<T> implements Observer<HomeTagBean> {
            final FragmentActivity activity;

            ActiveTagObserver(FragmentActivity fragmentActivity) {
                this.activity = fragmentActivity;
            }

            @Override // androidx.lifecycle.Observer
            public final void onChanged(HomeTagBean homeTagBean) {
                // Null is published when no tag is active, and it triggers no channel preload.
                if (homeTagBean != null) {
                    ChannelViewModel.Companion.preload(this.activity, homeTagBean);
                }
            }
        }

        private Companion() {
        }

        /**
         * The ViewModelProvider is scoped to the activity and looked up by the head-data key, so
         * calls with the same activity and key return one shared instance.
         */
        public final HomePageViewModel getInstance(FragmentActivity activity) {
            ShareViewModelKeyedFactory createFactory = createFactory();
            ViewModelProvider viewModelProvider = new ViewModelProvider(activity, createFactory);
            String key = HomeTagsModel.Companion.getHeadDataKey();
            ViewModel viewModel = viewModelProvider.get(key, HomePageViewModel.class);
            HomePageViewModel homePageViewModel = (HomePageViewModel) viewModel;
            LogUtil.log("HomePageViewModel", "createViewModel: key=" + key + " vm=" + homePageViewModel);
            return homePageViewModel;
        }

        public final void preload(FragmentActivity activity) {
            LogUtil.log("HomePageViewModel", "preload: " + activity);
            HomePageViewModel homePageViewModel = getInstance(activity);
            // The observer follows the activity's lifecycle. Each call registers another one, so
            // each active-tag change preloads once per registered observer.
            homePageViewModel.getActiveTagLiveData().observe(activity, new ActiveTagObserver(activity));
            homePageViewModel.preload();
        }

        public final ShareViewModelKeyedFactory createFactory() {
            return ShareViewModelKeyedFactory.pool.forKey(HomeTagsModel.Companion.getHeadDataKey());
        }
    }
}
