/*
 * Sets up the Weex engine with a Glide-backed image adapter and the "acApi" module, and keeps a
 * hybrid page config both in memory and in a file under the app's files directory.
 * requestWeexConfig runs on the shared executor, sends the md5 of the saved config, writes any
 * JSON reply that has a data key to the file, and replaces the in-memory copy only when the reply
 * reports success. Readers go through initWeexConfig, which loads the file only while nothing is
 * in memory. Each page bundle lives in its own folder keyed by URL, and check accepts it only when
 * its index file exists and its md5.txt matches the config, otherwise deleting the folder.
 */
package com.qq.ac.android.weex

import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.bean.httpresponse.WeexConfigBean
import com.qq.ac.android.bean.httpresponse.WeexConfigBeanLoadingOrder
import com.qq.ac.android.bean.httpresponse.WeexConfigResponse
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.manager.ThreadManager
import com.qq.ac.android.utils.Base64
import com.qq.ac.android.utils.FileUtil
import com.qq.ac.android.utils.GsonUtil
import java.io.File
import java.io.IOException
import org.apache.weex.InitConfig
import org.apache.weex.WXEnvironment
import org.apache.weex.WXSDKEngine
import org.apache.weex.adapter.IWXImgLoaderAdapter
import org.apache.weex.common.WXException
import org.apache.weex.common.WXImageStrategy
import org.apache.weex.dom.WXImageQuality
import org.json.JSONObject

object WeexInitManager {

    /**
     * Shared config; null until read from the file or fetched, it is set on the executor thread
     * and read by callers on other threads.
     */
    private var weexConfig: WeexConfigResponse? = null
    private val weexConfigFilePath = "${ComicApplication.getInstance().filesDir.absolutePath}/weex/weex.config"

    fun initWeex() {
        val config = InitConfig.Builder().setImgAdapter(ImageAdapter()).build()
        WXSDKEngine.initialize(ComicApplication.getInstance(), config)
        try {
            WXSDKEngine.registerModule("acApi", WeexACModule::class.java)
        } catch (e: WXException) {
            e.printStackTrace()
        }
    }

