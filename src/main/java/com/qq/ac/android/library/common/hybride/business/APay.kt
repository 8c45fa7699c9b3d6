/*
 * Bridges named pay actions from a hybrid web page to native pay screens, login prompts and Midas
 * pay flows. invoke picks a handler by action name; each handler checks its JSON parameters, often
 * records callback data keyed by the hashCode of an argument, checks login and either opens a
 * screen or starts a pay flow. Every handler returns a response right away, built as an org.json
 * or fastjson object and turned into T through a JSON.parse round trip. The final pay outcome
 * arrives later, either through the abstract onPayResult, onPayCanceled and callbackAsync hooks,
 * which get the same vararg array, or as a HybridePageEvent posted on the default EventBus.
 */
package com.qq.ac.android.library.common.hybride.business

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.bean.MidasPayResponse
import com.qq.ac.android.bean.httpresponse.MidasProductResponse
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.eventbus.event.HybridePageEvent
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.midas.MidasPresenter
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.Md5Utils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.TimeUtil
import com.tencent.midas.api.APMidasResponse
import com.tencent.midas.api.IAPMidasPayCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * T is whatever the subclass hands back to the page. Each `as T` is an unchecked generic cast, so
 * a mismatched T does not fail here; it fails only where a caller uses the value.
 */
abstract class APay<T> : WebInterfaceHelper(), IPayInterface<T> {

    /**
     * Matches str exactly and case-sensitively. A null or unknown name falls through to the
     * unsupported-version response. "CoinDialog" and "CoinDialog_v2" both go to callCoinDialog,
     * and two retired names return a failed response without doing anything. args is passed on
     * unchanged, and most handlers index into it directly.
     */
    override fun invoke(str: String?, jSONObject: JSONObject?, vararg args: Any): T? {
        when (str) {
            "PointTicketPage" -> return callPointTicketPage()
            "CoinDialog_v2" -> return callCoinDialog(jSONObject, *args)
            "ReadBagDialog" -> return JSON.parse(buildFailedResponse("功能已下架").toString()) as T
            "VClubSubscribe" -> return callUpPayVClubSubscribe(jSONObject, *args)
            "CoinPage" -> return callCoinPage(jSONObject, *args)
            "PurchaseProps" -> return callUpPurchaseProps(jSONObject, *args)
            "PropDialog" -> return callPropDialog(jSONObject, *args)
            "VipDialog" -> return callVipDialog(jSONObject)
            "CoinDialog" -> return callCoinDialog(jSONObject, *args)
            "ReadBagPage" -> return JSON.parse(buildFailedResponse("接口已废弃").toString()) as T
            "MonthTicketPage" -> return callMonthTicketPage(jSONObject, *args)
            "PointTicketDialog" -> return callPointTicketDialog(jSONObject, *args)
            "ReadTicketPage" -> return callReadTicketPage(jSONObject, *args)
            "VClubBuy" -> return callUpVClubBuy(jSONObject, *args)
            "VipPage" -> return callVipPage(jSONObject)
        }
        // Returned as built, without the JSON.parse round trip the other branches use, so T must
        // also accept the type of that object.
        return buildVersionUnsupportedResponse() as T
    }

    fun callPointTicketDialog(jSONObject: JSONObject?, vararg objArr: Any): T? {
        // A null JSON still launches pay, with null aid, count and report. payPointTicket then
        // falls back to "app_android" for the platform and "100" for the amount. aid is passed as
        // the h5Pf value and count as the dq value.
        return if (jSONObject != null) payPointTicket(jSONObject.getString("aid"), jSONObject.getString("count"), getReport(jSONObject), *objArr) else payPointTicket(null, null, null, *objArr)
    }

    fun callVipDialog(jSONObject: JSONObject?): T? {
        // Passes aid and month straight through. A null JSON makes payVip see two nulls.
        return if (jSONObject != null) payVip(jSONObject.getString("aid"), jSONObject.getString("month")) else payVip(null, null)
    }

