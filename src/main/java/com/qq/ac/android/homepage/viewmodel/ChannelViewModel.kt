/*
 * Loads one home channel's tab content and its asynchronous module data, serving cached responses
 * first and falling back to a network load. The HomeTabPresenter does the fetching and calls back
 * through the IHomeTab overrides, which wrap each result in a status wrapper and push it into one
 * of three LiveData streams. Main tab content goes to tabMsgLiveData, async-module data and errors
 * go to homeCacheLiveData, and child-view results go to changeChildrenLiveData. Instances are
 * shared per key built from tab id, teen mode and user sexual setting, and dispose resets the load
 * flag so the next loadData starts over.
 */
package com.qq.ac.android.homepage.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.qq.ac.android.bean.HomeTagBean
import com.qq.ac.android.bean.httpresponse.HomeTabMsgResponse
import com.qq.ac.android.core.constant.Constants
import com.qq.ac.android.homepage.data.ChangeChildrenWrapper
import com.qq.ac.android.homepage.data.ChannelImagePreloader
import com.qq.ac.android.homepage.data.HomeTabMsgWrapper
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.jectpack.viewmodel.ShareViewModel
import com.qq.ac.android.jectpack.viewmodel.ShareViewModelKeyedFactory
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf
import com.qq.ac.android.presenter.HomeTabPresenter
import com.qq.ac.android.teen.manager.TeenManager
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.interfacev.IHomeTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChannelViewModel : ShareViewModel(), IHomeTab {
    private val presenter = HomeTabPresenter(this)

    private val tabMsgLiveData: MutableLiveData<HomeTabMsgWrapper> = MutableLiveData<HomeTabMsgWrapper>()

    private val homeCacheLiveData: MutableLiveData<HomeTabMsgWrapper> = MutableLiveData()

    private val changeChildrenLiveData: MutableLiveData<ChangeChildrenWrapper> = MutableLiveData()

    /**
     * Set once both loads have been launched and cleared only by dispose, so repeated loadData
     * calls, such as from preload and then the page, start the loads once.
     */
    private var loaded: Boolean = false

    /**
     * 去加载数据
     * 1. 优先加载缓存数据
     * 2. 如果缓存数据不存在，则加载网络数据
     */
    fun loadData() {
        LogUtil.infoWithTag(TAG, "loadData: $loaded key=$key $this")
        if (loaded) {
            LogUtil.warn(TAG, "loadData: has loaded id=$id")
            return
        }

        // 先读取缓存数据
        loadDataCache()

        // 读取异步模块的缓存数据
        loadHomeAsyncData()
        // Set right after the coroutines are launched, not when they finish, so a second call
        // while the cache read is still running is also ignored.
        loaded = true
    }

    private fun loadDataCache() {
        // The cache read runs on IO, but the LiveData is set and any network fallback starts back
        // on Main, because showHomeTabMsg uses a direct value assignment.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val homeCacheData = presenter.getCachedTabMsgByChannel(id!!)
                withContext(Dispatchers.Main) {
                    if (homeCacheData != null && homeCacheData.isSuccess) {
                        // 有缓存数据，展示缓存
                        showHomeTabMsg(homeCacheData)
                    } else {
                        // 数据没有缓存，加载网络数据
                        loadTabMsg(id!!)
                    }
                }
            }
        }
    }

    /**
     * Error path for the async-module stream: it goes to homeCacheLiveData with loading set, not
     * to tabMsgLiveData.
     */
    override fun showHomeTabError(e: Throwable) {
        LogUtil.infoWithTag(TAG, "onGetHomeAsyncError: ")
        val homeTabMsgWrapper = HomeTabMsgWrapper(Status.ERROR, null)
        homeTabMsgWrapper.loading = true
        homeTabMsgWrapper.error = e
        homeCacheLiveData.setValue(homeTabMsgWrapper)
    }

    /**
     * Emits an ERROR child-change result that still carries the original view data and the given
     * index, so observers can tell which child it concerns.
     */
    override fun showDynamicView(info: DynamicViewData, integer: Int?) {
        LogUtil.infoWithTag(TAG, "changeChildrenError: ")
        val homeTabMsgWrapper = ChangeChildrenWrapper(Status.ERROR, info, null)
        homeTabMsgWrapper.index = integer
        changeChildrenLiveData.setValue(homeTabMsgWrapper)
    }

    /**
     * The result comes back asynchronously through updateDynamicView or showDynamicView.
     */
    fun changeChildren(info: DynamicViewData, action: ViewAction) {
        LogUtil.infoWithTag(TAG, "changeChildren: ")
        presenter.performAction(action, info)
    }

    private fun loadHomeAsyncData() {
        viewModelScope.launch {
            // Only a successful cached response is posted; a missing or failed cache leaves
            // homeCacheLiveData untouched. postValue is used because this block runs on the IO
            // dispatcher.
            withContext(Dispatchers.IO) {
                val response = getHomeAsyncCacheData(id!!)
                if (response != null && response.isSuccess) {
                    val value = HomeTabMsgWrapper(Status.SUCCESS, response)
                    value.loading = true
                    homeCacheLiveData.postValue(value)
                }
            }
        }
    }

    override fun showHomeTabMsg(response: HomeTabMsgResponse?) {
        LogUtil.infoWithTag(
            TAG,
            "getTabMsgSuccess: key=${key} currentKey=${buildKey(id!!)} isCache=${response?.isCache}"
        )
        // A null response becomes an ERROR wrapper with no payload, so observers must check status
        // before reading the response.
        tabMsgLiveData.value = HomeTabMsgWrapper(if (response != null) Status.SUCCESS else Status.ERROR, response)
    }

    override fun updateDynamicView(info: DynamicViewData, data: DynamicViewData?) {
        LogUtil.infoWithTag(TAG, "changeChildrenSuccess: ")
        val value = ChangeChildrenWrapper(Status.SUCCESS, info, data)
        changeChildrenLiveData.setValue(value)
    }

    override fun showHomeTabMsgUpdate(response: HomeTabMsgResponse?) {
        // Fresh async-module data shares the homeCacheLiveData stream with the cached copy from
        // loadHomeAsyncData, so the later value replaces the earlier one for observers.
        val homeTabMsgWrapper = HomeTabMsgWrapper(if (response != null) Status.SUCCESS else Status.ERROR, response)
        homeTabMsgWrapper.loading = true
        homeCacheLiveData.setValue(homeTabMsgWrapper)
    }

    override fun showHomeTabRefreshError(e: Throwable) {
        LogUtil.infoWithTag(TAG, "getTabMsgError: $e")
        val homeTabMsgWrapper = HomeTabMsgWrapper(Status.ERROR, null)
        homeTabMsgWrapper.error = e
        // Unlike showHomeTabError, loading is left unset here, and the error lands on the main tab
        // stream.
        tabMsgLiveData.setValue(homeTabMsgWrapper)
    }

    fun getHomeAsyncData(modules: String, channel: String) {
        // Checks against the current id; the request is dropped if teen mode or the sexual setting
        // changed since this instance was created.
        if (!isKeyMatch()) {
            LogUtil.warn(TAG, "getHomeAsyncData: key error")
            return
        }
        LogUtil.infoWithTag(TAG, "getHomeAsyncData: $modules-$channel")
        presenter.loadTabMsg(modules, channel)
    }

    fun getTabMsgLiveData(): MutableLiveData<HomeTabMsgWrapper> {
        return tabMsgLiveData
    }

    fun loadTabMsg(tabId: String) {
        if (!isKeyMatch(tabId)) {
            LogUtil.warn(TAG, "getTabMsg: key error $tabId")
            return
        }
        LogUtil.infoWithTag(TAG, "getTabMsg: key=${key} currentKey=${buildKey(tabId)}")
        presenter.loadTabInfo(tabId)
    }

    override fun onCleared() {
        super.onCleared()
        LogUtil.infoWithTag(TAG, "onCleared: ")
    }

    fun hasCachedData(channel: String): Boolean {
        return presenter.isCacheExpired(channel)
    }

    /**
     * Rebuilds the key from current settings and compares it with the key this instance holds. For
     * example, tab "x" created with teen code 0 and setting 1 has key "Channel_x_0_1"; if teen
     * code becomes 1, the rebuilt key differs and the caller skips the load.
     */
    private fun isKeyMatch(tabId: String? = null): Boolean {
        return key == buildKey(tabId ?: id!!)
    }

    fun getHomeCacheLiveData(): MutableLiveData<HomeTabMsgWrapper> {
        return homeCacheLiveData
    }

    fun getChangeChildrenLiveData(): MutableLiveData<ChangeChildrenWrapper> {
        return changeChildrenLiveData
    }

    fun getHomeAsyncCacheData(channel: String): HomeTabMsgResponse? {
        LogUtil.infoWithTag(TAG, "getHomeAsyncCacheData: $channel")
        return presenter.getCachedTabMsg(channel)
    }

    fun isTabEnabled(tabId: String): Boolean {
        // Both the remote monitor flag and the per-tab check must hold.
        return MonitorConf.instance.isEvent40007Enabled && Constants.isMonitorTab(tabId)
    }

    fun reportTabAction(
        flowId: String,
        strResourceId: String?,
        strResourcePos: String?,
        comics: String,
        intTagId: Int
    ) {
        presenter.reportABTestMsg(flowId, strResourceId, strResourcePos, comics, intTagId)
    }

    override fun dispose() {
        super.dispose()
        loaded = false
        // Only the two tab-message streams are reset to null, so late observers do not receive
        // stale content.
        tabMsgLiveData.value = null
        homeCacheLiveData.value = null
        presenter.unSubscribe()
        LogUtil.infoWithTag(TAG, "onShareCleared: ")
    }

    companion object {
        private const val TAG = "ChannelViewModel"
        /**
         * The pool is shared by every activity; together with the keyed provider, the same tab
         * under the same teen mode and setting returns the same instance within an activity.
         */
        private val viewModelPool = ShareViewModelKeyedFactory.Pool()
        fun createViewModel(activity: FragmentActivity, tabId: String): ChannelViewModel {
            val key = buildKey(tabId)
            val viewModelProvider = ViewModelProvider(activity, viewModelPool.getOrCreate(key, tabId))

            return viewModelProvider.get(key, ChannelViewModel::class.java).apply {
                LogUtil.infoWithTag(TAG, "createViewModel: key=$key vm=$this")
            }
        }

        /**
         * The mode and setting are part of the key, so changing either one produces a different
         * instance rather than reusing content loaded for the other state.
         */
        fun buildKey(tabId: String) = "Channel_${tabId}_${TeenManager.getTeenModeCode()}_${SharedPreferencesUtil.getUserSexual()}"

        fun preload(activity: FragmentActivity, homeTagBean: HomeTagBean) {
            LogUtil.infoWithTag(TAG, "preload: $activity")
            val channelVM = createViewModel(activity, homeTagBean.tabId)
            // Uses the same guard as the page, so a later loadData from the page does not reload.
            channelVM.loadData()

            // A one-shot observer removes itself after the first SUCCESS. It is tied to the
            // activity lifecycle, so it also goes away if no success arrives before the activity
            // is destroyed. Every SUCCESS wrapper this class emits carries a non-null response,
            // which is what the double-bang relies on.
            channelVM.getTabMsgLiveData().observe(activity, object : Observer<HomeTabMsgWrapper?> {
                override fun onChanged(wrapper: HomeTabMsgWrapper?) {
                    if (wrapper != null && wrapper.status == Status.SUCCESS) {
                        ChannelImagePreloader.INSTANCE.preloadHomeImages(activity, wrapper.homeTabMsgResponse!!)
                        channelVM.getTabMsgLiveData().removeObserver(this)
                    }
                }
            })

            // Does the same for the async-module stream, which may fire first with cached data and
            // later with fresh data; only the first success triggers the image preload.
            channelVM.getHomeCacheLiveData().observe(activity, object : Observer<HomeTabMsgWrapper?> {
                override fun onChanged(wrapper: HomeTabMsgWrapper?) {
                    if (wrapper != null && wrapper.status == Status.SUCCESS) {
                        ChannelImagePreloader.INSTANCE.preloadHomeAsyncImage(activity, wrapper.homeTabMsgResponse!!)
                        channelVM.getHomeCacheLiveData().removeObserver(this)
                    }
                }
            })
        }
    }
}
