/*
 * Runs the app's one-time startup sequence and turns the server's common configuration into
 * locally stored settings. initApp is guarded by the isInitialized flag. It runs a fixed chain of
 * synchronous setup steps, each wrapped in a named trace block. It then starts a background
 * coroutine for config requests, download recovery and periodic disk cleanup. The daily and weekly
 * cleanups are throttled by timestamps kept in shared preferences. requestUrlConfig fetches one
 * common-config response and writes its many fields into SharedPreferencesUtil and CacheFacade,
 * which other screens read later.
 */
package com.qq.ac.android

import android.content.Context
import android.text.TextUtils
import androidx.core.os.TraceCompat
import com.google.gson.reflect.TypeToken
import com.network.NoProxyRequestClientManager
import com.qq.ac.android.aclog.ACLogs
import com.qq.ac.android.app.LiveDependenceImpl
import com.qq.ac.android.bean.CacheConfResponse
import com.qq.ac.android.bean.UrlConfig
import com.qq.ac.android.bean.httpresponse.GenericResponse
import com.qq.ac.android.channel.HuaWeiChannelReader
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.common.hybride.WebPermissionController
import com.qq.ac.android.library.db.facade.BehaviorFacade
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.db.facade.DownloadFacade
import com.qq.ac.android.library.manager.BootManager
import com.qq.ac.android.library.manager.DWKManager
import com.qq.ac.android.library.manager.DeviceManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PathManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.manager.memory.CrashReportManager
import com.qq.ac.android.library.manager.memory.MemoryManager
import com.qq.ac.android.library.monitor.cms.LaunchTimeMonitor
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf
import com.qq.ac.android.library.monitor.cms.manager.MonitorConfManager
import com.qq.ac.android.library.welfare.WelfareManager
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.push.PushManager
import com.qq.ac.android.report.AppActionReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ComicBeaconConfig
import com.qq.ac.android.service.download.DownloadService
import com.qq.ac.android.splash.data.SplashConfig
import com.qq.ac.android.thirdlibs.qiniu.util.VideoHelper
import com.qq.ac.android.utils.Base64
import com.qq.ac.android.utils.ComicDownloadUtil
import com.qq.ac.android.utils.FileUtil
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.PublicRequestUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.TraceUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.utils.skin.SkinManager
import com.qq.ac.android.view.bubble.homebubble.HomeBubbleManager
import com.qq.ac.android.weex.WeexInitManager
import com.tencent.livetobsdk.module.apprecommend.comicjsbridge.ComicDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import src.com.qq.ac.http.dns.DNSManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectOutputStream
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * A singleton object, so isInitialized and pathsChecked are held once per process and shared by
 * every caller.
 */
object AppInit {
    /**
     * Keeps the newest cover files until their combined size passes 52428800 bytes (50 × 1024 ×
     * 1024) and deletes the rest. For example, with files of 30, 15 and 10 MiB sorted newest
     * first, the running sums are 30, 45 and 55 MiB, so only the 10 MiB file is deleted. listFiles
     * returns null when the directory is missing or unreadable, and then nothing happens.
     */
    private fun trimCoverFiles() {
        val files = File(PathManager.getCoverDir()).listFiles()
        if (files != null) {
            // sort by last modified time, newest first
            var i = 0
            val length = files.size
            while (i < length - 1) {
                var j = 0
                while (j < length - 1 - i) {
                    if (files[j].lastModified() < files[j + 1].lastModified()) {
                        val file = files[j + 1]
                        files[j + 1] = files[j]
                        files[j] = file
                    }
                    j++
                }
                i++
            }
            var result = false
            var sumSize: Long = 0
            // Deleted files still count toward sumSize, so once the limit is crossed every older
            // file after that point is also deleted.
            for (coverFile in files) {
                sumSize += coverFile.length()
                if (sumSize > 52428800L) {
                    result = coverFile.delete()
                }
                if (result) {
                    LogUtil.infoWithTag("cover delete success", coverFile.name)
                }
            }
        }
    }

