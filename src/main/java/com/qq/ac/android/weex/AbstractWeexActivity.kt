/*
 * Hosts a Weex page inside an action-bar activity: it loads the script either from a local bundle
 * checked by WeexInitManager or from a URL in the intent, and falls back to a web view when
 * loading fails. onNewCreate reads the intent extras, creates the WXSDKInstance, chooses the local
 * or URL path and registers with EventBus; the render listener callbacks then report timings and
 * hand the finished view to the subclass. The fields action, fileName, params, loadLocal and
 * mtaUrl are filled during creation and read later by the report-name, fallback and download code,
 * so creation must run first.
 */
package com.qq.ac.android.weex

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.bean.httpresponse.WeexConfigBean
import com.qq.ac.android.eventbus.event.HybridePageEvent
import com.qq.ac.android.library.manager.NetProxyManager
import com.qq.ac.android.library.manager.filedownload.FileDownLoad
import com.qq.ac.android.library.manager.filedownload.FileDownLoadResult
import com.qq.ac.android.library.manager.filedownload.Md5Interceptor
import com.qq.ac.android.library.manager.memory.CrashReportManager
import com.qq.ac.android.library.monitor.lifecycle.SplashLifecycle
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.FileUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import java.io.File
import java.util.HashMap
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.apache.weex.IWXRenderListener
import org.apache.weex.WXSDKInstance
import org.apache.weex.common.WXRenderStrategy
import org.apache.weex.utils.WXFileUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply the loading view, the title view, the fallback web view and the hook that
 * receives the rendered Weex view; this class listens to its own Weex instance's render events.
 */
abstract class AbstractWeexActivity : BaseActionBarActivity(), IWXRenderListener {
    /**
     * weex索引
     */
    var action: String? = null

    /**
     * 模块参数
     */
    var params: String? = null

    /**
     * weex初始化引擎
     */
    var mWXSDKInstance: WXSDKInstance? = null
    /**暂时不支持全屏的页面 */
    val notFullScreenWhiteList = listOf("comic/month_ticket/fans", "user/read_task")
    /**
     * Subclasses must return a page id for reporting, separate from the Weex-derived name produced
     * by getReportPage.
     */
    abstract override fun getReportPageId(): String

    /**
     * Replaced in onNewCreate with the value of getReportPage(), so the default only holds before
     * creation finishes.
     */
    var mMtaPageId = "WeexPage"
    /**weex页面地址 */
    var bundleUrl: String? = null
    /** 是否加载本地weex */
    var loadLocal = true
    /**
     * Passed as the page name to every render and renderByUrl call on the Weex instance.
     */
    val pageName = "WXPage"

    /**
     * Set from WeexInitManager.getWeexIndex(action) on the local path; it is the file loaded by
     * WXFileUtils.loadFileOrAsset, both directly and after a successful download.
     */
    var fileName: String? = null
    /**
     * Raw JSON text from the intent; getTabTestReport expands its keys into a nested report
     * object.
     */
    var mReport: String? = null
    var mReportRefer: String? = null
    var mReportContextId: String? = null
    /**页面启动时间点 */
    val mtaStartTime = System.currentTimeMillis()
    /**页面启动时间*/
    var startTime: Long = 0

    /**加载weex的view树时间点，性能日报使用 */
    var loadJsBundleTime: Long = 0

    /**创建weex实例时间点，性能日报使用 */
    var createInstanceTime: Long = 0

    /**数据请求完毕时间点，性能日报使用 */
    var serverBackTime: Long = 0

    /**页面可交互时间点，性能日报使用 */
    var activeTime: Long = 0

    /**head标记见时间点，性能日报使用 */
    var headTime: Long = 0

    /**dom标记见时间点，性能日报使用 */
    var domReadyTime: Long = 0

    /**weex页面加载出错H5 url地址 */
    var loadLocalHtml: String? = null

    /**统计页面浏览路径 */
    var mtaUrl: String? = null