    fun callVipPage(jSONObject: JSONObject?): T {
        return if (jSONObject != null) vipPage(jSONObject.getString("aid")) else vipPage(null)
    }

    fun callCoinDialog(jSONObject: JSONObject?, vararg objArr: Any): T {
        // Only "money" is required; "source" may be missing, and payCoins then defaults it to
        // "app_android".
        if (jSONObject == null || !jSONObject.containsKey("money")) {
            return JSON.parse(buildEmptyParamResponse().toString()) as T
        }
        val string = jSONObject.getString("money")
        val string2 = jSONObject.getString("source")
        val report = getReport(jSONObject)
        // Requires objArr to hold at least three elements, otherwise indexing throws. The page's
        // callback name is stored keyed by the hashCode of objArr[2]. A later call whose objArr[2]
        // has the same hash overwrites the earlier entry.
        extraValues.put(objArr[2].hashCode(), jSONObject.getString("callback"))
        return payCoins(string, string2, report, *objArr)
    }

    /**
     * Yields the "report" value as JSON text only when it can be read as a JSON object. A missing
     * key, or any exception while reading it, gives "", and that empty string is still passed on
     * as the report.
     */
    fun getReport(jSONObject: JSONObject): String {
        if (jSONObject.containsKey("report")) {
            try {
                return jSONObject.getJSONObject("report").toString()
            } catch (e: Exception) {
                LogUtil.errorWithTag("APay", e.message)
            }
        }
        return ""
    }

    fun callReadTicketPage(jSONObject: JSONObject?, vararg objArr: Any): T {
        // Both "source" and "comic_id" must be present, or the empty-parameter response is
        // returned before any callback data is recorded.
        if (jSONObject == null || !jSONObject.containsKey("source") || !jSONObject.containsKey("comic_id")) {
            return JSON.parse(buildEmptyParamResponse().toString()) as T
        }
        val string = jSONObject.getString("source")
        val string2 = jSONObject.getString("comic_id")
        // Recorded before the login check, so the entry exists even when the not-logged-in
        // response is returned. This needs objArr to have at least three elements.
        putCallbackParam(objArr[2].hashCode(), "Pay/ReadTicketPage", objArr[1].toString())
        if (!LoginManager.isLoggedIn()) {
            return JSON.parse(buildNotLoggedInResponse().toString()) as T
        }
        // The argument order is swapped relative to the reads above: comic_id goes first and
        // source second.
        return openReadTicket(string2, string)
    }

    fun callPropDialog(jSONObject: JSONObject?, vararg objArr: Any): T {
        if (jSONObject == null || !jSONObject.containsKey("source")) {
            return JSON.parse(buildEmptyParamResponse().toString()) as T
        }
        val string = jSONObject.getString("source")
        // "product_Android" is not checked. When it is absent, null is passed on as the product_id
        // query value.
        val string2 = jSONObject.getString("product_Android")
        extraValues.put(objArr[2].hashCode(), jSONObject.getString("callback"))
        // Both the callback name and the callback parameter are keyed by the same objArr[2] hash,
        // and both are written before the login check.
        putCallbackParam(objArr[2].hashCode(), "Pay/PropDialog", objArr[1].toString())
        if (!LoginManager.isLoggedIn()) {
            return JSON.parse(buildNotLoggedInResponse().toString()) as T
        }
        // propDialog only starts an asynchronous lookup. The success response below means
        // "started", and the real outcome reaches the page later through callbackAsync.
        propDialog(string, string2, *objArr)
        return JSON.parse(buildSuccessResponse("调用成功").toString()) as T
    }

    fun callMonthTicketPage(jSONObject: JSONObject?, vararg objArr: Any): T {
        if (jSONObject == null || !jSONObject.containsKey("source")) {
            return JSON.parse(buildEmptyParamResponse().toString()) as T
        }
        val string = jSONObject.getString("source")
        // Keyed by the hashCode of the top activity rather than objArr[2]. objArr[1] is still
        // read, so args needs at least two elements.
        putCallbackParam(ActivitiesManager.getTopActivity().hashCode(), "Pay/MonthTicketPage", objArr[1].toString())
        if (!LoginManager.isLoggedIn()) {
            return JSON.parse(buildNotLoggedInResponse().toString()) as T
        }
        // Passes the source value, not a URL, to openUrl, which opens the month-ticket purchase
        // screen.
        return openUrl(string)
    }

