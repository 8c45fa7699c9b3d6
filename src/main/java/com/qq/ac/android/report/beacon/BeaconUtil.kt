/*
 * The object turns app events into flat string maps and passes each map, with an event name, to
 * ComicBeaconConfig.reportUserAction. Most methods also log the map under TAG. Most methods put an
 * empty string in place of a null argument, and some leave a key out when its value is empty or
 * zero. Experiment values nested under an "exp" key are copied into the top-level map by
 * putExpParams, reportReadingTime and reportTabTest. reportWithDataType chooses the final event
 * name from the map's data_type, and the qimei getters read config through ComicBeaconConfig, with
 * getStoredConfig also saving its value to MMKV.
 */
package com.qq.ac.android.report.beacon

import android.os.Bundle
import android.text.TextUtils
import com.qq.ac.android.core.appconfig.CheckUserStatus
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.DataTypeUtil
import com.qq.ac.android.report.report.util.DataTypeUtil.DataType
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.LogUtil
import com.utils.MMKVUtils
import org.json.JSONException
import org.json.JSONObject

object BeaconUtil {
    /**
     * Both instance and getInstance() return the object itself, so Java callers can reach it
     * either way.
     */
    @JvmField val instance: BeaconUtil = this
    fun getInstance(): BeaconUtil = this
    @JvmField val TAG = "BeaconReport"

    @JvmField val EVENT_PAGE = "OnPage"
    @JvmField val EVENT_VIEW = "OnView"
    @JvmField val EVENT_CLICK = "OnClick"

    /**
     * These hold the same strings as EVENT_VIEW and EVENT_CLICK, so content-typed events in
     * reportWithDataType keep their original event name.
     */
    @JvmField val EVENT_CONTENT_VIEW = "OnView"
    @JvmField val EVENT_CONTENT_CLICK = "OnClick"

    @JvmField val EVENT_PAGE_MOD = "OnPageMod"
    @JvmField val EVENT_PAGE_CLICK = "OnPageClick"

    @JvmField val KEY_PAGE_ID = "page_id"
    @JvmField val KEY_DATA_TYPE = "data_type"

    @JvmField val KEY_MOD_ID = "mod_id"
    @JvmField val KEY_SUB_MOD_ID = "sub_mod_id"
    @JvmField val KEY_BUTTON_ID = "button_id"

    @JvmField val KEY_FROM_ID = "from_id"

    fun reportABTest(testId: String, bucketId: String, ext1: String?, ext2: String?, ext3: String?) {
        val map = LinkedHashMap<String, String>()
        map["test_id"] = testId
        map["bucket_id"] = bucketId
        // Each ext key is added only when its value is non-empty; the elvis fallback exists only
        // to satisfy the non-null map type, because isEmpty has already ruled out null.
        if (!TextUtils.isEmpty(ext1)) {
            map["ext1"] = ext1 ?: ""
        }
        if (!TextUtils.isEmpty(ext2)) {
            map["ext2"] = ext2 ?: ""
        }
        if (!TextUtils.isEmpty(ext3)) {
            map["ext3"] = ext3 ?: ""
        }
        LogUtil.errorWithTag(TAG, "OnABTest-->>$map")
        ComicBeaconConfig.reportUserAction("OnABTest", map)
    }

    /**
     * itemExt defaults to "" for Kotlin callers, and a null value is also sent as "".
     */
    fun reportClick(pageId: String?, modId: String, subModId: String?,
                    contextId: String?, itemExt: String? = "") {
        val map = LinkedHashMap<String, String>()
        map["page_id"] = pageId ?: ""
        map["mod_id"] = modId
        map["sub_mod_id"] = subModId ?: ""
        map["context_id"] = contextId ?: ""
        map["item_ext"] = itemExt ?: ""
        LogUtil.errorWithTag(TAG, "OnClick-->>$map")
        ComicBeaconConfig.reportUserAction("OnClick", map)
    }

    fun reportView(pageId: String?, modId: String, contextId: String?) {
        val map = LinkedHashMap<String, String>()
        map["page_id"] = pageId ?: ""
        map["mod_id"] = modId
        map["context_id"] = contextId ?: ""
        LogUtil.errorWithTag(TAG, "OnView-->>$map")
        ComicBeaconConfig.reportUserAction("OnView", map)
    }

    fun reportLogin(report: IReport, operationId: String?) {
        val map = LinkedHashMap<String, String>()
        map["source"] = report.reportPageRefer
        map["operation_id"] = operationId ?: ""
        LogUtil.errorWithTag(TAG, "OnLogin-->>$map")
        ComicBeaconConfig.reportUserAction("OnLogin", map)
    }

