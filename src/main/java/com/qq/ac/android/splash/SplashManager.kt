/*
 * Keeps a local cache of splash-screen images in step with a server list, and decides whether a
 * cached entry may be shown. A refresh sends the stored md5 and then takes one of three paths. An
 * empty md5 wipes everything. A reply with no children re-checks the existing item folders.
 * Otherwise it writes the new md5 and module id, deletes folders of items no longer listed,
 * rebuilds the database rows and downloads pending images. Each item lives in a folder named by
 * its itemId under splashDir, and its row's downloadComplete flag tracks whether a boost. file was
 * fetched there; refreshes come from a two-hour Timer, login or logout broadcasts, or direct
 * refreshSplash calls.
 */
package com.qq.ac.android.splash

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.qq.ac.android.aclog.ACLogs
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.common.DownloadFile
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.db.facade.SplashInfoFacade
import com.qq.ac.android.library.db.objectbox.entity.SplashInfoPO
import com.qq.ac.android.library.manager.BootManager
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.PathManager
import com.qq.ac.android.library.manager.ThreadManager
import com.qq.ac.android.library.manager.memory.CrashReportManager
import com.qq.ac.android.splash.data.SplashConfig
import com.qq.ac.android.splash.data.SplashInfo
import com.qq.ac.android.splash.data.SplashInfoResponse
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.FileUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.e.comm.managers.GDTADManager
import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * (1) requestSplashUpdate 携带本地 md5 拉取开屏信息，失败的情况下保留上次的数据
 * (2) md5 为空 -> 清空缓存和数据库
 * (3) 未返回开屏数据 -> 检查本地开屏文件，缺失的重新下载
 * (4) 有开屏数据 -> 写入 moduleId 和 md5，清除旧开屏，重新保存数据库，再下载未下载完成的开屏
 *
 * *********************************************************
 * init -> 监控用户登录，初始化GDT
 * startRegularUpdate 2小时拉取一次开屏信息 -> refreshSplash
 * ********************************************************
 */
object SplashManager {
    /**
     * Exposes the object itself as a static field, so Java callers can write
     * SplashManager.instance.
     */
    @JvmField
    val instance = this

    /**
     * Every path here is built by string concatenation onto splashDir, and item folders use the
     * same pattern, splashDir + itemId.
     */
    private val splashDir = PathManager.getSplashDir()
    private val moduleIdFile = splashDir + "moduleid"
    /**
     * The md5 stored here is sent with each request; it is rewritten only when the server returns
     * a non-empty md5 together with children.
     */
    private val md5File = splashDir + "md5"

    /**
     * Set by startRegularUpdate and cleared by stopRegularUpdate; both are null while no periodic
     * refresh is scheduled.
     */
    private var updateTimer: Timer? = null
    private var updateTask: TimerTask? = null

    /**
     * 初始化开屏
     */
    fun init(context: Context) {
        // SDK setup is submitted to a background executor, so init returns before it finishes; the
        // login receiver is registered right away.
        ThreadManager.getExecutorService().submit(Runnable {
            LogUtil.infoWithTag("SplashManager", "init: start")
            GDTADManager.getInstance().initWith(context, "YOUR_GDT_APP_ID")
        })

        BroadcastManager.registerUserLogin(context, loginStateReceiver)
    }

    fun refreshSplash() {
        requestSplashUpdate()
    }