    fun callCoinPage(jSONObject: JSONObject?, vararg objArr: Any): T {
        if (jSONObject == null || !jSONObject.containsKey("source")) {
            return JSON.parse(buildEmptyParamResponse().toString()) as T
        }
        val string = jSONObject.getString("source")
        // Written before the login check, like the other page handlers, so a logged-out call still
        // leaves an entry.
        putCallbackParam(objArr[2].hashCode(), "Pay/CoinPage", objArr[1].toString())
        if (!LoginManager.isLoggedIn()) {
            return JSON.parse(buildNotLoggedInResponse().toString()) as T
        }
        return openPage(string)
    }

    fun callUpPayVClubSubscribe(jSONObject: JSONObject?, vararg objArr: Any): T {
        // Only "offer_id" is required. Every other field below falls back to a default.
        if (jSONObject == null || !jSONObject.containsKey("offer_id")) {
            return JSON.parse(buildEmptyParamResponse().toString()) as T
        }
        // The network check runs before the login check, so an offline user who is logged out gets
        // the no-network failure.
        if (!NetWorkManager.getInstance().isNetworkConnected()) {
            return JSON.parse(buildFailedResponse("没有网络").toString()) as T
        }
        // fastjson getString returns null for a missing key; the elvis operator turns that into
        // "", so the map never holds null for these fields.
        val string = jSONObject.getString("offer_id") ?: ""
        val string2 = jSONObject.getString("android_product_id") ?: ""
        val string3 = jSONObject.getString("service_code") ?: ""
        val string4 = jSONObject.getString("group_id") ?: ""
        val string5 = jSONObject.getString("pf") ?: ""
        val client = jSONObject.getString("client") ?: "channels"
        // True only for the exact value "wechat". A missing key or any other spelling selects
        // false.
        val isWeChat = jSONObject.getString("payment") == "wechat"
        // fastjson getIntValue gives 0 for a missing key. Only the value 2 takes the H5 subscribe
        // path; 0, 1 or any other value takes the auto-pay path.
        val isContinuousMonth = jSONObject.getIntValue("is_continuous_month") == 2
        val title = jSONObject.getString("title") ?: "开通星河书阁V会员"
        // A missing or null "pay_item" becomes 1. It is used only in the continuous-month map.
        val payItem = jSONObject.getInteger("pay_item")?.toInt() ?: 1
        val report = getReport(jSONObject)
        val result: Any?
        if (LoginManager.isLoggedIn()) {
            if (isContinuousMonth) {
                // client, title, payItem and groupId are sent only on this path. This path
                // registers no result callback, so the page gets just the launch response and no
                // VClubJoinResult event.
                val map = hashMapOf("offerId" to string, "pf" to string5, "serviceCode" to string3, "productId" to string2, "client" to client, "title" to title, "payItem" to payItem.toString(), "report" to report, "groupId" to string4)
                MidasPresenter.getModel(ActivitiesManager.getTopActivity()).openSubscribeH5(ActivitiesManager.getTopActivity(), map)
            } else {
                // isWeChat is sent as the text "true" or "false". groupId, client and title are
                // not included on this path.
                val map = hashMapOf("offerId" to string, "pf" to string5, "serviceCode" to string3, "productId" to string2, "isWeChat" to isWeChat.toString(), "report" to report)
                MidasPresenter.getModel(ActivitiesManager.getTopActivity()).launchAutoPaySubscribe(ActivitiesManager.getTopActivity(), map, object : IAPMidasPayCallBack {
                    override fun MidasPayCallBack(aPMidasResponse: APMidasResponse?) {
                        val jSONObject2 = JSONObject()
                        jSONObject2.put("type", "subscribe")
                        val resultCode: Int? = aPMidasResponse?.resultCode
                        // Maps the library result code to the page's error_code. For example, 0
                        // becomes "2", -1 becomes "1" and 2 becomes "0". Any other code, or a null
                        // response, leaves error_code out, but the event is still posted.
                        when (resultCode) {
                            0 -> {
                                jSONObject2.put("error_code", "2")
                                // Refreshes user business info on the main thread after a
                                // successful subscribe. The coroutine runs in GlobalScope, so it
                                // is not tied to any screen's lifecycle.
                                GlobalScope.launch(Dispatchers.Main) {
                                    LoginManager.fetchUserBusinessInfo()
                                }
                            }
                            -1 -> jSONObject2.put("error_code", "1")
                            2 -> jSONObject2.put("error_code", "0")
                        }
                        // Posted for every callback, so pages listening for "VClubJoinResult"
                        // receive both successes and failures, with type "subscribe".
                        EventBus.getDefault().post(HybridePageEvent("VClubJoinResult", jSONObject2))
                    }

                    override fun MidasPayNeedLogin() {
                    }
                })
            }
            // Returned as soon as the flow is launched, without waiting for its result.
            result = JSON.parse(buildSuccessResponse("呼起成功").toString())
        } else {
            result = JSON.parse(buildNotLoggedInResponse().toString())
        }
        return result as T
    }