    fun reportLoginSucceed(report: IReport?, operationId: String?,
                           loginType: String, isAuto: Boolean) {
        val map = LinkedHashMap<String, String>()
        var refer = ""
        // When report is null, or its refer is null, source is sent as an empty string.
        if (report != null) {
            refer = report.reportPageRefer ?: ""
        }
        map["source"] = refer
        map["operation_id"] = operationId ?: ""
        map["login_type"] = loginType
        map["is_auto"] = isAuto.toString()
        LogUtil.errorWithTag(TAG, "OnLoginSucceed-->>$map")
        ComicBeaconConfig.reportUserAction("OnLoginSucceed", map)
    }

    fun reportNovelReading(novelId: String, chapterId: String, referPageId: String?, referModId: String?, du: Int) {
        val map = LinkedHashMap<String, String>()
        map["novel_id"] = novelId
        map["chapter_id"] = chapterId
        map["refer_page_id"] = referPageId ?: ""
        map["refer_mod_id"] = referModId ?: ""
        map["du"] = du.toString()
        LogUtil.errorWithTag(TAG, "OnNovelReading-->>$map")
        ComicBeaconConfig.reportUserAction("OnNovelReading", map)
    }

    fun reportOpenVClub(offerId: String, sourceRemark: String, extParams: String?) {

        // The values are nullable because putExpParams needs a MutableMap<String, String?>.
        val map = LinkedHashMap<String, String?>()
        val uin: String? = LoginManager.getFakedUin()
        map["faked_uin"] = uin ?: ""
        map["offer_id"] = offerId
        map["source_remark"] = sourceRemark
        putExpParams(extParams, map)
        // This check runs after putExpParams, so it sees faked_uin after any exp key with the same
        // name has replaced it; if the value is empty, the event is dropped.
        if (TextUtils.isEmpty(map["faked_uin"])) {
            return
        }
        LogUtil.errorWithTag(TAG, "OnOpenVClub-->>$map")
        ComicBeaconConfig.reportUserAction("OnOpenVClub", map)
    }

