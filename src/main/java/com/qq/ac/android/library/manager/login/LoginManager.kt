/*
 * Keeps the process-wide login state in one singleton: an in-memory login type, plus the account
 * object held by LoginImpl that almost every getter reads through getAccount(). restoreLogin reads
 * the stored login type and JSON account from SharedPreferencesUtil, sets both, and then starts a
 * repeating refresh job through checkRefreshLogin. Account fields are read null-safely, so callers
 * get 0 or empty strings when nothing is loaded. fetchUserBusinessInfo replaces the business info
 * from the server and saves it, and getLoginParams builds request parameters from the current
 * state.
 */
package com.qq.ac.android.library.manager.login

import android.app.Activity
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.bean.BaseAccountNew
import com.qq.ac.android.bean.UserBusinessInfo
import com.qq.ac.android.bean.WXAccount
import com.qq.ac.android.bean.enumstate.LoginType
import com.qq.ac.android.bean.httpresponse.UserAccountInfoResponse
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.ThreadManager
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LoginManager {

    /**
     * One hour is 3,600,000 ms, so times 2 gives 7,200,000 ms between refresh calls in loop.
     */
    private const val REFRESH_INTERVAL_MS = 3_600_000L * 2

    /**
     * Held only in memory and starts as NONE, so isLoggedIn is false until setLoginType or
     * restoreLogin changes it; writing it to storage is a separate step through persistLoginType.
     */
    private var loginType: LoginType = LoginType.NONE

    /**
     * Keeps the running refresh coroutine so that checkRefreshLogin can cancel it before starting
     * another, which leaves at most one loop started from here.
     */
    private var refreshJob: Job? = null

    /*
    * 登录态参数的键
    * */

    val LOGIN_TYPE_KEY = "logintype"
    /**
     * These keys name the entries of the map built by getLoginParams.
     */
    val FAKED_UIN_KEY = "fakeduin"
    val OPEN_ID_KEY = "openid"
    val ACCESS_TOKEN_KEY = "accesstoken"

    fun isWxLogin(): Boolean {
        return getLoginType() == LoginType.WX
    }

    fun isQqLogin(): Boolean {
        return getLoginType() == LoginType.QQ
    }

    fun getUserType(): Int {
        return getAccount().businessInfo?.userType ?: 0
    }

    fun getLoginType(): LoginType {
        return loginType
    }

    /**
     * Any type other than NONE counts as logged in; it does not check that an account is loaded.
     */
    fun isLoggedIn(): Boolean {
        return getLoginType() != LoginType.NONE
    }

    /**
     * The debug setting from SharedPreferencesUtil wins over the server state; otherwise
     * vClubState must equal 2.
     */
    fun isVipUser(): Boolean {
        return SharedPreferencesUtil.isDebugSetVclub() || getVClubState() == 2
    }

    /**
     * A missing businessInfo or expiry gives 0, so in practice the nullable result is never null;
     * getLevel and getGrade behave the same way.
     */
    fun getVipExpiredTime(): Long? {
        return getAccount().businessInfo?.vipExpiredTime ?: 0
    }

    fun getVClubState(): Int {
        return getAccount().businessInfo?.vClubState ?: 0
    }

    fun getVClubYearState(): Int {
        return getAccount().businessInfo?.vClubYearState ?: 0
    }

    fun isUserVipActive(): Boolean {
        return getAccount().businessInfo?.userVipState == 2
    }

    fun isUserTypeTwo(): Boolean {
        return getUserType() == 2
    }

    /**
     * Both the year state and the club state must equal 2; a year state of 2 alone returns false.
     */
    fun isVClubYearMember(): Boolean {
        return getVClubYearState() == 2 && getVClubState() == 2
    }

    fun getFakedUin(): String {
        return getAccount().basicInfo?.fakedUin.orEmpty()
    }

    fun getFakedUinKey(): String {
        return FAKED_UIN_KEY
    }

    fun getAvatarBox(): String {
        return getAccount().businessInfo?.avatarBox.orEmpty()
    }

    fun setAvatarBox(value: String?) {
        getAccount().businessInfo?.avatarBox = value
    }

    fun getRechargeDesc(): String? {
        return getAccount().businessInfo?.rechargeDesc
    }

    fun getOpenId(): String? {
        return getAccount().basicInfo?.openid
    }

    fun getCurrentLoginType(): LoginType {
        return loginType
    }

    fun getLevel(): Int? {
        return getAccount().businessInfo?.level ?: 0
    }

    fun getGrade(): Int? {
        return getAccount().businessInfo?.grade ?: 0
    }

    fun getGradeText(): String? {
        return getAccount().businessInfo?.gradeText
    }

    /**
     * The business value is used unless it is null, even if it is empty; only then does it fall
     * back to basic info, and finally to an empty string.
     */
    fun getQqHead(): String {
        return getAccount().businessInfo?.qqHead ?: getAccount().basicInfo?.qqHead.orEmpty()
    }

    fun getNickName(): String {
        return getAccount().businessInfo?.nickName ?: getAccount().basicInfo?.nickName.orEmpty()
    }

    fun setNickName(value: String?) {
        getAccount().businessInfo?.nickName = value
    }

    fun setLoginType(loginType: LoginType) {
        this.loginType = loginType
    }

    fun setQqHead(value: String?) {
        getAccount().businessInfo?.qqHead = value
    }

    /**
     * The id depends on the login type; with NONE the result is an empty string.
     */
    fun getAppId(): String {
        if (isQqLogin()) return "YOUR_QQ_APP_ID"
        if (isWxLogin()) return "YOUR_WX_APP_ID"
        return ""
    }

    /**
     * Returns null when logged out; otherwise the faked uin must be numeric text for toLong, and
     * the XORed Long is turned back into a decimal string.
     */
    fun getEncodedUin(): String? {
        return if (isLoggedIn()) xorData(getFakedUin().toLong()).toString() else null
    }

    /**
     * XOR with a fixed constant reverses itself: x xor k xor k gives x again.
     */
    private fun xorData(data: Long): Long {
        val number = 1314520L
        return data.xor(number)
    }

    /**
     * A new map is built on each call. QQ sends type "4" and WX sends "2", both with uin, openid
     * and token, and those values may be null. Any other type sends only type "0" and uin "0".
     */
    fun getLoginParams(): Map<String, String?> {
        val loginParam = HashMap<String, String?>()
        if (loginType == LoginType.QQ) {
            loginParam[LOGIN_TYPE_KEY] = "4"
            loginParam[FAKED_UIN_KEY] = getFakedUin()
            loginParam[OPEN_ID_KEY] = getOpenId()
            loginParam[ACCESS_TOKEN_KEY] = getAccessToken()
        } else if (loginType == LoginType.WX) {
            loginParam[LOGIN_TYPE_KEY] = "2"
            loginParam[FAKED_UIN_KEY] = getFakedUin()
            loginParam[OPEN_ID_KEY] = getOpenId()
            loginParam[ACCESS_TOKEN_KEY] = getAccessToken()
        } else {
            loginParam[LOGIN_TYPE_KEY] = "0"
            loginParam[FAKED_UIN_KEY] = "0"
        }
        return loginParam
    }

    /**
     * Hands the activity to LoginImpl.checkLoginStatus and returns its result.
     */
    fun checkAuthorization(activity: Activity): Boolean {
        return LoginImpl.checkLoginStatus(activity)
    }

    /**
     * Returns at once when logged out. Otherwise it fetches "User/getAccount" with empty params on
     * the ThreadManager pool, and each outcome sends sendUserAccountChange with 0: success, error
     * -1003 or expired login, other failure, null response, or exception.
     */
    fun refreshAccountInfo(activity: Activity) {
        if (!isLoggedIn()) {
            return
        }
        ThreadManager.getThreadPool().execute {
            var userAccountInfoResponse: UserAccountInfoResponse? = null
            try {
                val params: HashMap<String, String> = HashMap()
                val url: String = RequestHelper.buildUrlWithParams("User/getAccount", params)
                userAccountInfoResponse = RequestHelper.getObject(
                    url,
                    UserAccountInfoResponse::class.java
                )
                if (userAccountInfoResponse != null) {
                    if (userAccountInfoResponse.isSuccess && userAccountInfoResponse.getData() != null) {
                        if (getLoginType()?.equals(LoginType.QQ) == true||getLoginType()?.equals(LoginType.WX) == true) {
                            BroadcastManager.sendUserAccountChange(ComicApplication.getInstance(), 0)
                        } else {
                            BroadcastManager.sendUserAccountChange(ComicApplication.getInstance(), 0)
                        }
                    } else if (userAccountInfoResponse.getErrorCode() == -1003 || userAccountInfoResponse.isLoginStateExpired) {
                        BroadcastManager.sendUserAccountChange(ComicApplication.getInstance(), 0)
                    } else {
                        BroadcastManager.sendUserAccountChange(ComicApplication.getInstance(), 0)
                    }
                } else {
                    BroadcastManager.sendUserAccountChange(ComicApplication.getInstance(), 0)
                }
            } catch (e: java.lang.Exception) {
                BroadcastManager.sendUserAccountChange(ComicApplication.getInstance(), 0)
            }
        }
    }

    /**
     * Runs on the IO dispatcher. Stored state changes only when the response data is non-null; a
     * null result is returned as is and touches nothing.
     */
    suspend fun fetchUserBusinessInfo(): UserBusinessInfo? = withContext(Dispatchers.IO) {

        val businessInfoResponse = (LoginImpl.getBusinessInfo())
        if (businessInfoResponse.data != null) {
            // With no stored business info or grade this is -1, which skips the level-up record.
            // Example: stored grade 3 and server grade 4 records the stored level as the level-up
            // starting point.
            val currentGrade =
                if (getAccount().businessInfo != null) getAccount().businessInfo?.grade
                    ?: -1 else -1
            val rGrade = businessInfoResponse.data?.grade ?: -1
            if (currentGrade >= 0 && currentGrade < rGrade) {
                SharedPreferencesUtil.setLevelUpFromNum(
                    (getAccount().businessInfo?.level ?: 0)
                )
            }

            // Compares (stored level ?: 0) with (server level ?: 0).
            if (getAccount().businessInfo != null && (getAccount().businessInfo?.level ?: 0) < (businessInfoResponse.data?.level ?: 0)) {
                // Needs an existing businessInfo, so the first load of business info never
                // requests publish permission.
                PublishPermissionManager.instance.requestPermission(true, null)
            }
            // This must run after the comparisons above, because they read the old business info.
            getAccount().setBusinessInfo(businessInfoResponse.data)
            saveAccount(getAccount())
            persistLoginType(getLoginType())
        }
        return@withContext businessInfoResponse.data
    }

    /**
     * Replaces only the account held by LoginImpl; writing it to storage is done by commitLogin.
     */
    fun saveAccount(ban: BaseAccountNew) {
        LoginImpl.account = ban
    }

    /**
     * A stored type of 1 restores QQ and 2 restores WX. Any other value, a missing bean or an
     * exception leaves the type as NONE.
     */
    fun restoreLogin(autoLoginFromSDK: Boolean = false) {
        try {
            when (SharedPreferencesUtil.getLoginType()) {
                1 -> {
                    SharedPreferencesUtil.setLastLoginType(1)
                    val loginBean = SharedPreferencesUtil.getLoginBean()
                    if (loginBean != null && loginBean != "") {
                        val ban = GsonUtil.fromJson(loginBean, BaseAccountNew::class.java)
                        // A bean that parses and passes check() is set as the account, written
                        // back by commitLogin, and its faked uin is cached under
                        // "recommend_history_uin".
                        if (ban != null && ban.check()) {
                            setLoginType(LoginType.QQ)
                            saveAccount(ban)
                            commitLogin()
                            CacheFacade.saveCache("recommend_history_uin", ban.basicInfo?.fakedUin)
                        } else {
                            // qq 登录老数据
                            setLoginType(LoginType.QQ)
                            // A stored QQ bean that fails to parse or check is logged out instead
                            // of restored.
                            logout()
                        }
                    } else {
                        setLoginType(LoginType.NONE)
                    }
                }
                2 -> {
                    SharedPreferencesUtil.setLastLoginType(2)
                    val loginBean = SharedPreferencesUtil.getLoginBean()
                    if (loginBean != null && loginBean != "") {
                        val ban = GsonUtil.fromJson(loginBean, BaseAccountNew::class.java)
                        if (ban != null && ban.check()) {
                            setLoginType(LoginType.WX)
                            saveAccount(ban)
                            commitLogin()
                            CacheFacade.saveCache("recommend_history_uin", ban.basicInfo?.fakedUin)
                        } else {
                            //将本地存储原来的老数据转换到新的登录数据
                            val wxAccountInfo = GsonUtil.fromJson(loginBean, WXAccount::class.java)
                            if (wxAccountInfo != null) {
                                setLoginType(LoginType.WX)
                                val account = wxAccountInfo.toBaseAccountNew()
                                saveAccount(account)
                                CacheFacade.saveCache("recommend_history_uin", wxAccountInfo.fakedUin)
                                persistLoginType(LoginType.WX)
                            } else {
                                setLoginType(LoginType.NONE)
                            }
                        }
                    } else {
                        setLoginType(LoginType.NONE)
                    }
                }
                else -> {
                    setLoginType(LoginType.NONE)
                }
            }
        } catch (e: Exception) {
            setLoginType(LoginType.NONE)
        }

        // Runs after every branch, but the refresh job and the Beacon report happen only when the
        // restore ended logged in; the report labels any non-QQ login "wechat".
        checkRefreshLogin()
        if (LoginManager.isLoggedIn()) {
            BeaconUtil.reportLoginSucceed(
                null,
                null,
                if (LoginManager.getLoginType() == LoginType.QQ) "qq" else "wechat",
                true
            )
        }
    }

    /**
     * Cancels any earlier job before launching, so repeated calls do not stack loops. When logged
     * out it does nothing and leaves an existing job running.
     */
    fun checkRefreshLogin() {
        if (LoginManager.isLoggedIn()) {
            refreshJob?.cancel()
            refreshJob = GlobalScope.launch(Dispatchers.Default) { loop() }
        }
    }

    /**
     * Refreshes the WX login state whatever the login type, waits two hours, then calls itself.
     * Cancelling refreshJob ends the loop at the delay.
     */
    suspend fun loop() {
        LoginImpl.refreshWxLoginState()
        delay(REFRESH_INTERVAL_MS)
        loop()
    }

    fun resetLogin() {
        LoginImpl.clearLoginState()
    }

    fun resetAll() {
        LoginImpl.clearUserData()
    }

    fun login(loginType: LoginType, ctx: Activity) {
        LoginImpl.doLogin(loginType, ctx)
    }

    fun logout() {
        LoginImpl.logout()
    }

    /**
     * Asks LoginImpl to write the current account to MMKV.
     */
    fun commitLogin() {
        LoginImpl.saveAccountToMmkv()
    }

    fun getAccessToken(): String? {
        return getAccount().basicInfo?.accessToken
    }

    fun getAccount(): BaseAccountNew {
        return LoginImpl.account
    }

    /**
     * Hands the type to LoginImpl.saveLoginState; the in-memory loginType is not changed here.
     */
    fun persistLoginType(loginType: LoginType) {
        LoginImpl.saveLoginState(loginType)
    }
}