    fun callUpVClubBuy(jSONObject: JSONObject?, vararg objArr: Any): T {
        if (jSONObject == null || !jSONObject.containsKey("offer_id")) {
            return JSON.parse(buildEmptyParamResponse().toString()) as T
        }
        if (!NetWorkManager.getInstance().isNetworkConnected()) {
            return JSON.parse(buildFailedResponse("没有网络").toString()) as T
        }
        // Unlike callUpPayVClubSubscribe, these reads have no defaults, so missing keys put null
        // values into the map.
        val string = jSONObject.getString("offer_id")
        val string2 = jSONObject.getString("android_product_id")
        val string3 = jSONObject.getString("service_code")
        val string4 = jSONObject.getString("token")
        val string5 = jSONObject.getString("pf")
        val report = getReport(jSONObject)
        // The map is built before the login check, but it is only used after that check passes.
        val map = hashMapOf("offerId" to string, "productId" to string2, "serviceCode" to string3, "token" to string4, "pf" to string5, "report" to report)
        if (!LoginManager.isLoggedIn()) {
            return JSON.parse(buildNotLoggedInResponse().toString()) as T
        }
        MidasPresenter.getModel(ActivitiesManager.getTopActivity()).launchVClubPay(ActivitiesManager.getTopActivity(), map, object : IAPMidasPayCallBack {
            override fun MidasPayCallBack(aPMidasResponse: APMidasResponse?) {
                val jSONObject2 = JSONObject()
                jSONObject2.put("type", "buy")
                val resultCode: Int? = aPMidasResponse?.resultCode
                // Uses the same code mapping as the subscribe path: 0→"2", -1→"1", 2→"0". Other
                // codes leave error_code unset.
                when (resultCode) {
                    0 -> {
                        jSONObject2.put("error_code", "2")
                        GlobalScope.launch(Dispatchers.Main) {
                            LoginManager.fetchUserBusinessInfo()
                        }
                    }
                    -1 -> jSONObject2.put("error_code", "1")
                    2 -> jSONObject2.put("error_code", "0")
                }
                // Same event name as subscribe; pages tell the two apart by the type field "buy".
                EventBus.getDefault().post(HybridePageEvent("VClubJoinResult", jSONObject2))
            }

            override fun MidasPayNeedLogin() {
            }
        })
        return JSON.parse(buildSuccessResponse("呼起成功").toString()) as T
    }