    /**
     * Stays true only while the bundle comes from the local copy; the download path and the URL
     * path set it false, and onViewCreated uses it to choose the timing metric name.
     */
    private var loadCache = true

    /**
     * Lets onResume skip the AppearCallback event on the first resume that follows creation.
     */
    var isFirstResume: Boolean = true

    /**
     * Reads WEEX_FULLSCREEN from the intent; this flag only matters on the URL path, through
     * checkSupportUrlFullScreen.
     */
    private fun checkFullscreen(): Boolean {
        val intent = intent
        return if (intent != null) {
            intent.getBooleanExtra("WEEX_FULLSCREEN", false)
        } else {
            false
        }
    }

    /**
     * True when the WEEX_ACTION extra equals one of the two listed actions; a missing extra never
     * matches.
     */
    private fun checkNotFullScreenWhiteList(): Boolean {
        return notFullScreenWhiteList.contains(intent?.getStringExtra("WEEX_ACTION"))
    }

    /**
     * True only when WEEX_LOAD_LOCAL is explicitly false, meaning the page renders from WEEX_URL.
     */
    private fun checkRenderByUrl(): Boolean {
        val intent = intent
        return if (intent != null) {
            !intent.getBooleanExtra("WEEX_LOAD_LOCAL", true)
        } else {
            false
        }
    }

    /**
     * Local pages are full screen by default unless their action is on the white list, whatever
     * WEEX_FULLSCREEN says.
     */
    private fun checkSupportLocalFullScreen(): Boolean {
        return !checkRenderByUrl() && !checkNotFullScreenWhiteList()
    }

    /**
     * URL pages are full screen only when the intent asks for it.
     */
    private fun checkSupportUrlFullScreen(): Boolean {
        return checkRenderByUrl() && checkFullscreen()
    }

    /**
     * For example, a local load with action user/read_task gives false, and a URL load with
     * WEEX_FULLSCREEN true gives true.
     */
    fun supportFullScreen(): Boolean {
        return checkSupportLocalFullScreen() || checkSupportUrlFullScreen()
    }

    /**
     * Timing fields are stamped in order: startTime, then createInstanceTime after the instance is
     * set up; the load_js_bundle metrics in onViewCreated are measured from createInstanceTime.
     */
    override fun onNewCreate(bundle: Bundle?) {
        startTime = System.currentTimeMillis()
        onNewCreate()
        mWXSDKInstance = WXSDKInstance(this)
        mWXSDKInstance?.resetDeviceDisplayOfPage()
        mWXSDKInstance?.reloadPageLayout()
        mWXSDKInstance?.registerRenderListener(this)
        // Adds this activity to the companion SparseArray keyed by hashCode; onDestroy removes it.
        // The map declared on the next line is a separate per-render options map.
        map.put(hashCode(), this)
        val map = HashMap<String, String>()
        // A missing intent or a missing extra both default to the local path.
        loadLocal = intent?.getBooleanExtra("WEEX_LOAD_LOCAL", true) ?: true
        mReport = intent?.getStringExtra("STR_MSG_EXP_REPORT")
        mReportRefer = intent?.getStringExtra("refer")
        mReportContextId = intent?.getStringExtra("context_id")
        createInstanceTime = System.currentTimeMillis()
        // Only the local path reports create_instance; on the URL path, action is still unset at
        // this point.
        if (loadLocal) {
            renderWeexLocal(map)
            WeexInitManager.reportTime(getReportPage(), "create_instance", (createInstanceTime - startTime).toString())
        } else {
            renderWeexUrl(map)
        }
        setMtaPageId(getReportPage())
        EventBus.getDefault().register(this)
    }

