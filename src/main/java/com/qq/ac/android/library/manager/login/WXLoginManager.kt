/*
 * Signs the user in with WeChat. When the WeChat app is installed, login sends a SendAuth request
 * whose state is the encoded client version. Otherwise it switches to a QR-code flow: it builds a
 * nonce and a timestamp, takes an SDK ticket from cache or fetches one with an access token, signs
 * them with SHA-1 and starts DiffDevOAuth. The QR bitmap and the auth result go to the Activity
 * when it implements IWXQRImage. Outcomes are forwarded to the loginState saved by login, and
 * loginWithToken then exchanges the returned code with the server.
 */
package com.qq.ac.android.library.manager.login

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.LoginResponse
import com.qq.ac.android.eventbus.event.LoginEvent
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.DeviceManager
import com.qq.ac.android.utils.CryptUtils
import com.qq.ac.android.utils.Md5Utils
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.nio.charset.Charset
import java.security.SecureRandom

object WXLoginManager: ILogin, LoginImpl.IState {
    /**
     * Exposes the object as a static field so Java callers can write WXLoginManager.instance.
     */
    @JvmField val instance: WXLoginManager = this
    /**
     * Set once by initSignKey; a non-empty value makes later initSignKey calls return early.
     */
    private var versionBytes: ByteArray? = null
    /**
     * Sent as the SendAuth state; it stays null until initSignKey succeeds.
     */
    var encodedVersion: String? = null
        private set

    /**
     * Implemented by the Activity passed to loginWithQR; if the Activity does not implement it,
     * the QR image and the auth result are dropped.
     */
    interface IWXQRImage {
        fun showQrCode(bitMap: Bitmap)

        fun onAuthResult(code: OAuthErrCode?)
    }


    /**
     * Assigned only in login and read by onCancel, onError and onSuccess; while it is null, every
     * outcome is discarded.
     */
    private var loginState: LoginImpl.IState? = null

    /**
     * Runs the request on IO and returns failures instead of throwing: a null parse result and any
     * exception both give a LoginResponse with errorCode -4095, so callers must check errorCode.
     */
    override suspend fun loginWithToken(token: String): LoginResponse {
        val params = HashMap<String, String?>()
        params["code"] = token
        val url = RequestHelper.buildUrlWithParams("User/wechatInfo", params)

        return withContext(Dispatchers.IO){
            try {
                RequestHelper.getObject(url, LoginResponse::class.java) ?: let {
                    LoginResponse().apply {
                        errorCode = -4095
                        msg = "数据解析为null"
                    }
                }
            }catch (ex: Exception){
                LoginResponse().apply {
                    errorCode = -4095
                    msg = ex.message
                }
            }
        }
    }


    override fun login(ctx: Activity, iState: LoginImpl.IState) {
        // Stored before branching so both the app path and the QR path report to the same
        // listener.
        loginState = iState
        if(isWxInstalled()){
            // Must run before the request is built so that req.state carries encodedVersion; if
            // initialization fails, the state is null.
            initSignKey()

            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = encodedVersion
            ShareUtil.wxApi.sendReq(req)
        }else{
            loginWithQR(ctx)
        }
    }

    fun cancelQrLogin() {
        DiffDevOAuthFactory.getDiffDevOAuth().detach()
    }

    fun refreshCurrent() {
        refreshForActivity()
    }

    fun logout(){
        LoginManager.resetLogin()
        LoginManager.resetAll()
        BroadcastManager.sendUserLogin(LoginBroadcastState.LOGOUT)
        EventBus.getDefault().post(LoginEvent(LoginEvent.getStateLogout()))
    }

    private fun generateNonce(): String {
        // 16 random bytes are mixed with the app id and the current millis before MD5, so two
        // calls in the same millisecond still differ.
        val randomBytes = ByteArray(16)
        SecureRandom().nextBytes(randomBytes)
        val originString = "YOUR_WX_APP_ID" + System.currentTimeMillis()
        val md5Bytes = Md5Utils.getBytesMd5(originString.toByteArray() + randomBytes)
        return md5Bytes
    }

    //计算签名
    private fun computeSignature(nonceStr: String, timeStamp: String, ticket: String): String {
        val appId = "YOUR_WX_APP_ID"
        // Keys are joined in the fixed order appid, noncestr, sdk_ticket, timestamp; changing the
        // order or the spelling changes the SHA-1.
        val signSource = "appid=$appId&noncestr=$nonceStr&sdk_ticket=$ticket&timestamp=$timeStamp"
        val msgSha1 = CryptUtils.sha1Encode(signSource)
        return msgSha1
    }

    //获取时间戳
    private fun currentTimestamp(): String  {
        return System.currentTimeMillis().toString()
    }

    //获取access_token
    suspend fun getWxToken(): String? {
        return withContext(Dispatchers.IO) {
            try {
                val body = RequestHelper.getString("https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET")
                val json = JSONObject(body)
                json.getString("access_token")
            } catch (e: Exception) {
                null
            }
        }
    }