    fun callUpPurchaseProps(jSONObject: JSONObject?, vararg objArr: Any): T {
        if (jSONObject == null || !jSONObject.containsKey("offer_id")) {
            return JSON.parse(buildEmptyParamResponse().toString()) as T
        }
        // Missing fields become "" so the map holds no null values.
        val string = jSONObject.getString("offer_id") ?: ""
        val string2 = jSONObject.getString("pf") ?: ""
        val str = jSONObject.getString("count") ?: ""
        jSONObject.getString("product_id")
        val report = getReport(jSONObject)
        if (!LoginManager.isLoggedIn()) {
            return JSON.parse(buildNotLoggedInResponse().toString()) as T
        }
        // The product_id read above is not sent; the map carries only offerId, count, pf and
        // report.
        MidasPresenter.getModel(ActivitiesManager.getTopActivity()).launchOfferPay(ActivitiesManager.getTopActivity(), hashMapOf("offerId" to string, "count" to str, "pf" to string2, "report" to report), object : IPayCallback {
            override fun onPaySuccess(response: MidasPayResponse?) {
                val jSONObject2 = JSONObject()
                val resultCode: Int? = response?.resultCode
                // Same code mapping as the VClub flows, but no user-info refresh follows here.
                when (resultCode) {
                    0 -> jSONObject2.put("error_code", "2")
                    -1 -> jSONObject2.put("error_code", "1")
                    2 -> jSONObject2.put("error_code", "0")
                }
                // Posted as "PurchasePropsResult", and only from onPaySuccess.
                EventBus.getDefault().post(HybridePageEvent("PurchasePropsResult", jSONObject2))
            }

            // Cancelling posts no event, so the page hears nothing after the launch response.
            override fun onPayCancel() {
            }
        })
        return JSON.parse(buildSuccessResponse("呼起成功").toString()) as T
    }

    /**
     * Opens the month-ticket purchase screen from the top activity and reports success without
     * checking that it opened.
     */
    fun openUrl(str: String?): T {
        UIHelper.openBuyMonthTicket(ActivitiesManager.getTopActivity(), str)
        return JSON.parse(buildSuccessResponse("呼起成功").toString()) as T
    }

    /**
     * Opens the coin pay screen with the given source on the top activity. Only the launch is
     * reported back.
     */
    fun openPage(str: String?): T {
        UIHelper.openDqPay(ActivitiesManager.getTopActivity(), str, true, false, 1)
        return JSON.parse(buildSuccessResponse("呼起成功").toString()) as T
    }

    /**
     * str is the comic id and str2 the source, matching the swapped call in callReadTicketPage.
     */
    fun openReadTicket(str: String?, str2: String): T {
        UIHelper.openReadTicketSelect(ActivitiesManager.getTopActivity(), str, null, str2, 1)
        return JSON.parse(buildSuccessResponse("呼起成功").toString()) as T
    }

    /**
     * When logged in, this launches game pay and returns null, so invoke hands the page null. The
     * outcome then goes to onPayResult or onPayCanceled with the same objArr. When logged out, it
     * opens login and returns status -1.
     */
    fun payPointTicket(str: String?, str2: String?, str3: String?, vararg objArr: Any): T? {
        val jSONObject = org.json.JSONObject()
        try {
            if (LoginManager.isLoggedIn()) {
                // An empty or null platform becomes "app_android", and an empty or null count
                // becomes "100".
                val h5Pf = if (StringUtil.isEmptyOrNullString(str)) "app_android" else str
                // Unlike payCoins, the count is sent as the dq value as given, with no multiplying
                // and no digit check.
                val dq = if (StringUtil.isEmptyOrNullString(str2)) "100" else str2
                MidasPresenter.getModel(ActivitiesManager.getTopActivity()).launchGamePay(ActivitiesManager.getTopActivity(), object : IPayCallback {
                    override fun onPayCancel() {
                        onPayCanceled(*objArr)
                    }

                    override fun onPaySuccess(response: MidasPayResponse?) {
                        onPayResult(response, *objArr)
                    }
                }, hashMapOf("dq" to dq, "canChange" to "false", "h5Pf" to h5Pf, "form" to null, "report" to str3))
                jSONObject.put("status", -1)
                jSONObject.put("msg", "跳转成功但未支付")
                val jSONObject2 = org.json.JSONObject()
                jSONObject2.put("haspay", 1)
                jSONObject2.put("key", Md5Utils.getStringMd5("Client|PointTicketDialog|" + LoginManager.getFakedUin() + "|" + TimeUtil.getCurrentTime()))
                jSONObject.put("data", jSONObject2)
                return null
            }
            // Opens the login screen as a side effect before building the not-logged-in response.
            UIHelper.openLogin(ActivitiesManager.getTopActivity())
            jSONObject.put("status", -1)
            jSONObject.put("msg", "用户未登录")
            val jSONObject3 = org.json.JSONObject()
            jSONObject3.put("haspay", 1)
            jSONObject.put("data", jSONObject3)
        } catch (e: JSONException) {
        }
        // A JSONException is swallowed, so a partly filled object is returned.
        return JSON.parse(jSONObject.toString()) as T
    }

