/*
 * Serves device commands from hybrid pages through handleCall, dispatching on the command name.
 * Three commands answer directly with a fastjson value cast to T. The five storage commands answer
 * at once with a success acknowledgement; a background task then reads the top WebActivity's
 * sourceUrl and derives a domain with extractDomain. That task reads or writes H5CacheFacade under
 * the domain and hands an org.json response with status 2 or -1 to the subclass's callbackAsync.
 */
package com.qq.ac.android.library.common.hybride.device

import com.alibaba.fastjson.JSON
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.db.facade.H5CacheFacade
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.ThreadManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.utils.NotificationUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.activity.WebActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * Subclasses define callbackAsync and the layout of args; the same args given to handleCall are
 * passed unchanged to callbackAsync for every background result.
 */
abstract class ADevice<T> : IDeviceInterface<T>, WebInterfaceHelper() {
    /**
     * The only key accepted by jumpDeviceConfig; any other key is answered as a parameter error.
     */
    private val pushKey = "push"

    fun extractDomain(url: String): String {
        try {
            val pattern = Pattern.compile("(?:m\\.comics\\.example\\/event\\/|event\\.comics\\.example\\/|assets\\.comics\\.example\\/|static\\.comics\\.example\\/)(.+?)\\/")
            val matcher = pattern.matcher(url)
            if (matcher.find()) {
                return matcher.group(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Expects {"params":{"key":"push"}}. Only that key opens the notification settings for the top
     * activity and reports success. A null param, a missing params object or any other key all get
     * the same failure response.
     */
    fun jumpDeviceConfig(param: com.alibaba.fastjson.JSONObject?): T {
        if (param != null) {
            val params = param.getJSONObject("params")
            if (params != null) {
                val key = params.getString("key")
                if (key == pushKey) {
                    NotificationUtil.openNotificationSettings(ActivitiesManager.getTopActivity())
                    return buildSuccessResponse("打开成功") as T
                } else {
                    return buildFailedResponse("参数错误") as T
                }
            } else {
                return buildFailedResponse("参数错误") as T
            }
        } else {
            return buildFailedResponse("参数错误") as T
        }
    }

    /**
     * Builds the identity payload with status 2. imei and qimei are both filled from the same
     * BeaconUtil.storedConfig value. login_id is the encoded uin parsed to a long when logged in,
     * otherwise the literal "unLogin".
     */
    fun getIdentityInfo(): JSONObject {
        val json = JSONObject()
        json.put("status", 2)
        json.put("msg", "获取成功")

        val data = JSONObject()
        val beacon = BeaconUtil
        data.put("imei", beacon.storedConfig)
        data.put("qimei", beacon.storedConfig)
        if (LoginManager.isLoggedIn()) {
            data.put("login_id", StringUtil.parseLongSafely(LoginManager.getEncodedUin()))
        } else {
            data.put("login_id", "unLogin")
        }
        json.put("data", data)
        return json
    }

    @Throws(JSONException::class)
    fun parseKeyList(jsonStr: String?): List<String>? {
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null
        }
        val list = ArrayList<String>()
        val json = JSONObject(jsonStr)
        val FMDB = json.getJSONObject("FMDB")
        val keys = if (FMDB != null) FMDB.getJSONArray("keyList") else null
        if (keys != null && keys.length() > 0) {
            for (i in 0..keys.length() - 1) {
                list.add(keys.get(i) as String)
            }
            return list
        } else {
            return null
        }
    }

    @Throws(JSONException::class)
    fun parseDataMap(jsonStr: String?): Map<String, Any>? {
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null
        }
        val map = HashMap<String, Any>()
        val json = JSONObject(jsonStr)
        val FMDB = json.getJSONObject("FMDB")
        val iterator: Iterator<String>?
        if (FMDB != null) {
            iterator = FMDB.keys()
        } else {
            iterator = null
        }

        if (iterator != null) {
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = FMDB.get(key)
                map.put(key, value)
            }
        }
        return map
    }

    /**
     * Adds the FMDB entries under the page's domain via H5CacheFacade.addMap. On success it parses
     * paramStr again to echo the stored FMDB and the domain inside data. Any exception gives the
     * same status -1 storage failure as a false result.
     */
    fun saveData(url: String, param: com.alibaba.fastjson.JSONObject?): JSONObject {
        // The "params" field is read as text and parsed with org.json by the helpers below.
        val paramStr = param?.getString("params")
        val domain = extractDomain(url)
        try {
            val dataMap = parseDataMap(paramStr)
            val result = H5CacheFacade.addMap(dataMap, domain)
            val json = JSONObject()
            if (result) {
                val FMDB = JSONObject(paramStr).getJSONObject("FMDB")
                json.put("status", 2)
                json.put("msg", "数据存储成功")
                val data = JSONObject()
                data.put("FMDB", FMDB)
                data.put("domain", domain)
                json.put("data", data)
            } else {
                json.put("status", -1)
                json.put("msg", "数据存储失败")
            }
            return json
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            val json = JSONObject()
            json.put("status", -1)
            json.put("msg", "数据存储失败")
            return json
        }

    }

    /**
     * Removes the listed keys under the page's domain and reports only success or failure, with no
     * data echoed back.
     */
    fun removeFields(url: String, param: com.alibaba.fastjson.JSONObject?): JSONObject {
        val paramStr = param?.getString("params")
        val domain = extractDomain(url)
        try {
            val keyList = parseKeyList(paramStr)
            val result = H5CacheFacade.removeKeys(keyList, domain)
            val json = JSONObject()
            if (result) {
                json.put("status", 2)
                json.put("msg", "部分字段删除成功")
            } else {
                json.put("status", -1)
                json.put("msg", "字段删除失败")
            }
            return json
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            val json = JSONObject()
            json.put("status", -1)
            json.put("msg", "字段删除失败")
            return json
        }

    }

    /**
     * Loads every entry stored for the page's domain. A null or empty map is reported as status -1
     * "no result" rather than as an empty success. An exception gives a different -1 message. On
     * success data is {"FMDB":{...},"domain":...}.
     */
    fun getData(url: String): JSONObject {
        try {
            val domain = extractDomain(url)
            val map = H5CacheFacade.loadDomain(domain)
            val json = JSONObject()
            if (null != map && !map.isEmpty()) {
                json.put("status", 2)
                json.put("msg", "获取数据成功")
                val data = JSONObject()
                for (entry in map.entries) {
                    putEntry(entry, data)
                }
                val dataWrapper = JSONObject()
                dataWrapper.put("FMDB", data)
                dataWrapper.put("domain", domain)
                json.put("data", dataWrapper)
            } else {
                json.put("status", -1)
                json.put("msg", "获取不到结果")
            }
            return json
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            val json = JSONObject()
            json.put("status", -1)
            json.put("msg", "获取数据失败")
            return json
        }

    }

    /**
     * Same response shape as getData, but limited to the keys in keyList. An empty lookup and an
     * exception give different -1 messages.
     */
    fun queryData(url: String, param: com.alibaba.fastjson.JSONObject?): JSONObject {
        try {
            val paramStr = param?.getString("params")
            val domain = extractDomain(url)

            val keyList = parseKeyList(paramStr)
            val map = H5CacheFacade.loadKeys(keyList, domain)
            val json = JSONObject()
            if (null != map && !map.isEmpty()) {
                json.put("status", 2)
                json.put("msg", "查询成功")
                val data = JSONObject()
                for (entry in map.entries) {
                    putEntry(entry, data)
                }

                val dataWrapper = JSONObject()
                dataWrapper.put("FMDB", data)
                dataWrapper.put("domain", domain)
                json.put("data", dataWrapper)
            } else {
                json.put("status", -1)
                json.put("msg", "查询不到结果")
            }
            return json
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            val `object` = JSONObject()
            `object`.put("status", -1)
            `object`.put("msg", "查询数据失败")
            return `object`
        }

    }

    /**
     * Works like saveData but writes through H5CacheFacade.putMap. Its success data is the FMDB
     * object itself with a "domain" field added, not wrapped as {FMDB, domain}. So AddUpdateData
     * and UpdateData return differently shaped success payloads.
     */
    fun updateStoredData(url: String, param: com.alibaba.fastjson.JSONObject?): JSONObject {
        val paramStr = param?.getString("params")
        val domain = extractDomain(url)
        try {
            val dataMap = parseDataMap(paramStr)
            val result = H5CacheFacade.putMap(dataMap, domain)
            val json = JSONObject()
            if (result) {
                val FMDB = JSONObject(paramStr).getJSONObject("FMDB")
                json.put("status", 2)
                json.put("msg", "数据存储成功")
                FMDB.put("domain", domain)
                json.put("data", FMDB)
            } else {
                json.put("status", -1)
                json.put("msg", "数据存储失败")
            }
            return json
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            val json = JSONObject()
            json.put("status", -1)
            json.put("msg", "数据存储失败")
            return json
        }

    }

    /**
     * Returns a "call succeeded" response at once, before the query runs; the real result arrives
     * later through callbackAsync with the same args. If the top activity is not a WebActivity
     * when the task runs, no callback is sent at all.
     */
    fun selectData(param: com.alibaba.fastjson.JSONObject?, vararg args: Any?): T? {
        // The task runs on the ThreadManager executor, so callbackAsync is called from that
        // executor's thread.
        ThreadManager.getExecutor().execute(object : Runnable {
            override fun run() {
                val activity = ActivitiesManager.getTopActivity()
                if (activity is WebActivity) {
                    val json = queryData(activity.sourceUrl, param)
                    if (json != null) {
                        callbackAsync(json.toString(), *args)
                    }
                }
            }
        })
        val json = JSON.parse(buildSuccessResponse("调用成功").toString())
        return json as T
    }

    /**
     * Copies one cached entry into the response. JSONObject and JSONArray values are rebuilt from
     * their text, so the response holds new instances; other values are put as they are. A failure
     * on one entry is printed and skipped, and the other entries are kept.
     */
    fun putEntry(entry: Map.Entry<String, Any?>, jsonObject: JSONObject) {
        try {
            if (entry.value is JSONObject) {
                val json = JSONObject(entry.value.toString())
                jsonObject.put(entry.key, json)
            } else if (entry.value is JSONArray) {
                val json = JSONArray(entry.value.toString())
                jsonObject.put(entry.key, json)
            } else {
                jsonObject.put(entry.key, entry.value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same pattern of immediate acknowledgement and later callback as selectData, backed by
     * updateStoredData.
     */
    fun updateData(param: com.alibaba.fastjson.JSONObject?, vararg args: Any?): T? {
        ThreadManager.getExecutor().execute(object : Runnable {
            override fun run() {
                val activity = ActivitiesManager.getTopActivity()
                if (activity is WebActivity) {
                    val json = updateStoredData(activity.sourceUrl, param)
                    if (json != null) {
                        callbackAsync(json.toString(), *args)
                    }
                }
            }
        })
        val json = JSON.parse(buildSuccessResponse("调用成功").toString())
        return json as T
    }

    /**
     * Matches the exact command string. A null or unknown command falls through to the
     * version-unsupported response.
     */
    override fun handleCall(cmd: String?, param: com.alibaba.fastjson.JSONObject?, vararg args: Any?): T? {
        when (cmd) {
            "JumpDeviceConfig" -> return jumpDeviceConfig(param)
            "GetDeviceConfig" -> return getDeviceConfig()
            "DeleteData" -> return deleteData(param, *args)
            "SelectData" -> return selectData(param, *args)
            "GetIdentityCode" -> return getIdentityCode()
            "AddUpdateData" -> return addOrUpdateData(param, *args)
            "UpdateData" -> return updateData(param, *args)
            "GetAllData" -> return getAllData(*args)
        }
        return buildVersionUnsupportedResponse() as T
    }

    /**
     * Turns the org.json payload into a fastjson value by serialising and parsing it again; every
     * direct result here is returned as T in this form.
     */
    fun getIdentityCode(): T {
        val json = getIdentityInfo()
        val resultJson = JSON.parse(json.toString())
        return resultJson as T
    }

    /**
     * Acknowledges at once; saveData's result follows through callbackAsync only when the top
     * activity is a WebActivity.
     */
    fun addOrUpdateData(param: com.alibaba.fastjson.JSONObject?, vararg args: Any?): T? {
        ThreadManager.getExecutor().execute(object : Runnable {
            override fun run() {
                val activity = ActivitiesManager.getTopActivity()
                if (activity is WebActivity) {
                    val json = saveData(activity.sourceUrl, param)
                    if (json != null) {
                        callbackAsync(json.toString(), *args)
                    }
                }
            }
        })
        val json = JSON.parse(buildSuccessResponse("调用成功").toString())
        return json as T
    }

    /**
     * Acknowledges at once; removeFields' result follows through callbackAsync only when the top
     * activity is a WebActivity.
     */
    fun deleteData(param: com.alibaba.fastjson.JSONObject?, vararg args: Any?): T? {
        ThreadManager.getExecutor().execute(object : Runnable {
            override fun run() {
                val activity = ActivitiesManager.getTopActivity()
                if (activity is WebActivity) {
                    val json = removeFields(activity.sourceUrl, param)
                    if (json != null) {
                        callbackAsync(json.toString(), *args)
                    }
                }
            }
        })
        val json = JSON.parse(buildSuccessResponse("调用成功").toString())
        return json as T
    }

    /**
     * Takes no param because getData reads the whole domain, chosen only from the top
     * WebActivity's sourceUrl.
     */
    fun getAllData(vararg args: Any?): T? {
        ThreadManager.getExecutor().execute(object : Runnable {
            override fun run() {
                val activity = ActivitiesManager.getTopActivity()
                if (activity is WebActivity) {
                    val json = getData(activity.sourceUrl)
                    if (json != null) {
                        callbackAsync(json.toString(), *args)
                    }
                }
            }
        })
        val json = JSON.parse(buildSuccessResponse("调用成功").toString())
        return json as T
    }

    /**
     * Receives the serialised org.json response of a background storage command along with the
     * args first given to handleCall.
     */
    abstract fun callbackAsync(value: String?, vararg args: Any?)

    /**
     * Reports device settings as strings with status 2. gender comes from SharedPreferencesUtil
     * and nightTheme is always "1". A JSONException instead returns buildFailedResponse carrying
     * the exception text.
     */
    fun getDeviceConfig(): T {
        val json: JSONObject
        json = try {
            val result = JSONObject()
            result.put("status", 2)
            val data = JSONObject()
            data.put("gender", SharedPreferencesUtil.getUserSexual().toString() + "")
            data.put("nightTheme", 1.toString() + "")
            // Enabled notifications give (1 + 1) → "2"; disabled give "1".
            data.put("push", if (NotificationUtil.isNotificationEnabled(ComicApplication.getInstance())) (Integer.valueOf(1) + 1).toString() + "" else 1.toString() + "")
            result.put("data", data)
            result
        } catch (e: JSONException) {
            buildFailedResponse(e.toString())
        }

        val resultJson = JSON.parse(json.toString())
        return resultJson as T
    }
}