    /**
     * Runs a blocking request plus file and database work on the calling thread, which is why
     * callers use the Timer thread or IO coroutines. An unsuccessful response only logs and leaves
     * the previous files, md5 and rows in place.
     */
    private fun requestSplashUpdate() {
        ACLogs.INSTANCE.debug("SplashManager", "checkSplashUpdate: ")

        val localMd5 = readLocalMd5()
        val params = HashMap<String, String>()
        // With no md5 file, or an empty one, the request carries no md5 parameter.
        if (!TextUtils.isEmpty(localMd5)) {
            params["md5"] = localMd5!!
        }
        val url = RequestHelper.buildUrlWithParams("Support/bootScreen", params)

        try {
            val response = RequestHelper.getObject(url, SplashInfoResponse::class.java)
            if (response?.isSuccess == true) {
                val networkSplashInfo = response.data

                // md5为空则清除所有的开屏信息
                if (TextUtils.isEmpty(networkSplashInfo.md5)) {
                    ACLogs.INSTANCE.debug("SplashManager", "splash clear all")
                    clearAllSplashInfo()
                    return
                }

                // 本地有开屏信息，且md5一致
                if (networkSplashInfo.md5 != null && (networkSplashInfo.children == null || networkSplashInfo.children.isEmpty())) {
                    checkSplashFiles()
                    return
                }

                // The md5 and module id are written before the list is replaced, so they stay
                // persisted even if a later step throws.
                writeModuleIdFile(networkSplashInfo)
                writeMd5File(networkSplashInfo)

                // Keyed by itemId; if the server repeats an id, the last child wins in this map.
                val networkSplashInfoMap = networkSplashInfo.children.associateBy { it.itemId }

                // 为了更新开屏，检查 networkSplashInfo 和 localSplashInfo 时避免文件夹移除，需要等 clearOldSplash 之后，downloadSplash 之前调用
                clearOldSplash(networkSplashInfoMap)
                insertDataBase(networkSplashInfo)
                // Only rows whose downloadComplete is still false are fetched, so images carried
                // over from the previous list are not downloaded again.
                downloadAllSplash()
            } else {
                ACLogs.INSTANCE.debug("SplashManager", "checkSplashUpdate response == null and !response.isSuccess()")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ACLogs.INSTANCE.error("SplashManager", e.toString())
        }
    }

    /**
     * Brings the downloadComplete flags in line with the disk. A folder holding a boost. file is
     * marked complete. Any other item folder is marked incomplete, re-downloaded if it has a row,
     * and reported.
     */
    private fun checkSplashFiles() {
        ACLogs.INSTANCE.debug("SplashManager", "checkSplashAndDownload: ")
        val splashDirFile = File(splashDir)
        if (!splashDirFile.exists() || !splashDirFile.isDirectory) {
            return
        }

        // Entries whose name converts to 0 are skipped, and the rest are treated as item ids.
        val localPOMap = SplashInfoFacade.INSTANCE.getAllSplashPOs().associateBy { it.itemId }
        (splashDirFile.listFiles() as Array<File>)
                .filter { DataTypeCastUtil.Companion.toLong(it.name) != 0L }
                .map { DataTypeCastUtil.Companion.toLong(it.name) }
                .forEach { itemId ->
                    val boostFile = findBoostFile(itemId)
                    if (boostFile != null && boostFile.exists()) {
                        SplashInfoFacade.INSTANCE.setDownloadComplete(itemId, true)
                    } else {
                        SplashInfoFacade.INSTANCE.setDownloadComplete(itemId, false)

                        val po = localPOMap[itemId]
                        // 本地开屏图片缺失，重新下载
                        if (po != null) {
                            po.downloadComplete = false
                            // Resetting the flag on this copy matters, because downloadSplash
                            // returns early when downloadComplete is true.
                            downloadSplash(po)
                        }
                        // Reported for every missing image, including folders with no matching
                        // row, where po prints as null.
                        CrashReportManager.reportException(Exception("SplashManager"), "retry download \n $po")
                    }
                }
    }

    /**
     * 读取本地MD5
     */
    private fun readLocalMd5(): String? {
        val file = File(md5File)
        // Returns the file's whole text, so an empty file yields an empty string and the request
        // then omits md5.
        return if (file.exists()) {
            file.readText()
        } else {
            null
        }
    }

    /**
     * Creates the parent directories and the file when missing, then overwrites all of its
     * content; if creation fails, the write is skipped without error.
     */
    private fun writeModuleIdFile(networkSplashInfo: SplashInfo) {
        val file = File(moduleIdFile)
        if (!file.exists()) {
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            if (file.parentFile.exists()) {
                file.createNewFile()
            }
        }
        if (file.exists()) {
            file.writeText(networkSplashInfo.moduleId)
        }
    }

    /**
     * 写入MD5文件
     */
    private fun writeMd5File(networkSplashInfo: SplashInfo) {
        val file = File(md5File)
        if (!file.exists()) {
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            if (file.parentFile.exists()) {
                file.createNewFile()
            }
        }
        if (file.exists()) {
            file.writeText(networkSplashInfo.md5)
        }
    }

    // 数据转换
    fun buildSplashInfoPOList(splashChildrenList: List<SplashInfo.SplashChildren>,
                              localSplashInfoPOMap: Map<Long, SplashInfoPO>): List<SplashInfoPO> {
        // For an itemId that already had a row, the shown count and download flag are copied over,
        // so re-saving neither resets how often an item was shown nor forces a new download. For
        // example, an old row for id 7 with alreadyDisplayCount 2 gives a new row for id 7 with
        // count 2.
        return splashChildrenList.map { children ->
                    val po = SplashInfoFacade.INSTANCE.toSplashPO(children)
                    val localPO = localSplashInfoPOMap[children.itemId]
                    if (localPO != null) {
                        po.alreadyDisplayCount = localPO.alreadyDisplayCount
                        po.downloadComplete = localPO.downloadComplete
                    }
                    po
                }
    }

    private fun insertDataBase(networkSplashInfo: SplashInfo) {
        Log.d("SplashManager", "insertDataBase: networkSplashInfo=${networkSplashInfo.children?.size}")
        // Old rows are read before clearSplashDatabase, because the wipe would otherwise lose the
        // values that buildSplashInfoPOList copies forward.
        val localSplashInfoPOMap = SplashInfoFacade.INSTANCE.getAllSplashPOs().associateBy { it.itemId }
        clearSplashDatabase()
        val splashInfoPOList = buildSplashInfoPOList(networkSplashInfo.children, localSplashInfoPOMap)
        SplashInfoFacade.INSTANCE.saveAll(splashInfoPOList)
    }

    /**
     * Returns the first file in the item folder whose name starts with boost., or null when the
     * folder or the file is absent, since listFiles gives null for a missing folder.
     */
    fun findBoostFile(itemId: Long): File? {
        val files = File(splashDir + itemId).listFiles()
        var file: File? = null
        if (files != null) {
            for (f in files) {
                if (f.name.startsWith("boost.")) {
                    file = f
                    break
                }
            }
        }
        return file
    }

    // *****************************下载************************************//

    private val downloadingIds = Collections.synchronizedSet(HashSet<Long>())

    private fun downloadAllSplash() {
        ACLogs.INSTANCE.debug("SplashManager", "downloadSplash: start")
        SplashInfoFacade.INSTANCE.getUndownloadedSplashPOs().forEach { downloadSplash(it) }
    }

    private fun downloadSplash(splashInfoPO: SplashInfoPO) {
        Log.d("SplashManager", "downloadSplash: ${splashInfoPO.itemId}")
        // Each call launches its own IO coroutine and returns at once; completion shows up only
        // through the database flag.
        GlobalScope.launch(Dispatchers.IO) {
            val itemId = splashInfoPO.itemId
            var claimed = false
            try {
                if (splashInfoPO.downloadComplete) {
                    return@launch
                }

                // add returns false when another coroutine already holds this id, so two calls for
                // one item never download at the same time.
                claimed = downloadingIds.add(itemId)
                if (!claimed) {
                    return@launch
                }

                val splashItemDir = File(splashDir + splashInfoPO.itemId)
                if (!splashItemDir.exists()) {
                    splashItemDir.mkdirs()
                }
                // Checked again because mkdirs can fail; in that case nothing is downloaded and
                // the row stays incomplete.
                if (!splashItemDir.exists()) {
                    LogUtil.errorWithTag("SplashManager", "创建文件夹失败 itemId=${splashInfoPO.itemId}")
                    FileUtil.deleteDir(splashItemDir.absolutePath)
                    return@launch
                }

                val (suffix, downloadUrl) = parseImageSuffix(splashInfoPO.pic)
                // The image is fetched under a temporary name and renamed to boost plus the suffix
                // only on success, so findBoostFile does not pick up a partly written download.
                val tempFile = File(splashItemDir, "downloading_img")
                val downloadSuccess = DownloadFile.downloadFile(downloadUrl, tempFile.absolutePath)
                if (downloadSuccess) {
                    tempFile.renameTo(File(splashItemDir, "boost" + suffix))
                    SplashInfoFacade.INSTANCE.setDownloadComplete(splashInfoPO.itemId, true)
                } else {
                    LogUtil.errorWithTag("SplashManager", "下载失败 itemId=${splashInfoPO.itemId}")
                    // On failure the whole item folder is removed and the row stays incomplete, so
                    // the next downloadAllSplash picks it up again.
                    FileUtil.deleteDir(splashItemDir.absolutePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ACLogs.INSTANCE.error("SplashManager", "downloadSplash: $e")
            } finally {
                // Runs on every exit path, and releases the id only if this coroutine claimed it.
                if (claimed) {
                    downloadingIds.remove(itemId)
                }
            }
        }
    }

    // 定时开屏更新
    fun startRegularUpdate() {
        // Timer runs the task on its own background thread: the first refresh comes after 5000 ms,
        // then one every 7200000 ms, which is two hours.
        updateTimer = Timer()
        updateTask = object : TimerTask() {
            override fun run() {
                refreshSplash()
            }
        }
        updateTimer!!.schedule(updateTask, 5000L, 7200000L)
    }

    /**
     * Cancels both the task and the timer and drops the references, so a later startRegularUpdate
     * builds fresh ones; with nothing scheduled, this does nothing.
     */
    fun stopRegularUpdate() {
        if (updateTask != null) {
            updateTask!!.cancel()
        }
        updateTimer?.cancel()
        updateTask = null
        updateTimer = null
    }


    // ***************************开屏管理***************************//

    fun isShowable(splashInfoPO: SplashInfoPO, now: Long): Boolean {
        // 已下载 展示次数未超过上限 展示时间未过期
        return splashInfoPO.downloadComplete &&
                (splashInfoPO.displayCount == 0 || splashInfoPO.alreadyDisplayCount < splashInfoPO.displayCount) &&
                (now > splashInfoPO.startTime && now < splashInfoPO.endTime)
    }

    /**
     * Pairs with isHotStart, which measures the time elapsed since this stored value.
     */
    fun saveLastStartTime() {
        SharedPreferencesUtil.setLastSplashShowTime(System.currentTimeMillis())
    }

    fun isHotStart(): Boolean {
        val splashConfig = EasySharedPreferences.load(SplashConfig::class.java)

        val lastSplashShowTime = SharedPreferencesUtil.getLastSplashShowTime()
        // hotStartTime is multiplied by 1000 to compare it with a millisecond gap. For example,
        // hotStartTime 30 with the last show 40000 ms ago gives true, while 20000 ms gives false;
        // a stored time of 0 or less always gives false.
        return lastSplashShowTime > 0 && System.currentTimeMillis() - lastSplashShowTime >= splashConfig.hotStartTime * 1000
    }

    private fun clearSplashDatabase() {
        SplashInfoFacade.INSTANCE.clearAll()
    }

    private fun deleteSplashFiles(itemId: Long) {
        FileUtil.deleteDir(splashDir + itemId)
    }

    /**
     * Deletes item folders whose id is missing from the new server list; entries whose name
     * converts to 0 are left alone.
     */
    private fun clearOldSplash(networkSplashInfoMap: Map<Long, SplashInfo.SplashChildren>) {
        ACLogs.INSTANCE.debug("SplashManager", "clearOldSplash: ")
        val files: Array<File> = File(splashDir).listFiles()
        files.filter { DataTypeCastUtil.Companion.toLong(it.name) != 0L }
                .map { DataTypeCastUtil.Companion.toLong(it.name) }
                .filter { !networkSplashInfoMap.containsKey(it) }
                .forEach {
                    deleteSplashFiles(it)
                }
    }

    /**
     * Removes the whole splash folder, including the md5 and module id files, so the next request
     * goes out without an md5.
     */
    fun clearAllSplashInfo() {
        ACLogs.INSTANCE.debug("SplashManager", "clearAllSplashInfo: ")
        FileUtil.deleteDir(splashDir)
        clearSplashDatabase()
    }

    /**
     * 升级安装且上次启动的版本较旧时，清除老的开屏数据
     */
    fun upgradeOldData() {
        // The value read here is split on dots, and its first two parts are compared with 9.5.
        val currentVersion = BootManager.getInstance().savedDeviceId// 获取上次启动的版本号
        ACLogs.INSTANCE.debug("SplashManager", "upgradeOldData: launch=${BootManager.getInstance().bootType} lastVersion=$currentVersion")
        // The version check runs only when bootType is 2.
        if (BootManager.getInstance().bootType == 2) {
            val versionList = currentVersion.split(".")
            var majorVersion = 0
            var subVersion = 0
            if (versionList.size >= 2) {
                majorVersion = DataTypeCastUtil.Companion.toInt(versionList[0])
                subVersion = DataTypeCastUtil.Companion.toInt(versionList[1])
            }

            // For example, 9.4.2 gives 9 and 4 and clears the data, while 9.5.0 and 10.1 keep it;
            // a value with fewer than two parts leaves both at 0 and clears.
            if (majorVersion < 9 || (majorVersion == 9 && subVersion < 5)) {
                clearAllSplashInfo()
            }
        }
    }

    /**
     * Login success and logout both trigger a refresh on an IO coroutine, which keeps the network
     * call off the thread that onReceive runs on; other states are ignored.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                val state = intent.getSerializableExtra("state")
                when (state as LoginBroadcastState) {
                    LoginBroadcastState.LOGIN_SUCCESS, LoginBroadcastState.LOGOUT -> {
                        // 登录状态发生变化，刷新开屏缓存
                        GlobalScope.launch(Dispatchers.IO) {
                            refreshSplash()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Picks the saved file suffix from the URL text and returns it together with the URL to fetch.
     * Order matters: the gif branch comes first, so a gif URL with ?tp=sharp is trimmed there
     * instead of being caught by the sharp branch. For example, a.gif?tp=sharp gives .gif and
     * a.gif, a.jpg?tp=sharp gives .sharp, b.jpeg gives .png, and no match gives a null suffix.
     */
    private fun parseImageSuffix(pic: String?): Pair<String?, String?> {
        // 图片后缀，图片URL
        var imgSuffix: String? = null
        var imgUrl: String? = pic
        if (pic?.contains(".gif") == true || pic?.contains(".GIF") == true) {
            imgSuffix = ".gif"
            // 去除gif的参数
            if (imgUrl?.contains("?tp=sharp") == true) {
                imgUrl = imgUrl.subSequence(0, imgUrl.indexOf("?tp=sharp")).toString()
            }
        } else if (pic?.contains("sharp") == true || pic?.contains("SHARP") == true) {
            imgSuffix = ".sharp"
        } else if (pic?.contains("jpg") == true || pic?.contains(".JPG") == true
                || pic?.contains(".png") == true || pic?.contains(".PNG") == true
                || pic?.contains(".jpeg") == true || pic?.contains(".JPEG") == true) {
            imgSuffix = ".png"
        }

        return Pair(imgSuffix, imgUrl)
    }
}