    /**
     * Validates the amount, converts it to dq units and launches game pay. It returns status 2 at
     * once, while the pay result goes to onPayResult or onPayCanceled with objArr.
     */
    fun payCoins(str: String?, str2: String?, str3: String?, vararg objArr: Any): T {
        val jSONObject = org.json.JSONObject()
        try {
            if (LoginManager.isLoggedIn()) {
                val h5Pf = if (StringUtil.isEmptyOrNullString(str2)) "app_android" else str2
                // A missing amount defaults to "6", which becomes 600 at the multiply below.
                val money = if (StringUtil.isEmptyOrNullString(str)) "6" else str
                // Rejects anything that is not all digits, for example "-5" or "1.5", before
                // parseInt runs.
                if (!StringUtil.isDigits(money)) {
                    return JSON.parse(buildFailedResponse("呼起充值失败，金额错误").toString()) as T
                }
                // Multiplies the amount by 100. For example, "30" becomes 3000 and is sent as
                // "3000". "0" gives 0 and is rejected just below.
                val parseInt = Integer.parseInt(money) * 100
                if (parseInt <= 0) {
                    return JSON.parse(buildFailedResponse("呼起充值失败，金额错误").toString()) as T
                }
                MidasPresenter.getModel(ActivitiesManager.getTopActivity()).launchGamePay(ActivitiesManager.getTopActivity(), object : IPayCallback {
                    override fun onPayCancel() {
                        onPayCanceled(*objArr)
                    }

                    override fun onPaySuccess(response: MidasPayResponse?) {
                        onPayResult(response, *objArr)
                    }
                }, hashMapOf("dq" to parseInt.toString(), "canChange" to "false", "h5Pf" to h5Pf, "form" to null, "report" to str3))
                // Status 2 means the pay flow was launched, not that payment finished.
                jSONObject.put("status", 2)
                jSONObject.put("msg", "呼起点券充值成功")
                val jSONObject2 = org.json.JSONObject()
                jSONObject2.put("haspay", 1)
                // The key is the MD5 of a string that includes the user uin and the current time,
                // so it differs from call to call.
                jSONObject2.put("key", Md5Utils.getStringMd5("Client|PointTicketDialog|" + LoginManager.getFakedUin() + "|" + TimeUtil.getCurrentTime()))
                jSONObject.put("data", jSONObject2)
            } else {
                UIHelper.openLogin(ActivitiesManager.getTopActivity())
                // A logged-out call gets status -99 here, where the other handlers use -1.
                jSONObject.put("status", -99)
                jSONObject.put("msg", "未登录")
                val jSONObject3 = org.json.JSONObject()
                jSONObject3.put("haspay", 1)
                jSONObject.put("data", jSONObject3)
            }
        } catch (e: JSONException) {
        }
        return JSON.parse(jSONObject.toString()) as T
    }

