/*
 * Hosts a web payment page in a WebView, taking its URL, title, report message, offer id and
 * platform from intent extras. After each page load the payment SDK is bound to the WebView, and
 * JavaScript alerts go to the SDK's hook first. Loading either of two finish URLs ends the flow,
 * and only the second one also reports the purchase and refreshes the user's business info on the
 * main thread. Finish URLs, the action bar back button and the system back key all post the same
 * subscribe result event and finish the activity.
 */
package com.qq.ac.android.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.R
import com.qq.ac.android.eventbus.event.HybridePageEvent
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.uistandard.text.T17TextView
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class H5PaySampleActivity : BaseActionBarActivity() {
    override fun getReportPageId(): String {
        return "H5PaySampleActivity"
    }

    var webView: WebView? = null
    var titleView: T17TextView? = null
    var backButton: LinearLayout? = null

    val tag = "H5PaySampleActivity"

    val webViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            LogUtil.infoWithTag(tag, "onPageFinished url:" + url)

            // This runs after every page load, not only the first, so the SDK is bound to
            // whichever page is now showing.
            APMidasPayAPI.h5PayInitX5(this@H5PaySampleActivity, view)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true keeps the WebView from loading either finish URL; the page is never
            // shown, and the activity closes instead.
            if ("https://comics.example/ru/finishH5Pay" == url || "https://comics.example/su/finishH5Pay" == url) {
                if ("https://comics.example/su/finishH5Pay" == url) {
                    //刷新会员信息
                    BeaconUtil.reportOpenVClub(offerId, payPf, expReportMsg)
                    GlobalScope.launch(Dispatchers.Main) {
                        LoginManager.fetchUserBusinessInfo()
                    }
                }
                sendSubscribeResult()
                return true
            } else if (url != null && (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://"))) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            } else {
                return false
            }
        }

    }

    val webChromeClient = object : WebChromeClient() {

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {

            // A return of 0 means the SDK handled the message, so the alert is cancelled and no
            // dialog appears; any other value falls back to the default alert handling.
            if (APMidasPayAPI.h5PayHookX5(this@H5PaySampleActivity, view, url, message, result) == 0) {
                result.cancel()
                return true
            }
            return super.onJsAlert(view, url, message, result)
        }
    }

    var payUrl = ""
    private var expReportMsg = ""
    var payTitle = ""
    private var offerId: String = ""
    private var payPf: String = ""

    /**
     * The payload is the same on every exit path, with error_code fixed at "4". Receivers
     * therefore get no success or failure detail from this event.
     */
    private fun sendSubscribeResult() {
        val jsonObject = JSONObject()
        jsonObject.put("type", "subscribe")
        jsonObject.put("error_code", "4")
        EventBus.getDefault().post(HybridePageEvent("VClubJoinResult", jsonObject))
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The base class's back handling runs first, and the result event is posted afterwards.
        sendSubscribeResult()
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_midas_h5_pay)
        webView = findViewById(R.id.webView)
        titleView = findViewById(R.id.tv_actionbar_title)
        backButton = findViewById(R.id.btn_actionbar_back)

        // A missing extra makes its assignment to a non-null String throw. The remaining extras
        // and the back-button listener are then skipped, those fields keep their empty defaults,
        // and payUrl may be loaded as "".
        try {
            payUrl = intent.getStringExtra("V_H5_PAY_URL")
            payTitle = intent.getStringExtra("V_H5_PAY_TITLE")
            expReportMsg = intent.getStringExtra("STR_MSG_EXP_REPORT")
            offerId = intent.getStringExtra("V_H5_PAY_OFFER_ID")
            payPf = intent.getStringExtra("V_H5_PAY_PF")
            titleView?.text = payTitle
            backButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    sendSubscribeResult()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        LogUtil.infoWithTag(tag, payUrl)

        // JavaScript must be on for the payment page to run and for its alerts to reach onJsAlert.
        webView?.settings?.setJavaScriptEnabled(true)
        webView?.webViewClient = webViewClient
        webView?.webChromeClient = webChromeClient

        webView?.loadUrl(payUrl)

    }
}
