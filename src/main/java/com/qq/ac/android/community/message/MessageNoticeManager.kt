package com.qq.ac.android.community.message

import androidx.lifecycle.MutableLiveData
import com.qq.ac.android.bean.httpresponse.MsgNumResponse
import com.qq.ac.android.bean.httpresponse.UserReadInfoResponse
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.FeedBackModel
import com.qq.ac.android.model.MainModel
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.retrofit.RetrofitManager
import com.qq.ac.android.utils.SharedPreferencesUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The user's unread state, shared by the tabs and the user center: notice count or dot, feedback
 * replies, gift notices, this week's reading minutes and prize, and the new-user task state. Each
 * change is posted on its LiveData.
 */
object MessageNoticeManager {
    private const val FEED_BACK_KEY = "HAS_FEED_BACK_MSG"

    private val noticeUpdate = MutableLiveData<Boolean>()
    private val noticeLiveData = MutableLiveData<Boolean>()
    private val messageChangedLiveData = MutableLiveData<Boolean>()
    private val clearRedPointLiveData = MutableLiveData<Boolean>()
    private val newUserTaskState = MutableLiveData<NewUserTaskState>()

    private var noticeCount = 0
    private var redDot = false
    private var giftRedPoint = false
    private var readMinutes = -1
    private var prizeReceivable = false
    private var refreshFlag = false

    fun getNoticeUpdate() = noticeUpdate
    fun getNoticeLiveData() = noticeLiveData
    fun getMessageChangedLiveData() = messageChangedLiveData
    fun getClearRedPointLiveData() = clearRedPointLiveData
    fun getNewUserTaskState() = newUserTaskState

    fun hasNoticeCount() = noticeCount > 0
    fun getNoticeCount() = noticeCount
    fun hasRedDot() = redDot || giftRedPoint
    fun hasNewMessage() = SharedPreferencesUtil.getBoolean(FEED_BACK_KEY, false)
    fun hasUnreadMessage() = hasNoticeCount() || hasRedDot() || hasNewMessage()
    fun getReadMinutes() = readMinutes
    fun isPrizeReceivable() = prizeReceivable

    fun setGiftRedPoint(show: Boolean) {
        giftRedPoint = show
        notifyChanged()
    }

    /** With refresh on, the next red-point check also reloads the counts. */
    fun setRefreshFlag(refresh: Boolean) {
        refreshFlag = refresh
    }

    fun refreshAfterLogin() = refreshNotice()

    fun refreshNotice() {
        requestMessageCount()
        requestReadInfo()
        requestFeedBack()
        checkRedPoint()
    }

    fun requestMessageCount() {
        if (!LoginManager.isLoggedIn()) return
        MainModel().unreadState.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: MsgNumResponse ->
                noticeCount = response.data?.unreadCount ?: 0
                redDot = response.data?.redPoint == 2
                notifyChanged()
            }, { it.printStackTrace() })
    }

    private fun requestReadInfo() {
        if (!LoginManager.isLoggedIn()) return
        MainModel().userReadInfo.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: UserReadInfoResponse ->
                readMinutes = response.readDuration
                prizeReceivable = response.hasPrize()
                noticeLiveData.value = true
            }, { it.printStackTrace() })
    }

    private fun requestFeedBack() {
        if (!LoginManager.isLoggedIn()) return
        FeedBackModel().checkFeedBackNotice().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notifyChanged() }, { })
    }

    /** Asks for the new-user task state; a pending refresh reloads the counts too. */
    fun checkRedPoint() {
        if (!LoginManager.isLoggedIn()) return
        if (refreshFlag) {
            refreshFlag = false
            requestMessageCount()
        }
        val service = RetrofitManager.getRetrofit().create(NewUserTaskService::class.java)
        // The service is a Java interface with the continuation as its last parameter, so the call
        // hands it over explicitly.
        RetrofitExecutor.execute({
            suspendCoroutineUninterceptedOrReturn<Response<NewUserTaskState>?> { service.getNewUserTaskState(it) }
        }, object : Callback<NewUserTaskState> {
            override fun onSuccess(response: Response<NewUserTaskState>) {
                response.data?.let { newUserTaskState.value = it }
            }

            override fun onFailure(response: Response<NewUserTaskState>?, throwable: Throwable?) {
            }
        })
    }

    /** The user read the feedback replies. */
    fun markRead() {
        SharedPreferencesUtil.putBoolean(FEED_BACK_KEY, false)
        FeedBackModel().clearReadState().subscribeOn(Schedulers.io()).subscribe({ }, { })
        notifyChanged()
    }

    /** On logout: nothing is unread any more. */
    fun clearAll() {
        noticeCount = 0
        redDot = false
        giftRedPoint = false
        readMinutes = -1
        prizeReceivable = false
        SharedPreferencesUtil.putBoolean(FEED_BACK_KEY, false)
        clearRedPointLiveData.value = true
        notifyChanged()
    }

    private fun notifyChanged() {
        noticeUpdate.value = true
        noticeLiveData.value = true
        messageChangedLiveData.value = true
    }
}