    /**
     * When logged in, this returns null and opens no screen. When logged out, it opens login and
     * returns status -1. aid and month do not affect the result.
     */
    fun payVip(str: String?, str2: String?): T? {
        val jSONObject = org.json.JSONObject()
        try {
            if (LoginManager.isLoggedIn()) {
                StringUtil.isEmptyOrNullString(str)
                if (!StringUtil.isEmptyOrNullString(str2) && str2 != null) {
                    // known month values; none of them changes the result
                    when (str2) {
                        "1", "3", "6", "12" -> {
                        }
                    }
                }
                jSONObject.put("status", -1)
                jSONObject.put("msg", "跳转成功但未支付")
                val jSONObject2 = org.json.JSONObject()
                jSONObject2.put("haspay", 1)
                jSONObject2.put("key", Md5Utils.getStringMd5("Client|VipDialog|" + LoginManager.getFakedUin() + "|" + TimeUtil.getCurrentTime()))
                jSONObject.put("data", jSONObject2)
                return null
            }
            // Reached only when the user is logged out, because the logged-in branch has already
            // returned.
            UIHelper.openLogin(ActivitiesManager.getTopActivity())
            jSONObject.put("status", -1)
            jSONObject.put("msg", "用户未登录")
            val jSONObject3 = org.json.JSONObject()
            jSONObject3.put("haspay", 1)
            jSONObject.put("data", jSONObject3)
        } catch (e: JSONException) {
        }
        return JSON.parse(jSONObject.toString()) as T
    }

    /**
     * Builds the response without opening any screen when logged in. A JSONException replaces the
     * whole response with a failed response that carries the exception text.
     */
    fun vipPage(str: String?): T {
        var jSONObject = org.json.JSONObject()
        try {
            if (LoginManager.isLoggedIn()) {
                StringUtil.isEmptyOrNullString(str)
                jSONObject.put("status", 2)
                jSONObject.put("msg", "跳转成功")
                val jSONObject2 = org.json.JSONObject()
                jSONObject2.put("key", Md5Utils.getStringMd5("Client|VipPgae|" + LoginManager.getFakedUin() + "|" + TimeUtil.getCurrentTime()))
                jSONObject.put("data", jSONObject2)
            } else {
                UIHelper.openLogin(ActivitiesManager.getTopActivity())
                jSONObject.put("status", -1)
                jSONObject.put("msg", "用户未登录")
            }
        } catch (e: JSONException) {
            jSONObject = buildFailedResponse(e.toString())
        }
        return JSON.parse(jSONObject.toString()) as T
    }

    /**
     * The screen is opened before the response is built, so a JSONException while building still
     * leaves the screen open.
     */
    fun callPointTicketPage(): T {
        var jSONObject = org.json.JSONObject()
        try {
            if (LoginManager.isLoggedIn()) {
                UIHelper.openDqPayWithChapter(ActivitiesManager.getTopActivity(), false, false, null, null, 1)
                jSONObject.put("status", 2)
                jSONObject.put("msg", "跳转成功")
                val jSONObject2 = org.json.JSONObject()
                jSONObject2.put("key", Md5Utils.getStringMd5("Client|PointTicketPage|" + LoginManager.getFakedUin() + "|" + TimeUtil.getCurrentTime()))
                jSONObject.put("data", jSONObject2)
            } else {
                UIHelper.openLogin(ActivitiesManager.getTopActivity())
                jSONObject.put("status", -1)
                jSONObject.put("msg", "用户未登录")
            }
        } catch (e: JSONException) {
            jSONObject = buildFailedResponse(e.toString())
        }
        return JSON.parse(jSONObject.toString()) as T
    }

