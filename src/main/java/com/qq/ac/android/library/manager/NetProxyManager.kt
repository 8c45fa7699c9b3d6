/*
 * Tracks which backend environment the app talks to and where its requests go. The environment
 * type, the selected position in each server list and the operator and H5 developer names are kept
 * in SharedPreferences, and some of them are also saved to MMKV. The object's init builds
 * ipListMap from saved JSON or, in a test build, from a bundled asset; currentIp then looks up
 * that map using envType and the stored position. rewriteUrl uses envType and hostPrefix to send
 * generic links to a staging host. showFloatView draws an overlay label whose text and color
 * follow the same state, and tapping it opens NetProxySelectActivity.
 */
package com.qq.ac.android.library.manager

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.NetProxyEN
import com.qq.ac.android.bean.httpresponse.NetProxyResponse
import com.qq.ac.android.core.constant.EnvConfig
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.utils.FileUtil
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.activity.NetProxySelectActivity
import com.utils.MMKVUtils
import java.util.regex.Pattern

object NetProxyManager {
    /**
     * Points at the object itself, so Java callers can use NetProxyManager.instance.
     */
    @JvmField val instance: NetProxyManager = this
    /**
     * The overlay objects are created lazily by showFloatView and reused on later calls;
     * removeFloatView clears the manager and the view.
     */
    var windowManager: WindowManager? = null
    var floatView: View? = null
    var floatTextView: TextView? = null

    val developerNames = arrayOf(
            "devuser01",
            "devuser02",
            "devuser03",
            " devuser04",
            "devuser05",
            "devuser06",
            "devuser07",
            "devuser08",
            "默认")


    val h5DeveloperNames = arrayOf(
            "hotfix",
            "h5user01",
            "h5user02",
            "h5user03",
            "h5user04",
            "h5user05",
            "h5user06",
            "h5user07",
            "h5user08",
            "h5user09",
            "h5user10",
            "h5user11",
            "h5user12",
            "h5user13",
            "默认")

    /**
     * The getter reads only SharedPreferences, while the setter writes to both SharedPreferences
     * and MMKV.
     */
    var developerName: String
        get() = SharedPreferencesUtil.getDeveloperName()
        set(developerName) {
            SharedPreferencesUtil.setDeveloperName(developerName)
            MMKVUtils.saveDeveloperName(developerName)
        }

    const val TEST = 0
    const val PREVIEW = 1

    /**
     * This is read from SharedPreferences on every access, so a call to setEnvType takes effect at
     * once. Value 2 turns off both URL rewriting and the overlay.
     */
    val envType: Int
        get() = SharedPreferencesUtil.getNetProxyEnDefault()

    var h5DeveloperName: String
        get() = SharedPreferencesUtil.getH5DeveloperName()
        set(name) {
            SharedPreferencesUtil.setH5DeveloperName(name)
        }

    /**
     * A non-empty H5 developer name takes priority: "h5user01" gives "h5user01-" whatever the
     * environment is. Otherwise type 1 gives "test-", type 0 gives "dev-" and any other type gives
     * an empty prefix.
     */
    val hostPrefix: String
        get() {
            if (h5DeveloperName.isNotEmpty()) {
                return h5DeveloperName + "-"
            }
            return if (envType == 1) {
                "test-"
            } else if (envType == 0) {
                "dev-"
            } else {
                ""
            }
        }

    /**
     * Type 0 indexes list 0 with the stored test position, and type 1 indexes list 1 with the
     * stored preview position. A missing list throws through !!, and a position past the end of
     * the list throws from List.get. Any other type takes the first entry of list 0, or an empty
     * string when list 0 has no entry.
     */
    val currentIp: String
        get() {
            when (envType) {
                0 -> return ipListMap[0]?.get(SharedPreferencesUtil.getNetProxyEnTestPos())?.ip!!
                1 -> return ipListMap[1]?.get(SharedPreferencesUtil.getNetProxyEnPreviewPos())?.ip!!
                else -> return ipListMap[0]?.get(0)?.ip ?: ""
            }
        }

    /**
     * Key 0 holds the dev list and key 1 holds the test list. init fills both keys, and setDevList
     * and setTestList replace them.
     */
    var ipListMap = HashMap<Int, List<NetProxyEN>>()

    /**
     * JSON saved in SharedPreferences wins over the bundled asset for each list on its own. The
     * asset is read only when EnvConfig.isTestEnv() is true; in other builds, a list that was
     * never saved ends up empty.
     */
    init {
        val netProxyResponse = if (EnvConfig.isTestEnv()) {
            readEnvConfig()
        } else {
            null
        }
        val dev = readDevList() ?: if (EnvConfig.isTestEnv() && netProxyResponse != null) {
            netProxyResponse.dev ?: emptyList()
        } else {
            emptyList()
        }
        ipListMap[0] = dev
        val test = readTestList() ?: if (EnvConfig.isTestEnv() && netProxyResponse != null) {
            netProxyResponse.test ?: emptyList()
        } else {
            emptyList()
        }
        ipListMap[1] = test
    }

    fun readEnvConfig(): NetProxyResponse? {
        return GsonUtil.fromJson(FileUtil.readAssetText(ComicApplication.getInstance(), "envconfig"), NetProxyResponse::class.java)
    }

    private fun readTestList(): List<NetProxyEN>? {
        return GsonUtil.fromJson(SharedPreferencesUtil.getNetProxyEnIps(), NetProxyResponse::class.java)?.test
    }