    //获取sdkTicket
    suspend fun getWxSdkTicket(token: String?): String? {
        return withContext(Dispatchers.IO) {
            val url = "https://api.weixin.qq.com/cgi-bin/ticket/getticket?access_token=$token&type=2"
            try {
                val body = RequestHelper.getString(url)
                val json = JSONObject(body)
                val ticket = json.getString("ticket")
                // expires_in is in seconds and is converted to milliseconds, e.g. 7200 becomes
                // 7,200,000.
                val expires = json.getLong("expires_in") * 1000

                // Uses the elapsedRealtime clock, so getCachedTicket must compare against the same
                // clock.
                val deadline = SystemClock.elapsedRealtime() + expires

                // Stored as "deadline||ticket", which is the format getCachedTicket splits on.
                SharedPreferencesUtil.setWxQrTicket("$deadline||$ticket")

                ticket
            } catch (e: Exception) {
                null
            }
        }
    }

    fun initSignKey() {
        try {
            // Returns early when the bytes are already set and non-empty, so encodedVersion is
            // computed once.
            if (versionBytes != null && String(versionBytes!!, Charset.forName("UTF-8")) != "") {
                return
            }
            val clientVersionName = DeviceManager.getInstance().versionName

            versionBytes =
                if (clientVersionName != null && clientVersionName != "") {
                    clientVersionName.toByteArray()
                } else {
                    "com.qq.ac.android".toByteArray()
                }
            encodedVersion = CryptUtils().encodeHttpRespone(versionBytes!!, versionBytes!!.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isWxInstalled(): Boolean {
        return ShareUtil.wxApi.isWXAppInstalled()
    }

    /**
     * Returns the cached ticket while it is unexpired, otherwise the argument. A malformed
     * deadline parses to 0 and counts as expired. Example: "5000||abc" gives "abc" at
     * elapsedRealtime 4000 and the argument at 6000.
     */
    private fun getCachedTicket(ticketRES: String?): String? {
        var ticketRES1 = ticketRES
        val cacheRES = SharedPreferencesUtil.getWxQrTicket()?.split("||")
        if (cacheRES != null && cacheRES.size == 2) {
            var expireAt = 0L
            try {
                expireAt = cacheRES[0].toLong()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            if (expireAt > SystemClock.elapsedRealtime()) {
                ticketRES1 = cacheRES[1]
            }
        }
        return ticketRES1
    }

    fun loginWithQR(ctx: Activity?){
        // Launched on GlobalScope with the default dispatcher, so the work is not tied to ctx's
        // lifecycle and errors reported here reach loginState off the main thread.
        GlobalScope.launch {
            val nonceStr = generateNonce()
            val timeStamp = currentTimestamp()
            // Network requests are made only when there is no unexpired cached ticket.
            var ticketRes = getCachedTicket(null)
            if(ticketRes == null){
                val accessToken = getWxToken()
                if (accessToken == null) {
                    loginState?.onError("-1", "获取token失败")
                    return@launch
                }

                ticketRes = getWxSdkTicket(accessToken)
            }

            // Covers a failed fetch by getWxSdkTicket, which returns null on any exception.
            if (ticketRes == null) {
                loginState?.onError("-1", "获取ticket失败")
                return@launch
            }
            val signature = computeSignature(nonceStr, timeStamp, ticketRes)

            // Detaches any earlier QR session before auth starts a new one.
            DiffDevOAuthFactory.getDiffDevOAuth().detach()
            DiffDevOAuthFactory.getDiffDevOAuth().auth("YOUR_WX_APP_ID", "snsapi_userinfo", nonceStr, timeStamp, signature, object: OAuthListener {
                override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
                    // The result goes to the Activity before the listener, so the UI sees the
                    // error code in every case.
                    if(ctx is IWXQRImage) {
                        ctx.onAuthResult(errCode)
                    }

                    if (OAuthErrCode.WechatAuth_Err_OK == errCode) {
                        // On success authCode is assumed non-null and is passed on as the login
                        // code.
                        onSuccess(authCode!!)
                    } else if (OAuthErrCode.WechatAuth_Err_Cancel == errCode) {
                        onCancel()
                    } else {
                        // A missing error code becomes an empty string, and authCode, when
                        // present, is passed as the message.
                        val code = errCode?.code?.toString() ?: ""
                        onError(code, authCode ?: "")
                    }
                }

                override fun onAuthGotQrcode(qrcodePath: String?, qrcodeBytes: ByteArray?) {
                    // Null bytes are ignored, so no QR image is shown.
                    if(qrcodeBytes != null){
                        val bitmap = BitmapFactory.decodeByteArray(qrcodeBytes, 0, qrcodeBytes.size)
                        if(ctx is IWXQRImage) {
                            ctx.showQrCode(bitmap)
                        }
                    }
                }

                override fun onQrcodeScanned() {

                }
            })
        }
    }

    override fun onCancel() {
        loginState?.onCancel()
    }

    override fun onError(errCode: String, errMsg: String) {
        loginState?.onError(errCode , errMsg)
    }

    override fun onSuccess(code: String) {
        loginState?.onSuccess(code)
    }

    /**
     * By default the top Activity is refreshed; the Boolean comes from refreshWithWait.
     */
    fun refreshForActivity(activity: Activity? = ActivitiesManager.getTopActivity()): Boolean {
        return WXRefreshManager.getInstance().refreshWithWait(activity)
    }
}