    /**
     * Looks up product info on an IO thread, then launches goods pay on the main thread. Every
     * outcome goes back to the page through callbackAsync with the same objArr. The subscription is
     * never kept or cancelled.
     */
    fun propDialog(str: String?, str2: String?, vararg objArr: Any) {
        // Runs the product lookup synchronously inside the subscribe call, which subscribeOn moves
        // to an IO thread.
        Observable.create(Observable.OnSubscribe<MidasProductResponse> { subscriber: Subscriber<in MidasProductResponse> ->
            val hashMap = HashMap<String, String?>()
            hashMap["source"] = str
            hashMap["product_id"] = str2
            // Sends source and product_id as query parameters; either may be null.
            val url = RequestHelper.buildUrlWithParams("Event/getMidasProductInfo", hashMap)
            try {
                // Only a non-null response with isSuccess emits a value. A failed response and a
                // thrown exception both go to onError, which the page sees as a network error.
                val midasProductResponse = RequestHelper.getObject(url, MidasProductResponse::class.java) as MidasProductResponse?
                if (midasProductResponse != null && midasProductResponse.isSuccess()) {
                    subscriber.onNext(midasProductResponse)
                } else {
                    subscriber.onError(Exception("error"))
                }
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ midasProductResponse: MidasProductResponse? ->
            if (midasProductResponse != null) {
                try {
                    // All four fields must be non-empty to launch goods pay. Otherwise the
                    // server's msg is forwarded with status -1.
                    if (midasProductResponse.isSuccess() && !StringUtil.isEmptyOrNullString(midasProductResponse.data.appId) && !StringUtil.isEmptyOrNullString(midasProductResponse.data.productId) && !StringUtil.isEmptyOrNullString(midasProductResponse.data.urlParams) && !StringUtil.isEmptyOrNullString(midasProductResponse.data.pf)) {
                        val data = midasProductResponse.data
                        // The pay result and the cancel go to the abstract hooks with the same
                        // objArr that callbackAsync receives.
                        MidasPresenter.getModel(ActivitiesManager.getTopActivity()).launchGoodsPay(ActivitiesManager.getTopActivity(), data.appId, data.productId, data.urlParams, object : IPayCallback {
                            override fun onPayCancel() {
                                onPayCanceled(*objArr)
                            }

                            override fun onPaySuccess(response: MidasPayResponse?) {
                                onPayResult(response, *objArr)
                            }
                        }, data.pf)
                        val jSONObject = org.json.JSONObject()
                        jSONObject.put("status", 2)
                        jSONObject.put("msg", "呼起购买商品成功")
                        val jSONObject2 = org.json.JSONObject()
                        jSONObject2.put("haspay", 1)
                        jSONObject2.put("key", Md5Utils.getStringMd5("Pay|PropDialog|" + LoginManager.getFakedUin() + "|" + TimeUtil.getCurrentTime()))
                        jSONObject.put("data", jSONObject2)
                        // Sent right after launching, before the user pays. The later outcome
                        // comes separately through onPayResult or onPayCanceled.
                        callbackAsync(jSONObject.toString(), *objArr)
                    } else {
                        val jSONObject3 = org.json.JSONObject()
                        jSONObject3.put("status", -1)
                        jSONObject3.put("msg", midasProductResponse.msg)
                        val jSONObject4 = org.json.JSONObject()
                        jSONObject4.put("haspay", 1)
                        jSONObject3.put("data", jSONObject4)
                        callbackAsync(jSONObject3.toString(), *objArr)
                    }
                } catch (e: JSONException) {
                }
            }
        }, { _: Throwable? ->
            try {
                // Any lookup failure, including a server response that is not a success, is
                // reported with the same network-error message and status -1.
                val jSONObject = org.json.JSONObject()
                jSONObject.put("status", -1)
                jSONObject.put("msg", "网络错误")
                val jSONObject2 = org.json.JSONObject()
                jSONObject2.put("haspay", 1)
                jSONObject.put("data", jSONObject2)
                callbackAsync(jSONObject.toString(), *objArr)
            } catch (e: JSONException) {
            }
        })
    }

    /**
     * Gets the Midas pay response, or null, together with the vararg array from invoke, so the
     * subclass can find the page that started the payment.
     */
    abstract fun onPayResult(response: MidasPayResponse?, vararg objArr: Any)

    /**
     * Called when a game or goods pay launched here is cancelled; it gets the same vararg array.
     */
    abstract fun onPayCanceled(vararg objArr: Any)

    /**
     * Delivers a JSON text payload to the page after the synchronous response has already been
     * returned. It is used by propDialog.
     */
    abstract fun callbackAsync(payload: String?, vararg args: Any)
}