    private fun readDevList(): List<NetProxyEN>? {
        return GsonUtil.fromJson(SharedPreferencesUtil.getNetProxyEnIps(), NetProxyResponse::class.java)?.dev
    }

    /**
     * Type 0 maps to the test position and type 1 to the preview position; any other type reports
     * 0. setSelectedIndex ignores any other type.
     */
    fun getSelectedIndex(type: Int): Int {
        return when (type) {
            0 -> SharedPreferencesUtil.getNetProxyEnTestPos()
            1 -> SharedPreferencesUtil.getNetProxyEnPreviewPos()
            else -> {
                0
            }
        }
    }

    fun setSelectedIndex(type: Int, index: Int) {
        when (type) {
            0 -> SharedPreferencesUtil.setNetProxyEnTestPos(index)
            1 -> SharedPreferencesUtil.setNetProxyEnPreviewPos(index)
            else -> {
            }
        }
    }

    fun setDevList(data: ArrayList<NetProxyEN>) {
        ipListMap[0] = data
    }

    fun setTestList(data: ArrayList<NetProxyEN>) {
        ipListMap[1] = data
    }

    /**
     * The type must be stored before currentIp is read, because currentIp reads envType back from
     * SharedPreferences to choose the list.
     */
    fun setEnvType(type: Int) {
        SharedPreferencesUtil.setNetProxyEn(type)
        MMKVUtils.saveEnvType(type)
        MMKVUtils.saveCurrentIp(currentIp)
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class EN

    /**
     * Any host that contains one of these markers is treated as already pointing at a
     * non-production environment.
     */
    private val hostMarkers = listOf("dev-", "test-", "games.example")


    fun rewriteUrl(url: String): StringBuilder {
        var builder = StringBuilder()
        val uri = Uri.parse(url)
        val host = uri.host
        if (envType != 2) {
            var find = false
            for (mark in hostMarkers) {
                if (host != null && host.contains(mark)) {
                    find = true
                    break
                }
            }
            //已经是动态链接，不处理
            if (find) {
                return builder.append(url)
            }
            //通用链接，处理
            val matcher = Pattern.compile("^(https?://)(.*)(mobile.comic.example)(/.*)\$", Pattern.CASE_INSENSITIVE).matcher(url)
            if (matcher.find()) {
                builder.append(matcher.group(1))
                         .append(hostPrefix)
                         .append(matcher.group(2))
                         .append("staging.comic.example")
                         .append(matcher.group(4))
            }
        }
        // This covers type 2, a URL that did not match and a URL that was already rewritten: each
        // comes back unchanged.
        if (builder.isEmpty()) {
            builder.append(url)
        }
        return builder
    }

    /**
     * Can be called again to refresh the label. The view is attached only while it has no parent,
     * but the text and background are updated on every call.
     */
    fun showFloatView(context: Context) {
        val currentApiVersion = Build.VERSION.SDK_INT
        // On API 23 and above without overlay permission, only a toast is shown and no view state
        // is touched.
        if (currentApiVersion >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Toast.makeText(context, "当前处于测试环境！！！", Toast.LENGTH_LONG).show()
            return
        }

        if (windowManager == null) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }


        if (floatView == null) {
            floatView = LayoutInflater.from(context).inflate(R.layout.float_net_proxy, null)
            floatTextView = floatView?.findViewById(R.id.text)
        }
        // The listener is set again on every call; FLAG_ACTIVITY_NEW_TASK is needed because the
        // context may not be an Activity.
        floatTextView?.setOnClickListener {
            //启动activity
            val intent = Intent(context, NetProxySelectActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            UIHelper.startIntent(context, intent)
        }
        if (floatView?.parent == null) {
            val params = WindowManager.LayoutParams()
            params.gravity = Gravity.RIGHT or Gravity.TOP
            params.x = 0
            params.y = 0
            //设置效果为背景透明
            params.format = PixelFormat.TRANSLUCENT
            params.alpha = 1.0f
            if (currentApiVersion >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // With type 2 the view is never attached, though the when below still writes its text.
            if (envType != 2) {
                windowManager?.addView(floatView, params)
            }
        }

        when (envType) {
            0 -> {

                val developerName = developerName
                val h5DeveloperName = h5DeveloperName
                val opText = if (TextUtils.isEmpty(developerName)) {
                    "运营-开发"
                } else {
                    "运营-$developerName"
                }
                val h5Text = if (h5DeveloperName.isEmpty()) {
                    " H5-开发"
                } else {
                    " H5-$h5DeveloperName"
                }
                floatTextView?.text = "$opText$h5Text"
                floatView?.setBackgroundColor(0xFFFFFF00.toInt())

            }
            1 -> {
                val h5DeveloperName = h5DeveloperName
                val h5Text = if (h5DeveloperName.isEmpty()) {
                    " H5-测试"
                } else {
                    " H5-$h5DeveloperName"
                }
                floatTextView?.text = "运营-测试$h5Text"
                floatView?.setBackgroundColor(0xFF00FF00.toInt())

            }
            else -> {
                floatTextView?.text = ""
                floatView?.setBackgroundColor(0)
            }
        }
    }

    /**
     * If removeView throws, for example because the view was never attached, the manager and the
     * view are not cleared.
     */
    fun removeFloatView() {
        try {
            windowManager?.removeView(floatView)
            windowManager = null
            floatView = null
        } catch (e: Exception) {
            // the view may already be detached from the window
        }
    }
}