    fun reportReadingTime(itemId: String?, chapterId: String?, startTime: Long, endTime: Long,
                          du: Int, vipState: Int, source: Int, isPop: Int, readType: Int,
                          comicState: Int, referPageId: String, referModId: String,
                          extParams: String?, fromId: String?) {

        val map = LinkedHashMap<String, String?>()
        // item_id and chapter_id are stored as given, so they can be null values in the map.
        map["item_id"] = itemId
        map["chapter_id"] = chapterId
        map["start"] = "$startTime"
        map["end"] = "$endTime"
        map["du"] = "$du"
        map["source"] = "$source"
        map["is_pop"] = "$isPop"
        map["read_type"] = "$readType"
        map["comic_state"] = "$comicState"
        map["vip_state"] = "$vipState"
        map["refer_page_id"] = referPageId
        map["refer_mod_id"] = referModId
        map["from_id"] = fromId ?: ""
        try {
            // The exp entries are merged only when extParams is non-empty and parses through
            // GsonUtil and then as a JSONObject; any exception is caught below, and the event is
            // still sent without them.
            if (!TextUtils.isEmpty(extParams) && GsonUtil.fromJson(extParams, MutableMap::class.java) != null) {
                val `object` = JSONObject(extParams)
                if (`object`.has("exp")) {
                    val expObj = `object`.getJSONObject("exp")
                    val iterator = expObj.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next().toString()
                        // An exp value replaces a key of the same name set above; for example, an
                        // exp key "du" overwrites the duration computed from the parameter.
                        map[key] = expObj[key].toString()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This is the only report here logged at info level rather than error level.
        LogUtil.infoWithTag(TAG, "reportReadingTime-->>$map")
        ComicBeaconConfig.reportUserAction("OnReadingTime", map)
    }

    fun reportReadPayPopover(pageId: String?, comicId: String?, chapterId: String?, interceptType: Int, readState: Int, ticketState: Int, adState: Int, popType: Int) {
        val map = LinkedHashMap<String, String>()
        map["page_id"] = pageId ?: ""
        map["comic_id"] = comicId ?: ""
        map["chapter_id"] = chapterId ?: ""
        map["intercept_type"] = interceptType.toString()
        map["read_state"] = readState.toString()
        map["ticket_state"] = ticketState.toString()
        map["ad_state"] = adState.toString()
        map["pop_type"] = popType.toString()
        LogUtil.errorWithTag(TAG, "OnReadPayPopover-->>$map")
        ComicBeaconConfig.reportUserAction("OnReadPayPopover", map)
    }

    fun reportRecharge(offerId: String?, sourceRemark: String?, vol: String?, extParams: String?) {
        val map = LinkedHashMap<String, String?>()
        val uin = LoginManager.getFakedUin()
        map["faked_uin"] = uin ?: ""
        // The method returns before any other key is built when there is no faked uin, so no event
        // is sent.
        if (TextUtils.isEmpty(map["faked_uin"])) {
            return
        }
        map["offer_id"] = offerId
        map["vol"] = vol

        // When neither login check holds, the type key is left out entirely.
        if (LoginManager.isQqLogin()) {
            map["type"] = "huyu_m_qq"
        } else if (LoginManager.isWxLogin()) {
            map["type"] = "huyu_m_wx"
        }

        // user_type is "new" only when CheckUserStatus.isUserTypeTwo() is true; otherwise it is
        // "old".
        if (CheckUserStatus.isUserTypeTwo()) {
            map["user_type"] = "new"
        } else {
            map["user_type"] = "old"
        }

        map["source_remark"] = sourceRemark

        // This runs last, so exp keys can overwrite offer_id, vol, type, user_type or
        // source_remark.
        putExpParams(extParams, map)

        LogUtil.errorWithTag(TAG, "OnRecharge-->>$map")
        ComicBeaconConfig.reportUserAction("OnRecharge", map)
    }

    fun reportUnlockModel(pageId: String?, comicId: String?, chapterId: String?, interceptType: Int, readState: Int, ticketState: Int, adState: Int, unlockMod: Int) {
        val map = LinkedHashMap<String, String>()
        map["page_id"] = pageId ?: ""
        map["comic_id"] = comicId ?: ""
        map["chapter_id"] = chapterId ?: ""

        map["intercept_type"] = interceptType.toString()
        map["read_state"] = readState.toString()
        map["ticket_state"] = ticketState.toString()
        map["ad_state"] = adState.toString()

        map["unlock_mod"] = unlockMod.toString()
        LogUtil.errorWithTag(TAG, "OnUnlockModel-->>$map")
        ComicBeaconConfig.reportUserAction("OnUnlockModel", map)
    }

    fun addCollect(pageId: String, itemId: String?, chapterId: String?) {
        // The collect_state is "1" when adding and "0" in removeCollect.
        reportCollect(pageId, itemId, chapterId, "1")
    }

    fun removeCollect(pageId: String, itemId: String?, chapterId: String?) {
        reportCollect(pageId, itemId, chapterId, "0")
    }

    fun reportCollect(pageId: String, comicId: String?, chapterId: String?, collectState: String) {

        val map = LinkedHashMap<String, String>()
        map["page_id"] = pageId
        map["item_id"] = comicId ?: ""
        // chapter_id is sent only when non-empty, while item_id is always present, as "" when
        // null.
        if (!TextUtils.isEmpty(chapterId)) {
            map["chapter_id"] = chapterId ?: ""
        }
        map["collect_state"] = collectState

        // Unlike most methods, this one sends the event before logging it.
        ComicBeaconConfig.reportUserAction("OnCollect", map)
        LogUtil.errorWithTag(TAG, "OnCollect-->>$map")
    }

    fun reportRefreshData(report: IReport, refreshType: String, returnNum: Int) {

        val map = LinkedHashMap<String, String>()
        map["page_id"] = report.reportPageId
        map["refresh_type"] = refreshType
        map["return_num"] = returnNum.toString()

        LogUtil.errorWithTag(TAG, "OnRefreshData-->>$map")
        ComicBeaconConfig.reportUserAction("OnRefreshData", map)
    }

    fun reportEvent(eventName: String, params: Map<String, String>) {
        LogUtil.errorWithTag(TAG, "$eventName-->>$params")
        // The params are forwarded unchanged under the caller's event name.
        ComicBeaconConfig.reportUserAction(eventName, params)
    }

    fun reportEventAction(action: String, taskType: String, resourceType: String, vol: Int) {
        val map = LinkedHashMap<String, String>()
        map["action"] = action
        map["task_type"] = taskType
        // resource_type is left out when empty, and vol is left out when it is 0.
        if (!TextUtils.isEmpty(resourceType)) {
            map["resource_type"] = resourceType
        }
        if (vol != 0) {
            map["vol"] = vol.toString()
        }
        ComicBeaconConfig.reportUserAction("OnEventAction", map)
        LogUtil.errorWithTag(TAG, "OnEventAction-->>$map")
    }

    /** Callers write both storedConfig and getStoredConfig(). */
    val storedConfig: String
        /**
         * The getter delegates to getStoredConfig(), so every read of the property loads the
         * config and saves it again; the JvmName keeps its Java getter from clashing with the
         * function of the same signature.
         */
        @JvmName("storedConfigValue") get() = getStoredConfig()

    fun getStoredConfig(): String {
        // The old qimei is written to MMKV on every call, before it is returned.
        val config = ComicBeaconConfig.loadQimeiOld()
        MMKVUtils.saveQimei(config)
        return config
    }

    val beaconConfig: String get() {
        // The new qimei is returned as loaded and is not saved here.
        return ComicBeaconConfig.loadQimeiNew()
    }

    /**
     * OnPage events pass through unchanged. Other events are renamed by their data_type: content
     * keeps view or click, a module view becomes OnPageMod, and a button click becomes
     * OnPageClick. Any other combination, or a missing data_type, leaves the event name as ""
     * before params are sent. The params map is changed in place, so the caller sees the rewritten
     * keys.
     */
    fun reportWithDataType(reportType: String, params: MutableMap<String, String>) { // java 代码可使用HashMap
        // The parameter is shadowed so the event name can be reassigned while the data_type is
        // examined.
        var reportType = reportType
        if (reportType != EVENT_PAGE) {
            if (params.containsKey(KEY_DATA_TYPE)) {
                val dataType = params[KEY_DATA_TYPE]
                if (dataType == DataTypeUtil.typeNames[DataType.TYPE_CONTENT]) {
                    // For content data, any event other than a view or a click gets an empty event
                    // name.
                    reportType = if (reportType == EVENT_VIEW) {
                        EVENT_CONTENT_VIEW
                    } else if (reportType == EVENT_CLICK) {
                        EVENT_CONTENT_CLICK
                    } else {
                        ""
                    }
                    // When from_id is present, it is rebuilt: page_id and mod_id are joined when
                    // both are in the map, otherwise the existing value is trimmed.
                    if (params.containsKey(KEY_FROM_ID)) {
                        if (params[KEY_PAGE_ID] != null && params[KEY_MOD_ID] != null) {
                            // For example, with page_id "home" and mod_id "banner", from_id
                            // becomes "home_banner" and the event is sent at once, skipping the
                            // final call.
                            params[KEY_FROM_ID] = "${params[KEY_PAGE_ID]}_${params[KEY_MOD_ID]}"
                            ComicBeaconConfig.reportUserAction(reportType, params)
                            return
                        } else {
                            // keep only the part after the first "_"
                            val value: String = params[KEY_FROM_ID].toString()
                            // indexOf returns -1 when there is no "_", so startIndex becomes 0 and
                            // the whole value is kept; "a_b_c" becomes "b_c".
                            val startIndex = value.indexOf("_") + 1
                            val mod = value.substring(startIndex, value.length)
                            params[KEY_FROM_ID] = mod
                        }
                    }
                } else if (dataType == DataTypeUtil.typeNames[DataType.TYPE_MODULE]) {
                    // Module data is reported only for views, as OnPageMod; a module click gets an
                    // empty event name.
                    reportType = if (reportType == EVENT_VIEW) EVENT_PAGE_MOD else ""
                } else if (dataType == DataTypeUtil.typeNames[DataType.TYPE_BUTTON]) {
                    // Button data is reported only for clicks, as OnPageClick. sub_mod_id is
                    // copied into button_id, and sub_mod_id stays in the map as well.
                    reportType = if (reportType == EVENT_CLICK) EVENT_PAGE_CLICK else ""
                    if (params.containsKey(KEY_SUB_MOD_ID)) {
                        params[KEY_BUTTON_ID] = params[KEY_SUB_MOD_ID].toString()
                    }
                } else {
                    reportType = ""
                }
            } else {
                // A non-OnPage event without a data_type key is sent with an empty event name.
                reportType = ""
            }
        }
        ComicBeaconConfig.reportUserAction(reportType, params)
    }

    fun reportEntrance(tabName: String, menuName: String, seq: Int) {
        val map = LinkedHashMap<String, String>()
        map["tab_name"] = tabName
        map["menu_name"] = menuName
        map["seq"] = seq.toString()
        ComicBeaconConfig.reportUserAction("OnEntrance", map)
        LogUtil.errorWithTag(TAG, "OnEntrance-->>$map")
    }

    fun reportTabEntrance(tabName: String) {
        // This uses the same OnEntrance event as reportEntrance but carries only tab_name.
        val map = LinkedHashMap<String, String>()
        map["tab_name"] = tabName
        ComicBeaconConfig.reportUserAction("OnEntrance", map)
        LogUtil.errorWithTag(TAG, "OnEntrance-->>$map")
    }


    fun reportMonthTicketPath(comicId: String, curStep: Int, preStep: Int, preVol: Int) {
        val map = LinkedHashMap<String, String>()
        map["comic_id"] = comicId
        map["cur_step"] = curStep.toString()
        // pre_step and pre_vol are left out when they are 0, while cur_step is always sent.
        if (preStep != 0) {
            map["pre_step"] = preStep.toString()
        }
        if (preVol != 0) {
            map["pre_vol"] = preVol.toString()
        }
        ComicBeaconConfig.reportUserAction("OnMonthTicketPath", map)
        LogUtil.errorWithTag(TAG, "OnMonthTicketPath-->>$map")
    }

    fun reportPlayTime(pageId: String?, bundle: Bundle?) {
        // No event is sent when the bundle is null or pageId is empty.
        if (bundle == null) {
            return
        }

        if (TextUtils.isEmpty(pageId)) {
            return
        }

        var du = 0f
        try {
            // The bundle value can be of any type; it is turned into a string and parsed as a
            // float. A missing or unparseable value stays 0 and is then raised to 1.
            du = bundle.get("du")?.toString()?.toFloat() ?: 0f
        } catch (e: NumberFormatException) {
        }

        // du has a floor of 1, so 0.4 becomes 1; the value is later truncated by toLong, so 12.9
        // is sent as "12".
        if (du < 1) {
            du = 1f
        }

        var cur = 0f
        try {
            // cur follows the same rules as du: it is parsed from any type through its string form
            // and has a floor of 1.
            bundle.get("cur")?.let {
                cur = it.toString().toFloat()
            }
        } catch (e: NumberFormatException) {
        }

        if (cur < 1) {
            cur = 1f
        }


        val map = LinkedHashMap<String, String>()
        map["page_id"] = pageId ?: ""
        map["du"] = du.toLong().toString()
        map["cur"] = cur.toLong().toString()
        // The optional keys below are added only when the bundle holds a non-null value, and each
        // value is sent as its toString().
        val videoId = bundle.get("v_id")
        if (videoId != null) {
            map["v_id"] = videoId.toString()
        }

        val total = bundle.get("total")
        if (total != null) {
            map["total"] = total.toString()
        }

        val topicId = bundle.get("topic_id")
        if (topicId != null) {
            map["topic_id"] = topicId.toString()
        }

        val isAuto = bundle.get("is_auto")
        if (isAuto != null) {
            map["is_auto"] = isAuto.toString()
        }
        val itemId = bundle.get("item_id")
        if (itemId != null) {
            map["item_id"] = itemId.toString()
        }
        val itemType = bundle.get("item_type")
        if (itemType != null) {
            map["item_type"] = itemType.toString()
        }

        ComicBeaconConfig.reportUserAction("OnPlayTime", map)
        LogUtil.errorWithTag(TAG, "OnPlayTime-->>$map")

    }

    fun reportTabTest(pageId: String?, modId: String?, map: Map<String, Any?>?) {
        try {
            val testMap = LinkedHashMap<String, String>()
            testMap["page_id"] = pageId ?: ""
            testMap["mod_id"] = modId ?: ""

            if (map != null && map.containsKey("exp")) {
                (map.getValue("exp") as MutableMap<String, Any?>).entries.forEach {
                    // Entries with an empty key or an empty string value are skipped.
                    if (!TextUtils.isEmpty(it.key) && !TextUtils.isEmpty(it.value.toString())) {
                        testMap[it.key] = it.value.toString()
                    }
                }
            }

            LogUtil.errorWithTag(TAG, "OnTabTest-->>$testMap")
            ComicBeaconConfig.reportUserAction("OnTabTest", testMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null extJson does nothing. Otherwise each exp entry is copied into the map as a string,
     * replacing any key of the same name, so callers should call this after setting keys they want
     * exp to be able to override.
     */
    fun putExpParams(extJson: String?, map: MutableMap<String, String?>) {
        if (extJson == null) {
            return
        }
        try {
            val extObj = JSONObject(extJson)
            if (extObj.has("exp")) {
                // exp is parsed again from its string form; if it is not a JSON object, a
                // JSONException is thrown and handled by the catch below.
                val exp = JSONObject(extObj["exp"].toString())
                val iterator = exp.keys()

                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = exp[key].toString()
                    map[key] = value
                }
            }
        } catch (e: JSONException) {
            // On a parse error, only the message is logged, and any entries already copied stay in
            // the map.
            LogUtil.errorWithTag("BeaconUtil", e.message)
        }

    }

}
