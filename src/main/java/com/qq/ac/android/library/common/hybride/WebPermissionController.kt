/*
 * Decides whether a WebView page URL, and a bridge API called from it, is allowed, using a JSON
 * whitelist keyed by the exact URL string. The whitelist lives in configCache. init loads it from
 * a file, getConfigOrDefault builds a two-host default when nothing was loaded, and setConfig
 * replaces it and writes it back on an IO coroutine. isUrlAllowed and checkApiPermitted first let
 * trusted hosts through, then look the URL up in the config. A miss or any exception returns false
 * and sends an H5InterceptMonitor report.
 */
package com.qq.ac.android.library.common.hybride

import com.qq.ac.android.bean.HostConf
import com.qq.ac.android.library.manager.NetProxyManager
import com.qq.ac.android.library.manager.PathManager
import com.qq.ac.android.library.monitor.cms.H5InterceptMonitor
import com.qq.ac.android.library.monitor.cms.data.CommonReportData
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.LogUtil
import com.tencent.livetobsdk.utils.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * WebView 白名单管理类
 */
object WebPermissionController {
    @JvmField val instance: WebPermissionController = this
    private val TAG = "WebPermissionController"
    private val OPEN_VALUE = 1
    private val WILDCARD_PATH = "*"
    private val configFilePath = PathManager.getFilesDataDir() + "web_white_conf"
    /**
     * Hosts that isTrustedHost accepts outright, compared by exact string equality.
     */
    private val unOpenWebPermissionHostName = mutableListOf<String>().apply {
        add("test-m.comics.example")
        add("dev-m.comics.example")
    }
    private var configCache: JSONObject? = null

    init {
        //初始化时从指定文件中拿出WebView白名单配置
        loadConfigFromFile()
    }

    /**
     * 判断url是否在白名单中
     *
     * @param source 来源，用于数据上报
     * @param url 访问的 url
     */
    fun isUrlAllowed(source: String?, url: String?): Boolean {
        try {
            //1.非法路径直接返回false
            if (url == null) {
                return false
            }
            if (isTrustedHost(url)) {
                return true
            }
            //2.获取缓存的白名单配置，为空则加载默认配置，若仍为空则返回false
            val conf = getConfigOrDefault() ?: return false
            //3.为正常的url时，获取配置参数
            val hostConf = conf.getJSONObject(url)
            //4.配置存在且开启白名单时返回true
            return (hostConf != null && hostConf.getInt("open") == OPEN_VALUE)
        } catch (e: Exception) {
            //5.遇到异常之后，直接返回false，并进行数据上报
            val errorExtInfo = JSONObject()
            // Any URL missing from the config also ends up here, because org.json getJSONObject
            // throws on an absent key; only source, not the checked url, goes into the report.
            errorExtInfo.put("url", source)
            val monitor = H5InterceptMonitor.instance
            val data = CommonReportData().apply {
                withErrorCode("200")
                withBizCode("-1")
                withCostTime("0")
                withExtend(errorExtInfo.toString())
                withEvent("10003")
                setBatchSize(1)
            }
            monitor.report(data)
            return false
        }
    }

    /**
     * 判断 API 是否在白名单中
     *
     * @param source 来源，用于数据上报
     * @return false 不在白名单，true 在白名单 或 不需要拦截的 url
     */
    fun checkApiPermitted(source: String?, url: String?, api: String?): Boolean {
        //1.检测到是不需要进行接口拦截的 url，直接返回true
        if (isTrustedHost(url)) {
            return true
        }
        //2.不合法的路径，直接返回false
        if (url == null || api == null) {
            return false
        }
        try {
            //3.根据url和获取白名单配置，获取url对应的配置项
            val conf = getConfigOrDefault()
            //4.获取配置中包含的白名单接口列表
            val currentConf = conf?.getJSONObject(url)
            // The entry is turned back into a string and parsed into HostConf. When the URL has no
            // entry, getJSONObject throws first, and the catch below reports and rejects the call.
            val hostConf = GsonUtil.getGson().fromJson("$currentConf", HostConf::class.java)
            //5.配置不为空，且包含*通配符的接口，返回true
            if (hostConf != null && hostConf.apiPath?.contains(WILDCARD_PATH) == true) {
                return true
            }
            //6.当前请求的接口api在白名单列表中，返回true
            if (hostConf != null && hostConf.apiPath?.contains(api) == true) {
                return true
            }
        } catch (e: Exception) {
            //7.遇到异常之后，直接拦截当前接口，并进行数据上报
            reportIntercept(source, api)
            return false
        }
        //8.不在白名单中，拦截当前接口并进行数据上报
        reportIntercept(source, api)
        return false
    }