    /**
     * Resumes the most recently recorded comic download 60 seconds later, but only if Wi-Fi is
     * connected when the check runs. A null id from DownloadFacade means there is nothing to
     * resume.
     */
    private fun checkDownloadTask() {
        val comicId = DownloadFacade.getLatestComicId()
        if (comicId != null) {
            val downloadManager = DownloadService.getDownloadManager(ComicApplication.getInstance())
            val netWorkManager = NetWorkManager.getInstance()
            if (netWorkManager.isWifiConnected()) {
                // java.util.Timer starts its own background thread. Calling cancel inside run
                // after the single task lets that thread end instead of lingering.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        downloadManager.resumeDownload(comicId)
                        timer.cancel()
                    }
                }, 60000L)
            }
        }
    }

    /**
     * When the novel directory grows past 100 MiB (104857600 bytes), it is cleared entirely rather
     * than trimmed like the cover files.
     */
    private fun clearCacheDirIfOversized() {
        if (FileUtil.getDirSize(File(PathManager.getNovelDir())) > 100 * 1024 * 1024) {
            FileUtil.clearDirectory(PathManager.getNovelDir())
        }
    }

    /**
     * Runs the cleanup tasks at most once every 86400000 ms (24 hours), measured from the stored
     * last-run time. The timestamp is written only after all four tasks return, so an exception in
     * any of them leaves it unchanged and the cleanup is retried on the next launch.
     */
    private fun dailyAppOperate() {
        val lastClearTime = SharedPreferencesUtil.getDailyClearTime()
        if (System.currentTimeMillis() - lastClearTime > 86400000L) {
            clearCacheDirIfOversized()
            trimCoverFiles()
            BehaviorFacade.removeStaleBehaviors()
            VideoHelper.clearTempVideos()
            SharedPreferencesUtil.setDailyClearTime(System.currentTimeMillis())
        }
    }

    private fun weakClearCache() {
        val lastWeekClearTime = SharedPreferencesUtil.getWeekClearTime()
        // 604800000 ms is 7 days. The new time is stored after clearing, so the next clear falls a
        // week after this one.
        if (System.currentTimeMillis() - lastWeekClearTime >= 604800000L) {
            PathManager.clearWebsocCaches()
            SharedPreferencesUtil.setWeekClearTime(System.currentTimeMillis())
        }
    }

    /**
     * Runs on the IO dispatcher and returns right away. Only a successful response is saved, as
     * its whole JSON under CACHE_TIME_CONF, so a failed or unsuccessful request keeps the
     * previously cached value. Only IOException is caught here.
     */
    private fun getCacheConfRequest() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val url = RequestHelper.buildUrl("Support/getCacheConf")
                val response =
                    RequestHelper.getObject(url, CacheConfResponse::class.java)
                if (response != null && response.isSuccess) {
                    CacheFacade.saveCache(
                        "CACHE_TIME_CONF",
                        GsonUtil.getGson().toJson(response)
                    )
                }
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Returns true on the first call, after scheduling all startup work, and false on any later
     * call once isInitialized is set. Both paths close the initApp trace so begin and end calls
     * stay balanced.
     */
    fun initApp(context: Context): Boolean {
        TraceUtil.beginTrace("initApp")
        LogUtil.infoWithTag("AppConfig", "initApp: isInstance=$isInitialized")
        return if (!isInitialized) {
            // Beacon setup comes first because fetchQimei and the ACLogs init below read
            // BeaconUtil.beaconConfig.
            ComicBeaconConfig.initBeaconIfNeeded(context)
            SharedPreferencesUtil.refreshFirstActiveState()
            LaunchTimeMonitor.INSTANCE.startEvent("init_app_time")
            LogUtil.infoWithTag("AppConfig", "initApp: after")
            TraceUtil.INSTANCE.runTraced("initBeacon") {
                ComicBeaconConfig.fetchQimei()
            }
            TraceUtil.INSTANCE.runTraced("initAcLogs") {
                val versionName = DeviceManager.getInstance().versionName
                ACLogs.INSTANCE.init(context, versionName, BeaconUtil.beaconConfig, LoginManager.getFakedUin(), false)
                ACLogs.INSTANCE.setEnabled(MonitorConf.instance.isEvent40006Enabled())
            }
            // NetWorkManager is initialised here, before the background block queries
            // isWifiConnected through it.
            TraceUtil.INSTANCE.runTraced("NetworkManager") {
                NetWorkManager.getInstance().init()
            }
            // Storage paths must exist before the background cleanup and download restore touch
            // the cover, novel and download directories.
            TraceUtil.INSTANCE.runTraced("AppConfig") {
                ensureStoragePaths()
            }
            TraceUtil.INSTANCE.runTraced("BootManager") {
                BootManager.getInstance().checkBootType()
            }
            TraceUtil.INSTANCE.runTraced("BootManager") {
                HuaWeiChannelReader.factory.readReferrer(context)
            }
            TraceUtil.INSTANCE.runTraced("SetBeaconInfo") {
                ComicBeaconConfig.setBeaconInfo()
            }
            TraceUtil.INSTANCE.runTraced("CrashReportManager") {
                CrashReportManager.initBugly()
            }
            TraceUtil.INSTANCE.runTraced("DNSManager") {
                DNSManager.init(context)
            }
            // The no-proxy client is created only when ComicApplication has already marked itself
            // initialized; otherwise this step does nothing.
            TraceUtil.INSTANCE.runTraced("RequestClientManager") {
                if (ComicApplication.initialized) {
                    NoProxyRequestClientManager.getInstance().initClient()
                }
            }
            TraceUtil.INSTANCE.runTraced("PushManager") {
                PushManager.getInstance().start()
            }
            TraceUtil.INSTANCE.runTraced("LogsReportInit") {
                ACLogs.INSTANCE.postInit()
            }

            TraceUtil.INSTANCE.runTraced("LiveSdkInit") {
                val application = ComicApplication.getInstance()
                LiveManager.init(application, LiveDependenceImpl())
            }
            // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, concurrently
            // with the rest of initApp. Steps inside run in order on this coroutine.
            // requestUrlConfig and getCacheConfRequest each launch their own IO coroutine, so they
            // return immediately and their results arrive later.
            GlobalScope.launch {
                // async_init_time spans only this background block, separate from init_app_time,
                // which covers the synchronous part.
                LaunchTimeMonitor.INSTANCE.startEvent("async_init_time")
                TraceUtil.beginTrace("ThreadManager")
                TraceUtil.INSTANCE.runTraced("requestUrlConfig") {
                    requestUrlConfig()
                }
                TraceUtil.INSTANCE.runTraced("requestWeexConfig") {
                    WeexInitManager.requestWeexConfig()
                }
                TraceUtil.INSTANCE.runTraced("getCacheConfRequest") {
                    getCacheConfRequest()
                }
                TraceUtil.INSTANCE.runTraced("MonitorConfManager") {
                    MonitorConfManager.fetchData()
                }
                TraceUtil.INSTANCE.runTraced("dailyAppOperate") {
                    dailyAppOperate()
                }
                TraceUtil.INSTANCE.runTraced("weakClearCache") {
                    weakClearCache()
                }
                TraceUtil.INSTANCE.runTraced("checkComicLocalPathAndSetDB") {
                    ComicDownloadUtil.restoreDownloads()
                }
                TraceUtil.INSTANCE.runTraced("initDWK") {
                    DWKManager.init()
                }
                TraceUtil.INSTANCE.runTraced("checkDownloadTask") {
                    checkDownloadTask()
                }
                // Memory monitoring starts only after every earlier background step has returned.
                MemoryManager.getInstance().startMonitor()
                PublicRequestUtil.syncServerTimeAndCleanExpired()
                val netWorkManager = NetWorkManager.getInstance()
                val isWifiConnected = netWorkManager.isWifiConnected()
                // Wi-Fi state is read again here, so restarting unfinished SDK downloads depends
                // on the connection at this moment, not at the start of initApp.
                if (isWifiConnected) {
                    ComicDownloadManager.getInstance()
                        .reStartUnDownloadTask(ComicApplication.getInstance())
                }
                HomeBubbleManager.loadWaitBubble(true)
                TraceUtil.endTrace()
                LaunchTimeMonitor.INSTANCE.endEvent("async_init_time")
                // Launch timing is reported after both events have been ended.
                LaunchTimeMonitor.INSTANCE.tryReport()
            }
            // The flag is set right after the background block is launched, without waiting for it
            // to finish, so later calls return false even while that work is still running.
            isInitialized = true
            TraceUtil.INSTANCE.runTraced("AppActionReportUtil") { AppActionReportUtil.INSTANCE.reportAppNormalEnter() }

            // 请求皮肤信息
            SkinManager.getInstance().checkSkinUpdate()

            // Ends the synchronous timing event. The background block reports its own event
            // separately.
            LaunchTimeMonitor.INSTANCE.endEvent("init_app_time")
            TraceUtil.endTrace()
            true
        } else {
            TraceUtil.endTrace()
            false
        }
    }

    /**
     * Runs once per process because of pathsChecked. If either stored storage path is blank,
     * PathManager recomputes the paths; otherwise the directories are created from the stored
     * paths. The legacy-comic migration starts in both cases.
     */
    private fun ensureStoragePaths() {
        if (!pathsChecked) {
            pathsChecked = true
            val filesStoragePath = SharedPreferencesUtil.getUserFilesStoragePath()
            val cacheStoragePath = SharedPreferencesUtil.getUserCacheStoragePath()
            if (StringUtil.isBlank(filesStoragePath) || StringUtil.isBlank(
                    cacheStoragePath
                )
            ) {
                PathManager.refreshPaths()
            } else {
                PathManager.createPathDirs()
                val filesStorage = File(filesStoragePath)
                val cacheStorage = File(cacheStoragePath)
                if (!filesStorage.exists() || !cacheStorage.exists()) {
                    PathManager.createPathDirs()
                }
            }
            PathManager.runMigrateLegacyComicsAsync()
        }
    }

    /**
     * Readable from outside but written only inside this object, by initApp.
     */
    var isInitialized = false
        private set
    /**
     * Set to true before the path work begins, so a failure during that work is not retried in the
     * same process.
     */
    private var pathsChecked = false

    /**
     * Records the request time before sending, so the stored value reflects the last attempt, not
     * the last success. The body is an empty form map, and the work runs on an IO coroutine.
     */
    fun requestUrlConfig() {
        SharedPreferencesUtil.setTaskConfCache(System.currentTimeMillis())
        GlobalScope.launch(Dispatchers.IO) {
            var response: GenericResponse<UrlConfig>? = null
            val request = HashMap<String, String>()
            val url = RequestHelper.buildUrl("Support/commonConf")
            // The result is parsed twice: by Gson into the typed response, and as a raw JSONObject
            // for data.request_access_control. Because response is assigned first, a missing
            // access-control key throws only after parsing, and the config below is still applied.
            // If the request itself fails, response stays null and nothing is written.
            try {
                val result = RequestHelper.postFormString(url, request)
                response = GsonUtil.getGson().fromJson(
                    result,
                    object : TypeToken<GenericResponse<UrlConfig>>() {}.type
                )
                WebPermissionController.setConfig(
                    JSONObject(result).getJSONObject("data")
                        .getJSONObject("request_access_control")
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Everything below needs a successful response with non-null data. Otherwise every
            // previously stored setting is left as it was.
            if (response != null && response.isSuccess) {
                if (response.data != null) {
                    val urlConfig = response.data
                    val splashConfig = urlConfig.splashConfig
                    saveSplashConfig(splashConfig)
                    // The stored switch is the inverse of the server's close flag: close true
                    // stores false.
                    if (urlConfig.isBorrowTicket7daysClose) {
                        SharedPreferencesUtil.setBorrowTicket7DaysSwitch(false)
                    } else {
                        SharedPreferencesUtil.setBorrowTicket7DaysSwitch(true)
                    }
                    SharedPreferencesUtil.setIpRaceHostList(GsonUtil.toJsonString(urlConfig.raceHostList))
                    if (urlConfig.isLiveClosed) {
                        SharedPreferencesUtil.setShowGroundLive(false)
                    } else {
                        SharedPreferencesUtil.setShowGroundLive(true)
                    }
                    SharedPreferencesUtil.setLiveStoneRewardInterval(urlConfig.liveRewardTimeIntervalInMills)
                    SharedPreferencesUtil.setLivePromptFollowAnchor(urlConfig.liveFollowPromptTimeInMs)
                    SharedPreferencesUtil.setLivePromptFanClubDuration( urlConfig.liveFanClubGuideTimeInMs)
                    SharedPreferencesUtil.setLiveFanClubGiftId(urlConfig.liveFanClubGiftId)

                    // A non-blank value notifies WelfareManager and stores the value and a type
                    // taken from its sub-config, with "2" when that sub-config is null. A blank
                    // value stores an empty string and type "2".
                    if (!StringUtil.isBlank(urlConfig.welfareNewUser)) {
                        WelfareManager.onUserChanged(urlConfig.welfareNewUser)
                        SharedPreferencesUtil.setWelfareNewUser(urlConfig.welfareNewUser)
                        val newUserConfig = urlConfig.welFareNewUserConfig
                        val type = newUserConfig?.type ?:
                                (2).toString()
                        SharedPreferencesUtil.setWelfareNormalUserType( type)
                    } else {
                        SharedPreferencesUtil.setWelfareNewUser("")
                        SharedPreferencesUtil.setWelfareNormalUserType((2).toString())
                    }
                    if (!StringUtil.isBlank(urlConfig.welfareNormalUser)) {
                        WelfareManager.onUserChanged(urlConfig.welfareNormalUser)
                        SharedPreferencesUtil.setWelfareNormalUser(urlConfig.welfareNormalUser)
                        val newUserConfig = urlConfig.welfareNormalUserConfig
                        val type = newUserConfig?.type ?: (2).toString()
                        SharedPreferencesUtil.setWelfareNormalUserType(type)
                    } else {
                        SharedPreferencesUtil.setWelfareNormalUser("")
                        SharedPreferencesUtil.setWelfareNormalUserType(
                            (2).toString()
                        )
                    }
                    // Each title/URL pair here is saved only when its URL is non-blank. A blank
                    // URL leaves the earlier cached pair in place instead of removing it.
                    if (!StringUtil.isBlank(urlConfig.coinName)) {
                        CacheFacade.saveCache("COIN_TITLE", urlConfig.coinName)
                        CacheFacade.saveCache("COIN_URL", urlConfig.coinUrl)
                    }
                    if (!StringUtil.isBlank(urlConfig.monthTicketUrl)) {
                        CacheFacade.saveCache("MONTH_TICKET_TITLE", urlConfig.monthTicketTitle)
                        CacheFacade.saveCache("MONTH_TICKET_URL", urlConfig.monthTicketUrl)
                    }
                    if (!StringUtil.isBlank(urlConfig.payProtecolUrl)) {
                        CacheFacade.saveCache("PAYPROTECOL_TITLE", urlConfig.payProtecolTitle)
                        CacheFacade.saveCache("PAYPROTECOL_URL", urlConfig.payProtecolUrl)
                    }
                    if (!StringUtil.isBlank(urlConfig.kfUrl)) {
                        CacheFacade.saveCache("KF_TITLE", urlConfig.kfTitle)
                        CacheFacade.saveCache("KF_URL", urlConfig.kfUrl)
                    }
                    if (!StringUtil.isBlank(urlConfig.toolUrl)) {
                        CacheFacade.saveCache("TOOL_TITLE", urlConfig.toolTitle)
                        CacheFacade.saveCache("TOOL_URL", urlConfig.toolUrl)
                    }
                    if (!StringUtil.isBlank(urlConfig.readTicketUrl)) {
                        CacheFacade.saveCache("READ_TICKET_TITLE", urlConfig.readTicketTitle)
                        CacheFacade.saveCache("READ_TICKET_URL", urlConfig.readTicketUrl)
                    }
                    if (!StringUtil.isBlank(urlConfig.ydUrl)) {
                        CacheFacade.saveCache("USER_YD_H5_URL", urlConfig.ydUrl)
                        CacheFacade.saveCache("USER_YD_H5_TITLE", urlConfig.ydTitle)
                        CacheFacade.saveCache("USER_YD_H5_INTRO", urlConfig.ydIntro)
                    }

                    if (!StringUtil.isBlank((urlConfig.signDescUrl))) {
                        CacheFacade.saveCache("SIGN_DESC_H5_URL", urlConfig.signDescUrl)
                        CacheFacade.saveCache("SIGN_DESC_H5_TITLE", urlConfig.signDescTitle)
                    }
                    if (!StringUtil.isBlank((urlConfig.reportUrl))) {
                        CacheFacade.saveCache("REPORT_H5_URL", urlConfig.reportUrl)
                        CacheFacade.saveCache("PREPORT_H5_TITLE", urlConfig.reportTitle)
                    }
                    if (!StringUtil.isBlank(urlConfig.liveCoinUrl)) {
                        CacheFacade.saveCache("LIVE_COIN_URL", urlConfig.liveCoinUrl)
                        CacheFacade.saveCache("LIVE_COIN_TITLE", urlConfig.liveCoinTitle)
                        CacheFacade.saveCache("LIVE_COIN_INTRO", urlConfig.liveCoinTntro)
                    }
                    if (!StringUtil.isBlank(urlConfig.liveStoneUrl)) {
                        CacheFacade.saveCache("LIVE_STONE_URL", urlConfig.liveStoneUrl)
                        CacheFacade.saveCache("LIVE_STONE_TITLE", urlConfig.liveStoneTitle)
                        CacheFacade.saveCache("LIVE_STONE_INTRO", urlConfig.liveStoneIntro)
                    }
                    if (!StringUtil.isBlank(urlConfig.todayTaskUrl)) {
                        CacheFacade.saveCache("TODAY_TASK_URL", urlConfig.todayTaskUrl)
                        CacheFacade.saveCache("TODAY_TASK_TITLE", urlConfig.todayTaskTitle)
                    }
                    val actionCompatible = urlConfig.actionCompatible
                    if (actionCompatible != null && !StringUtil.isBlank(actionCompatible.url)) {
                        CacheFacade.saveCache("ACTION_COMPATIBLE_URL", actionCompatible.url)
                        CacheFacade.saveCache("ACTION_COMPATIBLE_TITLE", actionCompatible.name)
                    }
                    // The presence of the purchase object, not the URL, decides this. Without it,
                    // only a fixed placeholder title is stored and MYBOOK_URL keeps any earlier
                    // value.
                    if (urlConfig.purchase != null) {
                        CacheFacade.saveCache("MYBOOK_URL", urlConfig.purchaseUrl)
                        CacheFacade.saveCache("MYBOOK_TITLE", urlConfig.purchaseTitle)
                    } else {
                        CacheFacade.saveCache("MYBOOK_TITLE", "无已购模块")
                    }

                    // Unlike the pairs above, blank order info removes all three cached keys, so
                    // stale order entries do not survive.
                    if (!StringUtil.isBlank(urlConfig.orderUrl)) {
                        CacheFacade.saveCache("ORDER_URL", urlConfig.orderUrl)
                        CacheFacade.saveCache("ORDER_TITLE", urlConfig.orderTitle)
                        CacheFacade.saveCache("ORDER_DESC", urlConfig.orderIntro)
                    } else {
                        CacheFacade.removeCache("ORDER_URL")
                        CacheFacade.removeCache("ORDER_TITLE")
                        CacheFacade.removeCache("ORDER_DESC")
                    }



                    // The action object is written with Java serialization and stored as a Base64
                    // string. Any failure is swallowed and leaves the earlier stored value, but
                    // the tips are still saved. Both streams are closed in finally, each with its
                    // own catch, so one close failing does not skip the other.
                    if (urlConfig.monthTicketPieceAction != null) {
                        val bo = ByteArrayOutputStream()
                        var oo: ObjectOutputStream? = null
                        try {
                            oo = ObjectOutputStream(bo)
                            oo.writeObject(urlConfig.monthTicketPieceAction)
                            SharedPreferencesUtil.setMtPieceAction(Base64.encode(bo.toByteArray(), true))
                        } catch (e: Exception) {
                        } finally {
                            if (oo != null) {
                                try {
                                    oo.close()
                                } catch (e: IOException) {
                                }
                            }
                            try {
                                bo.close()
                            } catch (e: IOException) {
                            }
                        }
                        SharedPreferencesUtil.setMtPieceTips(urlConfig.monthTicketPieceTips)
                    } else {
                        SharedPreferencesUtil.clearMtPieceAction()
                        SharedPreferencesUtil.clearMtPieceTips()
                    }

                    // A missing UGC config resets UgcUtil instead of keeping old settings.
                    val ugcConfig = urlConfig.ugcConfig
                    if (ugcConfig != null) {
                        UgcUtil.INSTANCE.applyConfig(urlConfig.ugcConfig)
                    } else {
                        UgcUtil.INSTANCE.resetAll()
                    }
                    // A level of 0 from the server is stored as -1. Any other value is stored as
                    // it is.
                    if (urlConfig.ugcLevel != 0) {
                        SharedPreferencesUtil.setUgcLevel(urlConfig.ugcLevel)
                    } else {
                        SharedPreferencesUtil.setUgcLevel(-1)
                    }

                    // A missing convention clears both the URL and the name to empty strings.
                    val conventionItem = urlConfig.communityConvention
                    if(conventionItem != null) {
                        SharedPreferencesUtil.setCommunityConventionUrl(conventionItem.url)
                        SharedPreferencesUtil.setCommunityConventionName(conventionItem.name)
                    } else {
                        SharedPreferencesUtil.setCommunityConventionUrl("")
                        SharedPreferencesUtil.setCommunityConventionName("")
                    }
                    // The third-party auth data is stored as a JSON string. Without it, an empty
                    // string is stored.
                    if (urlConfig.hasThirdPartyAuth()) {
                        SharedPreferencesUtil.setSchemeWhitelist(GsonUtil.toJsonString(urlConfig.thirdPartyAuth as java.io.Serializable?))
                    } else {
                        SharedPreferencesUtil.setSchemeWhitelist("")
                    }
                    if (!TextUtils.isEmpty(urlConfig.nobleActionUrl)) {
                        SharedPreferencesUtil.setNobelRightsUrl(urlConfig.nobleActionUrl)
                    } else {
                        SharedPreferencesUtil.setNobelRightsUrl("")
                    }
                    if (!TextUtils.isEmpty(urlConfig.fansClubActionUrl)) {
                        SharedPreferencesUtil.setFanClubRightsUrl(urlConfig.fansClubActionUrl)
                    } else {
                        SharedPreferencesUtil.setFanClubRightsUrl("")
                    }
                    // Unlike most fields, the push-dialog settings are written only when present.
                    // A missing object leaves all four earlier values unchanged.
                    val permissionOpenPush: UrlConfig.PushPermissionOpenState? = urlConfig.permissionOpenPush
                    if (permissionOpenPush != null) {
                        SharedPreferencesUtil.setPushDialogOpenState(permissionOpenPush.openState)
                        SharedPreferencesUtil.setPushDialogTimeRate(permissionOpenPush.timeRate)
                        SharedPreferencesUtil.setPushDialogReadBookCount(permissionOpenPush.readBookCount)
                        SharedPreferencesUtil.setPushDialogChapterCount(permissionOpenPush.readChapterCount)
                    }
                }
            }
        }
    }

    /**
     * Loads the stored splash config and overwrites three fields, using 0, 300 and 3 whenever the
     * safe-call chain yields null. For example, a null config stores openState 0, hotStartTime 300
     * and skipTime 3. commit then persists the result, and any other loaded fields are kept.
     */
    private fun saveSplashConfig(config: SplashConfig?) {
        val downloadedConfig = SplashConfig.Companion.load()
        downloadedConfig.openState = config?.openState ?: 0
        downloadedConfig.hotStartTime = config?.hotStartTime ?: 300
        downloadedConfig.skipTime = config?.skipTime ?: 3
        downloadedConfig.commit()
    }

}