    /**
     * Builds bundleUrl as the index file plus query parameters. In full-screen mode a
     * _fullscreen_safe_top value comes first, and params follow after an ampersand.
     */
    private fun renderWeexLocal(map: HashMap<String, String>) {
        action = intent?.getStringExtra("WEEX_ACTION")
        fileName = WeexInitManager.getWeexIndex(action)
        params = intent?.getStringExtra("WEEX_PARAMS")
        bundleUrl = fileName
        // Falls back to the status bar height when the action bar height is 0; see
        // getActionBarHeight.
        val topHeight = getActionBarHeight()
        if (!supportFullScreen()) {
            bundleUrl = if (!TextUtils.isEmpty(params)) {
                "$fileName?$params"
            } else {
                "$fileName"
            }
            Log.i("bundleUrl", bundleUrl)
        } else if (!TextUtils.isEmpty(params)) {
            // The bar height is scaled by 750 divided by the screen width in pixels. For example,
            // 84 px on a 1080 px screen gives 84 × 0.694 = 58.3, truncated to 58.
            val safeTop: Int = (topHeight * (750.0f / ScreenUtils.getScreenWidth())).toInt()
            bundleUrl = "$fileName?_fullscreen_safe_top=${safeTop}&$params"
        } else {
            val safeTop: Int = (topHeight * (750.0f / ScreenUtils.getScreenWidth())).toInt()
            bundleUrl = "$fileName?_fullscreen_safe_top=${safeTop}"
        }
        // The non-null assertion holds because every branch above assigns a string template to
        // bundleUrl.
        map["bundleUrl"] = bundleUrl!!
        mtaUrl = bundleUrl
        renderByLocal(map)
    }

    /**
     * Same check-then-render-or-download logic as the else branch of renderByLocal, without the
     * force-network check.
     */
    private fun checkAndRenderByLocal(map: HashMap<String, String>) {
        val iswoff = WeexInitManager.check(action)
        if (iswoff) {
            mWXSDKInstance?.render(
                    pageName,
                    WXFileUtils.loadFileOrAsset(
                            fileName,
                            this@AbstractWeexActivity
                    ),
                    map,
                    null,
                    WXRenderStrategy.APPEND_ASYNC)

        } else {
            loadCache = false
            downLoadWeexCache(map)
        }
    }

    /**
     * The fallback HTML URL is stored first so that loadDefaultWithWebView can use it later; with
     * no WEEX_URL extra, nothing is rendered.
     */
    private fun renderWeexUrl(map: HashMap<String, String>) {
        val intent = intent
        loadLocalHtml = intent?.getStringExtra("WEEX_HTML_URL")
        val url = intent?.getStringExtra("WEEX_URL")
        if (url != null) {
            loadCache = false
            // The URL is rewritten for the current environment before rendering; see switchUrl.
            val newUrl = switchUrl(url)
            renderByUrl(newUrl, map)
        }
    }

    private fun renderByUrl(bundleUrl: StringBuilder, map: HashMap<String, String>) {
        // When the force-network preference is set, the Weex render is skipped entirely and the
        // web view is shown using the config for the current action.
        if (SharedPreferencesUtil.isForceWeexNet()) {
            loadDefaultWithWebView(WeexInitManager.getWeexConfig(action).first)
        } else {
            showLoading()
            if (!supportFullScreen()) {
                //do nothing
            } else {
                // Chooses the separator so that _fullscreen_safe_area is added as an extra query
                // parameter: an ampersand if a query already exists, otherwise a question mark.
                // This path uses a different parameter name from the local path.
                if (bundleUrl.contains("?")) {
                    bundleUrl.append("&")
                } else {
                    bundleUrl.append("?")
                }
                val topHeight: Int = getActionBarHeight()
                val safeTop: Int = (topHeight * (750.0f / ScreenUtils.getScreenWidth())).toInt()
                bundleUrl.append("_fullscreen_safe_area=$safeTop")
            }

            // The final URL, including the safe-area parameter, is also kept as mtaUrl for
            // getReportPage.
            mWXSDKInstance?.renderByUrl(pageName, bundleUrl.toString(), map, null, WXRenderStrategy.APPEND_ASYNC)
            mtaUrl = bundleUrl.toString()
            val start = mtaUrl!!.indexOf("/") + 1
            val end = mtaUrl!!.indexOf(".js")
            if (end >= start) action = mtaUrl!!.substring(start, end)
        }
    }