    /**
     * @description : 信任的host(不需要进行接口拦截的url)
     */
    fun isTrustedHost(host: String?): Boolean {
        //1.环境类型为 2 时不信任任何 host
        if (NetProxyManager.envType != 2) {
            // Any string ending in .sparta.html5.example is trusted; the check runs on whatever is
            // passed, which the callers here pass as the full url.
            if (host != null && host.endsWith(".sparta.html5.example")) {
                return true
            }
            //2.将对应线上域名拦截的url与信任的Host列表进行比较
            return unOpenWebPermissionHostName.firstOrNull { it == host } != null
        }
        return false
    }

    /**
     * 获取白名单缓存配置，若为空则创建并缓存默认配置项
     */
    fun getConfigOrDefault(): JSONObject? {
        // The default is built only while configCache is null, meaning no file loaded or parsed
        // and setConfig has not run. Once built it stays cached, so a later save writes it out.
        if (configCache == null) {
            //1.初始化默认的白名单配置项
            configCache = JSONObject().apply {
                val webHostConf = JSONObject()
                val gameHostConf = JSONObject()
                webHostConf.put("open", OPEN_VALUE)
                gameHostConf.put("open", OPEN_VALUE)
                val webArray = JSONArray()
                val gameArray = JSONArray()
                //2.默认配置中添加通配符，用于对应默认开启白名单检测的网页
                webArray.put(WILDCARD_PATH)
                gameArray.put(WILDCARD_PATH)
                //3.默认开启白名单检测的网页和游戏允许全部接口
                webHostConf.put("api_path", webArray)
                gameHostConf.put("api_path", gameArray)
                put("m.comics.example", webHostConf)
                put("games.comics.example", gameHostConf)
            }
            return configCache
        }
        return configCache
    }

    //读取上次保存的白名单配置文件，若有则读取
    fun loadConfigFromFile() {
        val confStr = FileUtil.read(configFilePath)
        if (confStr != null) {
            try {
                // A parse failure only prints the stack trace and leaves configCache unchanged, so
                // the default is used later.
                configCache = JSONObject(confStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //遇到异常数据，进行自定义数据上报
    fun reportIntercept(source: String?, api: String?) {
        val obj = JSONObject()
        // The report's url field joins source and api with #, so source page and api WebView/Close
        // give page#WebView/Close. The other fields match the report in isUrlAllowed.
        obj.put("url", "$source#$api")
        val monitor = H5InterceptMonitor.instance
        val data = CommonReportData().apply {
            withErrorCode("200")
            withBizCode("-1")
            withCostTime("0")
            withExtend(obj.toString())
            withEvent("10003")
            setBatchSize(1)
        }
        monitor.report(data)
    }

    //将获得的JSON白名单配置，进行写入文件保存
    private fun saveConfig() {
        // Serializes whatever configCache holds when the coroutine runs, so a setConfig made in
        // between is the one that gets written.
        FileUtil.write(configFilePath, getConfigOrDefault().toString())
    }

    // 外部设置白名单配置
    fun setConfig(conf: JSONObject?) {
        if (conf == null) {
            LogUtil.debugWithTag(TAG, "conf null return")
            return
        }
        try {
            // The cache is replaced at once, so permission checks see the new config before the
            // file write finishes.
            configCache = conf
            //开启协程，将读取的配置写入文件。写入完成后，自动关闭协程
            GlobalScope.launch(Dispatchers.IO) {
                saveConfig()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