    fun requestWeexConfig() {
        ThreadManager.getExecutor().execute {
            try {
                val map = hashMapOf<String, String>()

                // The saved config is loaded first so that its md5 can be sent; if no config
                // exists, the request goes out without an md5.
                initWeexConfig()
                val md5 = weexConfig?.data?.md5
                if (md5 != null) {
                    map["md5"] = md5
                }
                val url = RequestHelper.buildUrlWithParams("Support/getHybridConf", map)
                val result = RequestHelper.getString(url)
                if (result != null) {
                    var isJson: Boolean
                    // The fastjson parse only tests whether the reply is valid JSON, so a non-JSON
                    // reply skips the write before org.json checks for the data key.
                    try {
                        JSON.parseObject(result)
                        isJson = true
                    } catch (ex: Exception) {
                        isJson = false
                    }
                    if (isJson && JSONObject(result).has("data")) {
                        val configFile = File(weexConfigFilePath)
                        // When the parent folder is missing, it is created first; if mkdirs fails,
                        // no file is created and the write below is skipped.
                        if (!configFile.exists()) {
                            if (configFile.parentFile.exists()) {
                                configFile.createNewFile()
                            } else {
                                val isMkdir = configFile.parentFile.mkdirs()
                                if (isMkdir) {
                                    configFile.createNewFile()
                                }
                            }
                        }
                        if (configFile.exists()) {
                            configFile.writeText(result)
                        }
                        // The raw reply is already saved whether or not it succeeded; only the
                        // in-memory copy requires isSuccess.
                        val repose = GsonUtil.getGson().fromJson(result, WeexConfigResponse::class.java)
                        if (repose != null && repose.isSuccess) {
                            weexConfig = repose
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 获取weex 入口文件路径
     */
    fun getWeexIndex(url: String?): String {
        // Slashes become underscores, so url "a/b" maps to filesDir/weex/a_b/index.weex; a null
        // url gives a folder named "null".
        return "${ComicApplication.getInstance().filesDir.absolutePath}/weex/${url?.replace("/","_")}/index.weex"
    }

    private fun initWeexConfig() {
        if (weexConfig == null) {
            val configFile = File(weexConfigFilePath)
            if (configFile.exists()) {
                val content = configFile.readText()
                // This runs only while the in-memory copy is null, so it never replaces a config
                // fetched later.
                weexConfig = GsonUtil.fromJson(content, WeexConfigResponse::class.java)
            }
        }
    }

    fun getWeexConfig(url: String?): Pair<WeexConfigBean?, WeexConfigBeanLoadingOrder?> {
        initWeexConfig()
        // Both parts of the pair are null when no config is loaded or none matches the url.
        val config = weexConfig?.getWeexConfigBean(url)
        return Pair(config, config?.weexConfig)
    }

    fun reportTime(page: String, name: String, interval: String) {
        // The report runs on the executor so callers don't wait, and its response is ignored.
        ThreadManager.getExecutor().submit {
            val parma = hashMapOf<String, String>()
            parma["page"] = page
            parma["name"] = name
            parma["interval"] = interval
            val url = RequestHelper.buildUrlWithParams("Support/reportTimeSpan", parma)
            try {
                RequestHelper.getString(url)
            } catch (ex: IOException) {
            }
        }
    }

    fun check(url: String?): Boolean {
        val weexIndex = getWeexIndex(url)
        val weexFile = File(weexIndex)
        if (weexFile.exists()) {
            return checkUpdate(url)
        }
        return false
    }

    /**
     * 校验更新
     */
    private fun checkUpdate(url: String?): Boolean {
        // A missing or unreadable md5.txt gives null, and the result is false. Case is ignored, so
        // a local "ABC" matches a remote "abc". A null remote md5 counts as a mismatch.
        val localMd5 = getLocalMd5(url)
        if (localMd5 != null) {
            val remoteMd5 = getWeexConfig(url).second?.md5
            if (localMd5.toLowerCase() != remoteMd5?.toLowerCase()) {
                // The stale bundle folder is deleted on the executor, and get waits for that
                // deletion, so the folder is gone before false is returned.
                val future = ThreadManager.getExecutor().submit<Boolean> {
                    val f = getWeexIndex(url)
                    val parentPath = File(f).parent
                    FileUtil.deleteDir(parentPath)
                    false
                }
                return future.get()
            } else {
                return true
            }
        }
        return false
    }

    /**
     * 获取本地md5
     */
    private fun getLocalMd5(url: String?): String? {
        try {
            val weexIndex = getWeexIndex(url)
            val file = File(weexIndex)
            // md5.txt sits beside index.weex in the same per-url folder.
            val md5File = File("${file.parentFile.absolutePath}/md5.txt")
            return md5File.readText()
        } catch (e: Exception) {
        }
        return null
    }


    /**
     * Glide loader for Weex images; a null view or an empty url does nothing. Data URIs are
     * decoded from base64, and any other url is passed to Glide as is.
     */
    class ImageAdapter : IWXImgLoaderAdapter {
        override fun setImage(url: String?, view: ImageView?, quality: WXImageQuality?, strategy: WXImageStrategy?) {
            if (view == null || url == null || url.isEmpty()) {
                return
            }
            if (isBase64Img(url)) {
                // The text after the first comma of the data URI is taken as the base64 payload,
                // and the decoded bytes go to Glide.
                val bitmap = Base64.decode(url.split(",").get(1))
                GlideApp.with(WXEnvironment.getApplication()).load(bitmap).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view)
            } else {
                GlideApp.with(WXEnvironment.getApplication()).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view)
            }
        }
    }

    private fun isBase64Img(data: String?): Boolean {
        // True only when both markers appear, as in "data:image/png;base64,...".
        return if (data.isNullOrEmpty()) false else data?.contains("data:image/", false) == true && data.contains(";base64", false)
    }

}