    /**
     * Inserts an environment prefix into URLs whose host begins with gtimg or m under the matched
     * domain: test- when envType is 1, dev- when it is 0, and nothing otherwise. A URL that does
     * not match is returned unchanged in a new builder.
     */
    private fun switchUrl(url: String): StringBuilder {
        val pattern = Pattern.compile("^(https?://)(gtimg|m)(\\.ac\\.qq\\.com/.*)$", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(url)
        val sbUrl = StringBuilder()
        if (matcher.find()) {
            sbUrl.append(matcher.group(1))
            if (NetProxyManager.envType == 1) {
                sbUrl.append("test-")
            } else if (NetProxyManager.envType == 0) {
                sbUrl.append("dev-")
            }
            sbUrl.append(matcher.group(2))
            sbUrl.append(matcher.group(3))
        }
        // Only a failed match leaves the builder empty, because a match always appends at least
        // group 1.
        if (sbUrl.isEmpty()) {
            sbUrl.append(url)
        }
        return sbUrl
    }

    abstract fun onNewCreate()

    /**
     * Downloads the bundle for the current action's config into
     * filesDir/weex/<actionName>/index.weex, with an MD5 check. On success it renders fileName; on
     * failure it falls back to the web view.
     */
    private fun downLoadWeexCache(map: HashMap<String, String>) {
        showLoading()
        val weexConfig = WeexInitManager.getWeexConfig(action)
        val order = weexConfig.second
        val weexConfigBean = weexConfig.first
        val cacheTool = FileDownLoad()
        var url = order?.url
        val md5 = order?.md5
        // Only environments other than envType 2 get the URL rewritten; a null order URL becomes
        // an empty string here.
        if (NetProxyManager.envType != 2) {
            url = switchUrl(url ?: "").toString()
        }
        cacheTool.addInterceptor(Md5Interceptor())
        cacheTool.download(
                url,
                StringBuilder().append(ComicApplication.getInstance().filesDir.absolutePath)
                        .append("/weex/").append(weexConfigBean?.actionName).append("/").append("index.weex").toString(),
                md5,
                object : FileDownLoad.IFileDownLoadCallback {
                    override fun success(result: FileDownLoadResult) {

                        // The download callbacks may run off the main thread, so rendering is
                        // posted to the UI thread.
                        runOnUiThread {
                            mWXSDKInstance?.render(
                                    pageName,
                                    WXFileUtils.loadFileOrAsset(
                                            fileName,
                                            this@AbstractWeexActivity
                                    ),
                                    map,
                                    null,
                                    WXRenderStrategy.APPEND_ASYNC)
                        }


                    }

                    override fun error() {
                        // Deletes the whole directory that holds the local index file, so that the
                        // next check does not reuse partial data. It then requests the Weex config
                        // again.
                        FileUtil.deleteDir(File(WeexInitManager.getWeexIndex(action)).parent)
                        runOnUiThread {
                            hideLoading()
                            loadDefaultWithWebView(weexConfigBean)
                        }
                        WeexInitManager.requestWeexConfig()
                    }

                }

        )
    }

    /**
     * Returns the action bar height, or the status bar height when the action bar reports 0. It is
     * used for every safe-top calculation.
     */
    private fun getActionBarHeight(): Int {
        var height: Int = BarUtils.getActionBarHeight(this)
        if (height == 0) {
            height = BarUtils.getStatusBarHeight(this)
        }
        return height
    }

    private fun showLoading() {
        loadingView.showLoading(true)
    }

    private fun hideLoading() {
        loadingView.hideAll()
    }

    abstract val loadingView: PageStateView

    /**
     * Shows the H5 version of the page. Local pages take the URL from the config's h5Config, and
     * URL pages take it from WEEX_HTML_URL. The same params and safe-top rules as renderWeexLocal
     * apply, and the result goes through switchUrl before createWebView.
     */
    private fun loadDefaultWithWebView(weexConfigBean: WeexConfigBean?) {
        runOnUiThread {
            val url = if (loadLocal) {
                weexConfigBean?.h5Config?.url
            } else {
                loadLocalHtml
            }
            val topHeight: Int = getActionBarHeight()

            val safeTop: Int = (topHeight * (750.0f / ScreenUtils.getScreenWidth())).toInt()
            val showUrl = if (!supportFullScreen()) {
                if (!TextUtils.isEmpty(params)) {
                    "$url?$params"
                } else {
                    url
                }
            } else {
                if (!TextUtils.isEmpty(params)) {
                    "$url?_fullscreen_safe_top=${safeTop}&$params"
                } else {
                    "$url?_fullscreen_safe_top=${safeTop}"
                }
            }
            // A null source URL would otherwise produce a string starting with null, so the web
            // view is created only when url itself is non-null.
            if (url != null && showUrl != null) {
                val newShowUrl = switchUrl(showUrl).toString()
                createWebView(newShowUrl)
            }
        }
    }

    abstract fun createWebView(url: String)

    abstract fun getTitleView(): TextView?

    private fun renderByLocal(map: HashMap<String, String>) {
        // Same force-network override as renderByUrl. Otherwise the local file is rendered when
        // WeexInitManager.check(action) passes, and downloaded first when it does not.
        if (SharedPreferencesUtil.isForceWeexNet()) {
            val weexConfig = WeexInitManager.getWeexConfig(action)
            loadDefaultWithWebView(weexConfig.first)
        } else {
            val iswoff = WeexInitManager.check(action)
            if (iswoff) {
                mWXSDKInstance?.render(
                        pageName,
                        WXFileUtils.loadFileOrAsset(
                                fileName,
                                this@AbstractWeexActivity
                        ),
                        map,
                        null,
                        WXRenderStrategy.APPEND_ASYNC)
            } else {
                loadCache = false
                downLoadWeexCache(map)
            }
        }
    }

    override fun onResume() {
        mWXSDKInstance?.onActivityResume()
        // Sends AppearCallback, carrying the class and method names last recorded in WeexACModule,
        // only when returning to this page inside the app, not on first display or after the app
        // went to the background.
        if (!isFirstResume && !SplashLifecycle.wentToBackground) {
            val appearCallbackData = com.alibaba.fastjson.JSONObject()
            appearCallbackData["className"] = WeexACModule.currentClassName
            appearCallbackData["methodName"] = WeexACModule.currentMethodName
            mWXSDKInstance?.fireGlobalEventCallback("AppearCallback", appearCallbackData)
        }
        isFirstResume = false
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWXSDKInstance?.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        mWXSDKInstance?.onActivityStop()
    }

    fun getReportPage(): String {
        if (loadLocal) {
            val url = WeexInitManager.getWeexConfig(action).second?.url
            val aStart = url?.indexOf("/")?.plus(1) ?: 0
            val aEnd = url?.indexOf(".js") ?: aStart
            url?.substring(aStart, aEnd)
            return "weex|${url?.substring(url.indexOf("/") + 1, url.indexOf("."))}"
        } else {
            val url = mtaUrl
            val aStart = url?.indexOf("/")?.plus(1) ?: 0
            val aEnd = url?.indexOf(".") ?: aStart
            url?.substring(aStart, aEnd)
            return "weex|${url?.substring(url.indexOf("/") + 1, url.indexOf("."))}"
        }
    }

    /**
     * Fires once the Weex view exists. It reports the time since instance creation under a name
     * that depends on loadCache, then hides the loading state and passes the view to the subclass.
     */
    override fun onViewCreated(wxSDKInstance: WXSDKInstance?, view: View?) {
        loadJsBundleTime = System.currentTimeMillis()
        if (!loadCache) {
            WeexInitManager.reportTime(getReportPage(), "load_js_bundle", (loadJsBundleTime - createInstanceTime).toString())
        } else {
            WeexInitManager.reportTime(getReportPage(), "load_js_bundle_cache", (loadJsBundleTime - createInstanceTime).toString())
        }
        hideLoading()
        onWeexCreated(wxSDKInstance, view)
    }

    abstract fun onWeexCreated(wxSDKInstance: WXSDKInstance?, view: View?)

    /**
     * Any render exception hides the loading state and switches to the web view fallback for the
     * current action's config.
     */
    override fun onException(wxSDKInstance: WXSDKInstance?, errCode: String?, msg: String?) {
        hideLoading()
        val weexConfig = WeexInitManager.getWeexConfig(action)
        loadDefaultWithWebView(weexConfig.first)
    }

    fun setMtaPageId(pageId: String) {
        mMtaPageId = pageId
    }

    override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {

    }

    override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {

    }

    /**
     * Re-measures the page for the new screen size, then logs the orientation and Weex width and
     * height through the crash reporter. Both branches send the same data with different spacing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mWXSDKInstance?.resetDeviceDisplayOfPage()
        mWXSDKInstance?.reloadPageLayout()
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            CrashReportManager.reportException(
                    Exception("weex_orientation"),
                    "or=${newConfig.orientation}w=${mWXSDKInstance?.weexWidth},h=${mWXSDKInstance?.weexHeight}"

            )
        } else {
            CrashReportManager.reportException(
                    Exception("weex_orientation"),
                    "or=${newConfig.orientation}w =${mWXSDKInstance?.weexWidth}, h = ${mWXSDKInstance?.weexHeight}"
            )
        }
    }

    /**
     * Builds refer, context_id and, when mReport parses to a non-empty object, a report object
     * whose values are all converted to strings. Malformed JSON is logged and the report key is
     * left out.
     */
    override fun getTabTestReport(): JSONObject {
        val testReport = JSONObject()
        testReport.put("refer", mReportRefer ?: pageRefer)
        testReport.put("context_id", mReportContextId ?: "")
        try {
            val inner = JSONObject()
            try {
                val test = JSONObject(mReport)
                val it = test.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    val value = test[key].toString()
                    inner.put(key, value)
                }
            } catch (e: JSONException) {
                LogUtil.errorWithTag(TAG, e.message)
            }

            if (inner.length() != 0) {
                testReport.put("report", inner)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return testReport
    }

    /**
     * Stage timestamps must arrive in order (head, dom_ready, server_back, active), because each
     * report subtracts the previous stage's stored time. For example, head at 1000 and dom_ready
     * at 1300 reports 300. If a stage never arrives, the next report subtracts 0. Unknown names
     * are ignored.
     */
    fun reportTimeSpan(name: String, time: Long) {
        when (name) {
            "head" -> {
                headTime = time
            }
            "dom_ready" -> {
                domReadyTime = time
                WeexInitManager.reportTime(getReportPage(), "dom_ready", (domReadyTime - headTime).toString())
            }
            "server_back" -> {
                serverBackTime = time
                WeexInitManager.reportTime(getReportPage(), "get_data_from_server", (serverBackTime - domReadyTime).toString())
            }
            "active" -> {
                activeTime = time
                WeexInitManager.reportTime(getReportPage(), "render", (activeTime - serverBackTime).toString())
            }
            else -> {
            }
        }
    }

    /**
     * Undoes the registrations made in onNewCreate: the companion map entry and the EventBus
     * subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWXSDKInstance?.onActivityDestroy()
        map.remove(hashCode())

        EventBus.getDefault().unregister(this)
    }

    /**
     * Forwards each posted HybridePageEvent to the Weex page as a global event with the same name,
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hybridePage(data: HybridePageEvent) {
        mWXSDKInstance?.fireGlobalEventCallback(data.eventName, data.callBackResult)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun asynCallback() {

    }

    companion object {
        private const val TAG = "AbstractWeexActivity"

        /**
         * Holds every live instance keyed by hashCode; entries are added in onNewCreate and
         * removed in onDestroy.
         */
        var map = SparseArray<AbstractWeexActivity>()
    }
}
