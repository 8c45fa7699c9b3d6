/*
 * Routes user-related calls from a hybrid web page to native handlers and returns each result as
 * JSON, parsed into the generic type T. invoke picks a handler by method name. Retired names get
 * an invalid-interface response and unknown names get a version-unsupported one. Synchronous
 * handlers build an org.json object, turn it into T with fastjson JSON.parse and return it.
 * Network-backed handlers (add, remove and check collect, follow, comic lookup) return null at
 * once and later pass the JSON string, with the caller's vararg arguments, to the subclass's
 * callbackAsync. Success uses status 2, and most success payloads carry a key that is the MD5 of
 * "User|<action>|faked uin|timestamp".
 */
package com.qq.ac.android.library.common.hybride.user

import android.content.ContentValues
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject as FastJsonObject
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.bean.httpresponse.ComicResponse
import com.qq.ac.android.bean.httpresponse.UserComicInfoResponse
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.db.facade.BehaviorFacade
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.db.facade.CartoonFacade
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.ThreadManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.BookshelfModel
import com.qq.ac.android.model.RelationshipModel
import com.qq.ac.android.presenter.WorksDetailPresenter
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.Md5Utils
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.ThirdPartyAuthUtil
import com.qq.ac.android.utils.TimeUtil
import com.qq.ac.android.view.activity.LoginActivity
import com.qq.ac.android.view.activity.MainActivity
import com.qq.ac.android.view.fragment.dialog.SigninDialog
import com.qq.ac.websoc.util.WebSocUtils
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 大部分接口已经废弃
 */
abstract class AUser<T> : WebInterfaceHelper(), IUserInterface<T> {

    /**
     * Login-type codes that GetUserInfo reports: 2 for WeChat and 4 for QQ. They are not the 1/2
     * values openLogin reads, which choose a login button to hide.
     */
    val loginTypeWeixin = 2
    val loginTypeQq = 4

    /**
     * params may be null, and each handler checks its own keys. args is forwarded only to the
     * asynchronous handlers, which hand it back to callbackAsync so the answer reaches the right
     * page callback. An unmatched name returns buildVersionUnsupportedResponse cast straight to T,
     * without the JSON.parse round trip the other branches use.
     */
    override operator fun invoke(methodName: String?, params: FastJsonObject?, vararg args: Any): T? {
        return when (methodName) {
            "AddCollect" -> addCollect(params, *args)
            "RemoveCollect" -> removeCollect(params, *args)
            "UserCenter" -> openUserCenter()
            "HasWatchAnimation_v2" -> hasWatchAnimation(params)
            "HasWatchLive_v2" -> JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "HasCollect" -> hasCollect(params, *args)
            "HasTopicInComic_v2" -> queryTopicComicsByParams(params)
            "HasTopicInLeague_v2" -> JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "HasComment" -> hasComment(params)
            "HasSign" -> hasSign()
            "HasShareLive" -> JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "HasShareComic_v2" -> hasShareComic(params)
            "HasFollowLeague" -> JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "HasReadComic_v2" -> hasReadComic(params)
            "AddTopicInComic" -> addTopicInComic(params, *args)
            "AddTopicInLeague" -> JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "PopUpSignDialog" -> popUpSignDialog()
            "GetUserInfo" -> getUserInfo(params, *args)
            "GetCollect" -> getCollectList()
            "HasLogin" -> hasLogin()
            "Login" -> login(params)
            "GetReadDuration" -> getReadDuration()
            "UpdateCollect" -> updateCollect(params)
            "UpdateHistory" -> updateHistory(params)
            "FollowHost" -> followHost(params, *args)
            "VisitorCenter" -> visitorCenter(params)
            "ComicListOnWait" -> JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "SendGiftOfReadTicket" -> sendGiftOfReadTicket(params)
            "TodayTask" -> todayTask()
            "ComicMonthTicketDetail" -> comicMonthTicketDetail(params, *args)
            else -> buildVersionUnsupportedResponse() as T?
        }
    }

    /**
     * 添加收藏
     */
    private fun addCollect(params: FastJsonObject?, vararg callbacks: Any): T? {
        // Parameters are checked before login, so a logged-out call that lacks content_id or type
        // gets the empty-param response. On the accepted path this returns null, and the page gets
        // its answer later through callbackAsync.
        return if (hasContentIdAndType(params)) {
            if (isLoggedIn()) {
                val contentId = params!!.getString("content_id")
                val type = params.getIntValue("type")
                addCollectRemote(contentId, type, *callbacks)
                null
            } else {
                JSON.parse(buildNotLoggedInResponse().toString()) as T?
            }
        } else {
            JSON.parse(buildEmptyParamResponse().toString()) as T?
        }
    }

    // 提交收藏，错误码3表示已收藏，同样按成功返回
    private fun addCollectRemote(contentId: String, type: Int, vararg callbacks: Any) {
        // The request runs on an IO thread and the reply is handled on the main thread. The zero
        // values are passed exactly as given.
        BookshelfModel().addCollection(contentId, type, 0, 0, 0, 0, 0L)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BaseResponse> { response ->
                    try {
                        var obj = JSONObject()
                        // Besides a successful reply, error code 3 is also turned into status 2
                        // "收藏成功", so adding an item the shelf already holds still looks successful
                        // to the page.
                        if (response != null && response.isSuccess || response.errorCode == 3) {
                            obj.put("status", 2)
                            obj.put("msg", "收藏成功")
                            val data = JSONObject()
                            data.put("content_id", contentId)
                            // Example: the key is the MD5 of "User|AddCollect|<faked uin>|<current
                            // timestamp>", so two calls a moment apart get different keys.
                            val resultKey = Md5Utils.getStringMd5("User|AddCollect|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                            data.put("key", resultKey)
                            obj.put("data", data)
                        } else {
                            obj = buildFailedResponse("收藏失败")
                        }
                        // The page is called back before the beacon report, so an exception thrown
                        // while reporting, which the catch swallows, cannot keep the answer from
                        // reaching the page.
                        callbackAsync(obj.toString(), *callbacks)
                        // Reporting happens only when the top activity implements IReport, because
                        // the page id comes from that interface.
                        if (ActivitiesManager.getTopActivity() is IReport) {
                            BeaconUtil.addCollect((ActivitiesManager.getTopActivity() as IReport).getReportPageId(), contentId, "")
                        }
                    } catch (e: Exception) {
                        // ignore it
                    }
                }, Action1<Throwable> {
                    // A thrown error from the request gets the same "收藏失败" failed response as a
                    // rejected reply.
                    try {
                        val obj = buildFailedResponse("收藏失败")
                        callbackAsync(obj.toString(), *callbacks)
                    } catch (e: Exception) {
                        // ignore it
                    }
                })
    }

    /**
     * 删除收藏
     */
    private fun removeCollect(params: FastJsonObject?, vararg callbacks: Any): T? {
        // Uses the same parameter check, then login check, as addCollect. The result is delivered
        // asynchronously, and null is returned here.
        return if (hasContentIdAndType(params)) {
            if (isLoggedIn()) {
                val contentId = params!!.getString("content_id")
                val type = params.getIntValue("type")
                removeCollectRemote(contentId, type, *callbacks)
                null
            } else {
                JSON.parse(buildNotLoggedInResponse().toString()) as T?
            }
        } else {
            JSON.parse(buildEmptyParamResponse().toString()) as T?
        }
    }

    // 删除远端收藏，并按类型清理本地收藏记录
    private fun removeCollectRemote(contentId: String, type: Int, vararg callbacks: Any) {
        // Deletes on the server first. Local shelf records are touched only after a successful
        // reply.
        BookshelfModel().delCollection(contentId, type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BaseResponse> { response ->
                    try {
                        var obj = JSONObject()
                        // Unlike the add path, no error code is accepted as success here.
                        if (response != null && response.isSuccess) {
                            obj.put("status", 2)
                            obj.put("msg", "删除成功")
                            val data = JSONObject()
                            data.put("content_id", contentId)
                            val resultKey = Md5Utils.getStringMd5("User|RemoveCollect|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                            data.put("key", resultKey)
                            obj.put("data", data)
                        } else {
                            obj = buildFailedResponse("删除失败")
                        }
                        // Local cleanup by type: 1 and 4 both clear the comic favorite, 2 the
                        // cartoon collection and 3 the novel collection. Any other type changes
                        // nothing locally but still reports success when the server accepted it.
                        if (response != null && response.isSuccess) when (type) {
                            1 -> ComicFacade.deleteFavorite(contentId)
                            2 -> CartoonFacade.removeCollection(contentId)
                            3 -> NovelCollectionFacade.INSTANCE.remove(contentId)
                            4 -> ComicFacade.deleteFavorite(contentId)
                        }
                        // The callback runs after local cleanup, so when the page hears of success
                        // the local records are already gone.
                        callbackAsync(obj.toString(), *callbacks)
                        if (ActivitiesManager.getTopActivity() is IReport) {
                            BeaconUtil.removeCollect((ActivitiesManager.getTopActivity() as IReport).getReportPageId(), contentId, "")
                        }
                    } catch (e: Exception) {
                        // ignore it
                    }
                }, Action1<Throwable> {
                    try {
                        val obj = buildFailedResponse("删除失败")
                        callbackAsync(obj.toString(), *callbacks)
                    } catch (e: Exception) {
                        // ignore it
                    }
                })
    }

    /**
     * 关注/取消关注主播
     */
    private fun followHost(params: FastJsonObject?, vararg callbacks: Any): T? {
        // Both uin and isFollow must be present. A true isFollow follows and anything else
        // unfollows. null is returned immediately, and the outcome arrives through callbackAsync.
        return if (params != null && params.containsKey("uin") && params.containsKey("isFollow")) {
            val uin = params.getString("uin")
            val isFollow = params.getBoolean("isFollow")
            if (isFollow) {
                followHostRemote(params, uin, callbacks)
            } else {
                unfollowHost(uin, callbacks)
            }
            null
        } else {
            JSON.parse(buildEmptyParamResponse().toString()) as T?
        }
    }

    /**
     * The page's type value is passed to addFollow as the follow source. On success the page is
     * called back first and then the uin is recorded with RelationshipUtil.addFollowed. Failures
     * put the server error code or the exception message into msg.
     */
    private fun followHostRemote(params: FastJsonObject, uin: String, callbacks: Array<out Any>) {
        val source = params.getInteger("type")
        RelationshipModel().addFollow(uin, source)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BaseResponse> { response ->
                    if (response.isSuccess) {
                        callbackAsync(buildSuccessResponse("关注成功").toString(), *callbacks)
                        RelationshipUtil.addFollowed(uin)
                    } else {
                        callbackAsync(buildFailedResponse("关注失败 code=" + response.errorCode).toString(), *callbacks)
                    }
                }, Action1<Throwable> { e ->
                    callbackAsync(buildFailedResponse("关注失败 err=" + e.message).toString(), *callbacks)
                })
    }

    /**
     * Mirror of followHostRemote using delFollow. A successful reply also removes the uin through
     * RelationshipUtil.removeFollowed.
     */
    private fun unfollowHost(uin: String, callbacks: Array<out Any>) {
        RelationshipModel().delFollow(uin)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BaseResponse> { response ->
                    if (response.isSuccess) {
                        callbackAsync(buildSuccessResponse("取消关注成功").toString(), *callbacks)
                        RelationshipUtil.removeFollowed(uin)
                    } else {
                        callbackAsync(buildFailedResponse("取消关注失败 code=" + response.errorCode).toString(), *callbacks)
                    }
                }, Action1<Throwable> { e ->
                    callbackAsync(buildFailedResponse("取消关注失败 err=" + e.message).toString(), *callbacks)
                })
    }

    /**
     * Writes nothing itself. It broadcasts a shelf refresh for the type ("1" and "4" refresh the
     * comic shelf, "2" the cartoon shelf, "3" the novel shelf, any other value none) and echoes
     * main_id and type back with a key. Any logged-in call gets status 2. Null params put null
     * main_id and type into data.
     */
    private fun updateCollect(params: FastJsonObject?): T? {
        return if (isLoggedIn()) {
            val ids = params?.getString("main_id")
            val type = params?.getString("type")
            when (type) {
                "1" -> BroadcastManager.sendComocShelfRefresh()
                "2" -> BroadcastManager.sendCartoonShelfRefresh()
                "3" -> BroadcastManager.sendNovelShelfRefresh()
                "4" -> BroadcastManager.sendComocShelfRefresh()
            }
            val obj = JSONObject()
            obj.put("status", 2)
            obj.put("msg", "更新收藏记录成功")
            val data = JSONObject()
            data.put("main_id", ids)
            data.put("type", type)
            val resultKey = Md5Utils.getStringMd5("User|UpdateCollect|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
            data.put("key", resultKey)
            obj.put("data", data)
            JSON.parse(obj.toString()) as T?
        } else {
            JSON.parse(buildNotLoggedInResponse().toString()) as T?
        }
    }

    /**
     * main_id and sub_id must both be non-empty. Only type "4" triggers work, a works-detail load
     * that also needs offset. Every other type just echoes main_id, sub_id, type and offset back
     * with status 2 and a key.
     */
    private fun updateHistory(params: FastJsonObject?): T? {
        val ids = params?.getString("main_id")
        val chapterId = params?.getString("sub_id")
        val type = params?.getString("type")
        val offset = params?.getString("offset")
        return if (!TextUtils.isEmpty(ids) && !TextUtils.isEmpty(chapterId)) {
            when (type) {
                "4" -> {
                    val worksDetailPresenter = WorksDetailPresenter()
                    // 加载章节
                    if (ids != null) {
                        if (chapterId != null) {
                            if (offset != null) {
                                // Inside this branch type is always the literal "4", and ids,
                                // chapterId and offset are non-null.
                                worksDetailPresenter.loadWorksDetail(type, ids, chapterId, offset)
                            } else {
                                return JSON.parse(buildEmptyParamResponse().toString()) as T?
                            }
                        } else {
                            return JSON.parse(buildEmptyParamResponse().toString()) as T?
                        }
                    } else {
                        return JSON.parse(buildEmptyParamResponse().toString()) as T?
                    }
                }
            }
            val obj = JSONObject()
            obj.put("status", 2)
            obj.put("msg", "提交历史记录假写成功")
            val data = JSONObject()
            data.put("main_id", ids)
            data.put("sub_id", chapterId)
            data.put("type", type)
            data.put("offset", offset)
            val resultKey = Md5Utils.getStringMd5("User|UpdateHistory|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
            data.put("key", resultKey)
            obj.put("data", data)
            JSON.parse(obj.toString()) as T?
        } else {
            JSON.parse(buildEmptyParamResponse().toString()) as T?
        }
    }

    /**
     * 获取收藏列表
     */
    private fun getCollectList(): T? {
        // Reads only comic favorites from ComicFacade, not cartoon or novel collections. A null or
        // empty list gives the "没有收藏记录" error response instead of an empty string.
        var obj = JSONObject()
        try {
            val history = ComicFacade.getFavoriteComicIds()
            if (history == null || history.isEmpty()) {
                obj = buildErrorResponse("没有收藏记录")
            } else {
                // A comma follows every id except the last. For example, ids [101, 202] become
                // "101,202" with no trailing comma.
                val sb = StringBuffer()
                for (i in history.indices) {
                    sb.append(history[i])
                    if (i != history.size - 1) {
                        sb.append(',')
                    }
                }
                obj.put("status", 2)
                obj.put("msg", "收藏列表")
                val data = JSONObject()
                data.put("comic_id", sb.toString())
                val resultKey = Md5Utils.getStringMd5("User|GetCollect|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                data.put("key", resultKey)
                obj.put("data", data)
            }

        } catch (e: JSONException) {
            // ignore
        }
        // A JSONException during building leaves obj with whatever fields were already set, and
        // that partial object is returned.
        return JSON.parse(obj.toString()) as T?
    }

    /**
     * 唤起登录窗口
     *
     * @param loginType 1 隐藏微信登录，2 隐藏QQ登录
     */
    private fun openLogin(loginType: Int): JSONObject {
        // The top activity is both the starting context and the page the login screen opens over.
        // loginType 1 hides WeChat login and 2 hides QQ login; 0 or any other value leaves both
        // buttons. Status 2 is returned as soon as the activity is started, without waiting for
        // the login result.
        val activity = ActivitiesManager.getTopActivity()
        val intent = Intent(activity, LoginActivity::class.java)
        if (loginType == 1) {
            intent.putExtra("BOOLEAN_CONTAIN_WEIXIN_LOGIN", false)
        }
        if (loginType == 2) {
            intent.putExtra("BOOLEAN_CONTAIN_QQ_LOGIN", false)
        }
        UIHelper.startIntent(activity, intent)
        val obj = JSONObject()
        try {
            obj.put("status", 2)
            obj.put("msg", "呼起成功")
        } catch (e: JSONException) {
            // ignore it
        }
        return obj
    }

    private fun login(params: FastJsonObject?): T? {
        // A missing login_type becomes 0, which opens the login screen with both options shown.
        val loginType = if (params != null && params.containsKey("login_type")) params.getIntValue("login_type") else 0
        return JSON.parse(openLogin(loginType).toString()) as T?
    }

    private fun popUpSignDialog(): T? {
        // The dismiss listener is empty, so closing the dialog sends nothing back to the page. The
        // response is returned right after the dialog is asked to show, and the 3 is passed as
        // given.
        DialogHelper.showSigninDialog(ActivitiesManager.getTopActivity(), SigninDialog.OnSignDialogDisminnListener { }, 3)
        val resultKey = Md5Utils.getStringMd5("User|PopUpSignDialog|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
        return JSON.parse(buildSuccessWithKeyResponse("呼起成功", resultKey).toString()) as T?
    }

    /**
     * 查询用户是否在对应话题中发表过评论
     *
     * @param callbackParams 话题id数组
     */
    private fun queryCommentedComics(callbackParams: Array<String>?): T? {
        // Needs login first, then a non-empty id array. Each id is looked up among BehaviorFacade
        // type-4 records. A match adds topic_id, comment_id (from extend) and time, and ids
        // without a record are skipped. Example: ids ["a","b"] where only "b" has a record give a
        // one-entry list with status 2. If no id matches, the "今日尚未评论" error is returned.
        var comments = JSONObject()
        try {
            if (LoginManager.isLoggedIn()) {
                if (callbackParams == null || callbackParams.isEmpty()) {
                    comments = buildEmptyParamResponse()
                } else {
                    val list = JSONArray()
                    var hasNoneComment = true
                    for (i in callbackParams.indices) {
                        val comment2 = BehaviorFacade.getBehaviorType4(callbackParams[i])
                        if (comment2 != null) {
                            val comment = JSONObject()
                            comment.put("topic_id", comment2.unionId)
                            comment.put("comment_id", comment2.extend)
                            comment.put("time", comment2.updateTime)
                            list.put(comment)
                            hasNoneComment = false
                        }
                    }
                    if (hasNoneComment) {
                        comments = buildErrorResponse("今日尚未评论")
                    } else {
                        val data = JSONObject()
                        data.put("list", list)
                        var resultKey = Md5Utils.getStringMd5("User|HasCommentInComic|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                        data.put("key", resultKey)
                        comments.put("status", 2)
                        comments.put("msg", "已经评论")
                        comments.put("data", data)
                    }
                }
            } else {
                comments = buildNotLoggedInResponse()
            }
        } catch (e: JSONException) {
            // ignore
        }

        // Casts to non-null T even though the declared return type allows null.
        return JSON.parse(comments.toString()) as T
    }

    /**
     * 跳转到UserCenter
     */
    private fun openUserCenter(): T? {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity in the task forward
        // instead of stacking a new one. GO_USER_CENTER is set to true on the intent.
        val intent = Intent()
        val activity = ActivitiesManager.getTopActivity()
        intent.setClass(activity, MainActivity::class.java)
        intent.putExtra("GO_USER_CENTER", true)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        UIHelper.startIntent(activity, intent)
        val obj = buildSuccessResponse("呼起成功")
        return JSON.parse(obj.toString()) as T?
    }

    /**
     * 跳转到用户中心(uin加密)
     */
    private fun visitorCenter(params: FastJsonObject?): T? {
        // A missing uin key gives the empty-param response here. A present but empty uin gets the
        // same response from the inner check.
        if (null == params || !params.containsKey("uin")) {
            return JSON.parse(buildEmptyParamResponse().toString()) as T?
        }
        val uin = params.getString("uin")
        var obj = JSONObject()
        try {
            if (!StringUtil.isEmptyOrNullString(uin)) {
                // The parsed number is XORed with a fixed constant, and the decimal string of that
                // result, not the raw uin, is what openUserCard receives. Any exception on this
                // path becomes a failed response carrying the exception text.
                val uinLong = StringUtil.parseLongOrZero(uin)
                val uinEncodeStr = (uinLong xor 0x140ED8).toString()
                UIHelper.openUserCard(ActivitiesManager.getTopActivity(), uinEncodeStr)
                obj = buildSuccessResponse("跳转成功")
            } else {
                obj = buildEmptyParamResponse()
            }

        } catch (e: Exception) {
            obj = buildFailedResponse(e.toString())
        }

        return JSON.parse(obj.toString()) as T?
    }

    /**
     * 查询账户在对应的帖子下是否已经发表过评论
     *
     * @param params
     * @return
     */
    private fun hasComment(params: FastJsonObject?): T? {
        // The list string is split by splitParams. Without topic_id_list, null is passed on, which
        // a logged-in caller gets back as the empty-param response.
        return if (null != params && params.containsKey("topic_id_list")) {
            val topicIdList = params.getString("topic_id_list")
            val parseParams = splitParams(topicIdList!!)
            queryCommentedComics(parseParams)
        } else {
            queryCommentedComics(null)
        }
    }

    /**
     * 获取用户的登录信息
     */
    private fun hasLogin(): T? {
        // Only the key is built here. The login-state fields come from buildLoginInfoResponse.
        val resultKey = Md5Utils.getStringMd5("User|HasLogin|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
        return JSON.parse(buildLoginInfoResponse(resultKey).toString()) as T?
    }

    /**
     * 查询content_id对应的作品是否已在收藏中，结果通过回调返回
     */
    private fun hasCollect(params: FastJsonObject?, vararg callbacks: Any): T? {
        // Both content_id and type must be present, but only contentId goes to the remote check.
        // checkCollectRemote always returns null, so the real answer comes through callbackAsync.
        return if (hasContentIdAndType(params)) {
            if (isLoggedIn()) {
                val contentId = params!!.getString("content_id")
                val type = params.getIntValue("type")
                checkCollectRemote(contentId, *callbacks)
            } else {
                JSON.parse(buildNotLoggedInResponse().toString()) as T?
            }
        } else {
            JSON.parse(buildEmptyParamResponse().toString()) as T?
        }
    }

    /**
     * Checks only that the keys exist. Their values may still be null.
     */
    private fun hasContentIdAndType(params: FastJsonObject?): Boolean {
        return null != params && params.containsKey("content_id") && params.containsKey("type")
    }

    //查询收藏记录
    private fun checkCollectRemote(contentId: String, vararg callbacks: Any): T? {
        // Status 2 needs a successful reply with isFavorite true. A successful reply with
        // isFavorite false gives the "暂未收藏" error, and a thrown error gives the "查询失败" failed
        // response, so the page can tell not-collected apart from a failed query.
        BookshelfModel().getCollectInfo(contentId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<UserComicInfoResponse> { response ->
                    try {
                        var obj = JSONObject()
                        if (response != null && response.isSuccess && response.isFavorite) {
                            obj.put("status", 2)
                            obj.put("msg", "已在收藏中")
                            val data = JSONObject()
                            data.put("content_id", contentId)
                            val resultKey = Md5Utils.getStringMd5("User|HasCollect|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                            data.put("key", resultKey)
                            obj.put("data", data)
                        } else {
                            obj = buildErrorResponse("暂未收藏")
                        }
                        callbackAsync(obj.toString(), *callbacks)
                    } catch (e: Exception) {
                        // ignore it
                    }
                }, Action1<Throwable> {
                    try {
                        val obj = buildFailedResponse("查询失败")
                        callbackAsync(obj.toString(), *callbacks)
                    } catch (e: Exception) {
                        // ignore it
                    }
                })
        return null
    }


    /**
     * Two cache entries are read. Each counts only if its update_time is at or after today's start
     * time, so values written before today report 0.
     */
    private fun getReadDuration(): T? {
        if (!LoginManager.isLoggedIn()) {
            return JSON.parse(buildNotLoggedInResponse().toString()) as T?
        }
        var obj = JSONObject()
        try {
            var duration: Long = 0
            var count = 0
            // Duration is returned in whatever unit the cached value was stored in.
            var cache: ContentValues? = CacheFacade.getCacheValues("USER_READ_TIME")
            if (null != cache) {
                val updateTime = cache!!.getAsLong("update_time")!!
                if (updateTime >= TimeUtil.getTodayStartTime()) {
                    duration = cache!!.getAsLong("value")!!
                }
            }
            cache = CacheFacade.getCacheValues("USER_READ_COMICS")
            if (null != cache) {
                val updateTime = cache!!.getAsLong("update_time")!!
                if (updateTime >= TimeUtil.getTodayStartTime()) {
                    var temp: String? = cache!!.getAsString("value")
                    // Count is the number of comma-separated pieces after trailing empty pieces
                    // are dropped. Example: "11,22,33," splits to ["11","22","33",""], drops the
                    // last, and gives 3. An empty piece in the middle, as in "11,,22", still
                    // counts, which also gives 3.
                    val split = temp!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    count = split.size
                }
            }
            obj.put("status", 2)
            obj.put("msg", "获取阅读时长成功")
            val data = JSONObject()
            data.put("duration", duration)
            data.put("count", count)
            val resultKey = Md5Utils.getStringMd5("User|GetReadDuration|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
            data.put("key", resultKey)
            obj.put("data", data)
        } catch (e: JSONException) {
            obj = buildFailedResponse(e.toString())

        }

        return JSON.parse(obj.toString()) as T?

    }

    // 获取用户信息
    private fun getUserInfo(params: FastJsonObject?, vararg callbacks: Any): T? {
        // Fields come straight from LoginManager. login_type is 4 for QQ, 2 for WeChat, and left
        // out when neither matches. data_sign is added only when the page sends channel_id.
        if (!LoginManager.isLoggedIn()) {
            return JSON.parse(buildNotLoggedInResponse().toString()) as T
        }
        val obj = JSONObject()
        val info = JSONObject()
        info.put("appid", LoginManager.getAppId())
        info.put("openid", LoginManager.getOpenId())
        info.put("access_token", LoginManager.getAccessToken())
        if (LoginManager.isQqLogin()) {
            info.put("login_type", loginTypeQq)
        } else if (LoginManager.isWxLogin()) {
            info.put("login_type", loginTypeWeixin)
        }
        info.put("nick_name", LoginManager.getNickName())
        info.put("head_pic", LoginManager.getQqHead())
        if (params != null && params.containsKey("channel_id")) {
            // The string template turns any stored value into text, so a numeric 12 becomes "12"
            // before the secret lookup.
            val channelId = "${params.get("channel_id")}"
            // The signed string joins access token, appid, nickname, openid, head picture and the
            // channel's secret in that order. Changing the order or the set of fields changes the
            // resulting sign.
            val temp = (LoginManager.getAccessToken() + LoginManager.getAppId() + LoginManager.getNickName()
                    + LoginManager.getOpenId() + LoginManager.getQqHead()) + ThirdPartyAuthUtil.instance.getSecretByChannelId(channelId)
            info.put("data_sign", WebSocUtils.getSign(temp))
        }
        obj.put("status", 2)
        obj.put("data", info)
        obj.put("msg", "获取成功")

        return JSON.parse(obj.toString()) as T?
    }


    /**
     * 查询用户是否分享过对应的漫画
     *
     * @param callbackParams 漫画id数组
     */
    private fun queryShareComics(callbackParams: Array<String>?): T? {
        // Same flow as queryCommentedComics, but it reads type-10 records and reports only
        // comic_id and time for each match. No match gives the "没有分享记录" error.
        var comments = JSONObject()
        try {
            if (LoginManager.isLoggedIn()) {
                if (callbackParams == null || callbackParams.isEmpty()) {
                    comments = buildEmptyParamResponse()
                } else {
                    val list = JSONArray()
                    var hasNoneComment = true
                    for (i in callbackParams.indices) {
                        val comment2 = BehaviorFacade.getBehaviorType10(callbackParams[i])
                        if (comment2 != null) {
                            val comment = JSONObject()
                            // comic_id
                            comment.put("comic_id", comment2.unionId)
                            comment.put("time", comment2.updateTime)
                            list.put(comment)
                            hasNoneComment = false
                        }
                    }
                    if (hasNoneComment) {
                        comments = buildErrorResponse("没有分享记录")
                    } else {
                        val data = JSONObject()
                        data.put("list", list)
                        val resultKey = Md5Utils.getStringMd5("User|HasShareComic|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                        data.put("key", resultKey)
                        comments.put("status", 2)
                        comments.put("msg", "已经分享")
                        comments.put("data", data)
                    }
                }
            } else {
                comments = buildNotLoggedInResponse()
            }
        } catch (e: JSONException) {
            // ignore
        }

        return JSON.parse(comments.toString()) as T
    }

    /**
     * 查询回调数组所拥有的回报
     * 已经分享
     *
     * @param params
     * @return
     */
    private fun hasShareComic(params: FastJsonObject?): T? {
        // comic_id_list is split by splitParams. Without it, null is passed, which a logged-in
        // caller gets back as the empty-param response.
        return if (null != params && params.containsKey("comic_id_list")) {
            val topicIdList = params.getString("comic_id_list")
            val parseParams = splitParams(topicIdList!!)
            queryShareComics(parseParams)
        } else {
            queryShareComics(null)
        }
    }

    /**
     * 查询回调数组所拥有的回报
     * 已经阅读
     *
     * @param params
     * @return
     */
    private fun hasReadComic(params: FastJsonObject?): T? {
        // Two paths. With comic_id_list, each split id is looked up among type-1 records and
        // reported with comic_id, chapter_id (from extend) and time. Without the list, one lookup
        // is made with a null id, so at most one record is returned.
        if(params != null && params.containsKey("comic_id_list")) {
            val comicIds = params.getString("comic_id_list");
            val parseParams = splitParams(comicIds!!);
            var comments = JSONObject();
            try {
                // In this path login is checked after the list has been split, and the
                // not-logged-in response is returned directly from inside the try.
                if(!LoginManager.isLoggedIn()) {
                    return JSON.parse(buildNotLoggedInResponse().toString()) as T?;
                }
                if(parseParams == null || parseParams.isEmpty()) {
                    comments = buildEmptyParamResponse();
                }else {
                    val list = JSONArray();
                    var hasNoneComment = true;
                    for(i in parseParams.indices) {
                        var comment2 = BehaviorFacade.getBehaviorType1(parseParams.get(i));
                        if(comment2 != null) {
                            var comment = JSONObject();
                            comment.put("comic_id", comment2.unionId);
                            comment.put("chapter_id", comment2.extend);
                            comment.put("time", comment2.updateTime);
                            list.put(comment);
                            hasNoneComment = false;
                        }
                    }
                    if(hasNoneComment) {
                        comments = buildErrorResponse("没有阅读记录");
                    }else {
                        val data = JSONObject();
                        data.put("list", list);
                        val resultKey = Md5Utils.getStringMd5("User|HasReadComic|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                        data.put("key", resultKey);
                        comments.put("status", 2);
                        comments.put("msg", "已经阅读");
                        comments.put("data", data);
                    }
                }
            }catch (e: JSONException) {
                // ignore
            }

            // This path catches only JSONException, while the no-list path below turns any
            // Exception into a failed response carrying its text.
            return JSON.parse(comments.toString()) as T?;
        }else {
            var comments = JSONObject();
            try {
                if(LoginManager.isLoggedIn()) {
                    val list = JSONArray();
                    var hasNoneComment = true;
                    // The single lookup passes null as the id, so the result depends on how
                    // BehaviorFacade handles that.
                    var comment2 = BehaviorFacade.getBehaviorType1(null);
                    if(comment2 != null) {
                        var comment = JSONObject();
                        comment.put("comic_id", comment2.unionId);
                        comment.put("chapter_id", comment2.extend);
                        comment.put("time", comment2.updateTime);
                        list.put(comment);
                        hasNoneComment = false;
                    }
                    if(hasNoneComment) {
                        comments = buildErrorResponse("没有阅读记录");
                    }else {
                        val data = JSONObject();
                        data.put("list", list);
                        val resultKey = Md5Utils.getStringMd5("User|HasReadComic|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                        data.put("key", resultKey);
                        comments.put("status", 2);
                        comments.put("msg", "已经阅读");
                        comments.put("data", data);
                    }
                }else {
                    comments = buildNotLoggedInResponse();
                }
            }catch (e: Exception) {
                comments = buildFailedResponse(e.toString());
            }
            return JSON.parse(comments.toString()) as T?;
        }
    }

    /**
     * 查询回调数组所拥有的回报
     * 已经发表话题
     *
     * @param params
     * @return
     */
    private fun queryTopicComicsByParams(params: FastJsonObject?): T? {
        // Reads comic_id_list; without it, null reaches queryTopicComics and a logged-in caller
        // gets the empty-param response.
        if(null != params && params.containsKey("comic_id_list")) {
            val topicIdList = params.getString("comic_id_list")
            val parseParams = splitParams(topicIdList!!);
            return queryTopicComics(parseParams);
        }else {
            return queryTopicComics(null);
        }
    }

    /**
     * Uses type-7 records. unionId is reported as comic_id and extend as topic_id. If no id
     * matches, the "没有发表话题记录" error is returned.
     */
    private fun queryTopicComics(callbackParams: Array<String>?): T? {
        var comments = JSONObject();
        try {
            if(LoginManager.isLoggedIn()) {
                if(callbackParams == null || callbackParams.isEmpty()) {
                    comments = buildEmptyParamResponse();
                }else {
                    val list = JSONArray();
                    var hasNoneComment = true;
                    for(i in callbackParams.indices) {
                        var comment2 = BehaviorFacade.getBehaviorType7(callbackParams[i]);
                        if(comment2 != null) {
                            var comment = JSONObject();
                            comment.put("comic_id", comment2.unionId);
                            comment.put("topic_id", comment2.extend);
                            comment.put("time", comment2.updateTime);
                            list.put(comment);
                            hasNoneComment = false;
                        }
                    }

                    if(hasNoneComment) {
                       comments = buildErrorResponse("没有发表话题记录");
                    }else {
                        val data = JSONObject();
                        data.put("list", list);
                        val resultKey = Md5Utils.getStringMd5("User|HasTopicInComic|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                        data.put("key", resultKey);
                        comments.put("status", 2 );
                        comments.put("msg", "已发表过话题");
                        comments.put("data", data);
                    }
                }
            }else {
                comments = buildNotLoggedInResponse();
            }
        }catch (e:JSONException) {
            // ignore
        }
        return JSON.parse(comments.toString()) as T?;
    }

    /**
     * 查询回调数组所拥有的回报
     * 已经观看动画
     *
     * @param params
     * @return
     */
    private fun hasWatchAnimation(params: FastJsonObject?): T? {
        // Reads animation_id_list; without it, null is passed and a logged-in caller gets the
        // empty-param response.
        if(null != params && params.containsKey("animation_id_list")) {
            val watchAnimationIds = params.getString("animation_id_list");
            val parseParams = splitParams(watchAnimationIds!!);

            return queryWatchAnimations(parseParams);
        }else {
            return queryWatchAnimations(null);
        }
    }

    /**
     * 查询动画的观看记录
     * @param callbackParams
     * @return
     */
    private fun queryWatchAnimations(callbackParams: Array<String>?): T? {
        // Login is checked before the list, so a logged-out caller with an empty list still gets
        // the not-logged-in response.
        var comments = JSONObject();
        try {
            if(!LoginManager.isLoggedIn()) {
                comments = buildNotLoggedInResponse();
            }else {
                if(callbackParams == null || callbackParams.isEmpty()) {
                    comments = buildEmptyParamResponse();
                }else {
                    var list = JSONArray();
                    var hasNoneComment = true;
                    for(i in callbackParams) {
                        var comment2 = BehaviorFacade.getBehaviorType2(i);
                        if(comment2 != null) {
                            var comment = JSONObject();
                            comment.put("animation_id", comment2.unionId);
                            var index = 0;
                            // extend is read as "season_episode". Example: "2_5" gives season "2"
                            // and episode "5". With no underscore, index becomes -1 through also
                            // and both fields become "1", and a null extend is treated as "" with
                            // the same result.
                            val extendStr = comment2.extend ?: ""
                            if(extendStr.indexOf("_").also({ index = it}) == -1) {
                                comment.put("season_id", "1");
                            }else {
                                comment.put("season_id", extendStr.substring(0, index));
                            }

                            if(index == -1) {
                                comment.put("episode_id", "1");
                            }else {
                                // Cuts at the first underscore, so later underscores stay in the
                                // episode: "1_2_3" gives season "1" and episode "2_3", and "3_"
                                // gives episode "".
                                comment.put("episode_id", extendStr.substring(index + 1, extendStr.length));
                            }

                            comment.put("time", comment2.updateTime);
                            list.put(comment);
                            hasNoneComment = false;
                        }
                    }
                    if(hasNoneComment) {
                        comments = buildErrorResponse("没有观看记录");
                    }else {
                        val data = JSONObject();
                        data.put("list", list);
                        val resultKey = Md5Utils.getStringMd5("User|HasWatchAnimation|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                        data.put("key", resultKey);
                        comments.put("status", 2);
                        comments.put("msg", "已经观看");
                        comments.put("data", data);
                    }
                }
            }
        }catch (e: JSONException) {
            comments = buildFailedResponse(e.toString());
        }

        return JSON.parse(comments.toString()) as T?;
    }

    /**
     * 查询账户当前的签到情况
     * 已经签到
     */
    private fun hasSign(): T? {
        // getBehaviorType3 takes no id. Any record counts as signed, and the data carries the
        // record's uId and update time.
        var comments = JSONObject();
        try {
            if(LoginManager.isLoggedIn()) {
                val behavior = BehaviorFacade.getBehaviorType3()
                if(behavior != null) {
                    comments.put("status", 2);
                    comments.put("msg", "已签到过");
                    val data = JSONObject();
                    data.put("uin", behavior.uId);
                    data.put("time", behavior.updateTime);
                    val resultKey = Md5Utils.getStringMd5("User|HasSign|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                    data.put("key", resultKey);
                    comments.put("data", data);
                }else {
                    comments = buildErrorResponse("尚未签到");
                }
            }else {
                comments = buildNotLoggedInResponse();
            }
        }catch (e:JSONException) {
            // ignore
        }
        return JSON.parse(comments.toString()) as T?;
    }

    /**
     * 打开小窗口，发表话题
     * 回调参数保存在当前页面下，发表完成后再回调
     *
     * @param params
     * @return
     */
    private fun addTopicInComic(params: FastJsonObject?, vararg callbacks: Any): T? {
        // comic_id is required. callbacks[1] is stored under the top activity's hashCode and
        // "User/AddTopicInComic" so a later publish result can be answered, which means at least
        // two args must be passed. The stored callback is registered before the login check, so a
        // logged-out call also leaves it in place.
        if(null != params && params.containsKey("comic_id")) {
            val comicId = params.getString("comic_id");
            val title = if(params.containsKey("title")) params.getString("title") else null;
            val content = if(params.containsKey("content")) params.getString("content") else null;
            WebInterfaceHelper.putCallbackParam(ActivitiesManager.getTopActivity().hashCode(), "User/AddTopicInComic", callbacks[1].toString());
            if(LoginManager.isLoggedIn()) {
                return openTopicDialog();
            }else {
                return JSON.parse(buildNotLoggedInResponse().toString()) as T?;
            }
        }else {
            return JSON.parse(buildEmptyParamResponse().toString()) as T?;
        }
    }

    /**
     * 唤起发表话题窗口
     */
    private fun openTopicDialog(): T? {
        // Opens the publish-topic screen with 9 passed as given, and returns status 2 with a key
        // immediately without waiting for the topic to be posted.
        UIHelper.openPublishTopic(ActivitiesManager.getTopActivity(), 9)
        val resultKey = Md5Utils.getStringMd5("User|AddTopicInComic|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
        return JSON.parse(buildSuccessWithKeyResponse("呼起成功", resultKey).toString()) as T?
    }

    /**
     * 月票详情
     *
     * @param params
     */
    private fun comicMonthTicketDetail(params: FastJsonObject?, vararg callbacks: Any): T? {
        // comic_id must parse as an Int, because toInt throws otherwise and nothing here catches
        // it. When the comic is cached locally, the jump is synchronous and its result is
        // returned. Otherwise the comic is fetched in the background, null is returned, and the
        // result arrives through callbackAsync.
        if(params != null && params.containsKey("comic_id")) {
            val comicId = params.getString("comic_id");
            val localComic = ComicFacade.getComic(comicId!!.toInt());
            if(localComic != null) {
                val title = localComic.title;
                val imageUrl = localComic.coverUrl;
                return jumpToComicDetail(comicId, title, imageUrl);
            }else {
                fetchComicAndJump(comicId, *callbacks);
                return null;
            }
        }else {
            return JSON.parse(buildEmptyParamResponse().toString()) as T?;
        }
    }

    // 本地没有漫画信息时先请求简要信息再跳转
    private fun fetchComicAndJump(comicId: String, vararg callbacks: Any) {
        // The request blocks a ThreadManager pool thread, so callbackAsync is called from that
        // thread here rather than from the main thread. A reply with comic data opens the page and
        // reports "跳转成功". A failed reply, missing data or any exception reports "跳转失败".
        ThreadManager.getThreadPool().execute {
            try {
                var urlParams = HashMap<String, String>();
                urlParams["comic_id"] = comicId;
                val url = RequestHelper.buildUrlWithParams("Comic/briefComicInfo", urlParams);
                val response = RequestHelper.getObject(url, ComicResponse::class.java);
                if(response?.data?.comic != null && response.isSuccess) {
                    val data = response.data;
                    if(data?.comic != null) {
                        jumpToComicDetail(comicId, data.comic.title, data.comic.coverUrl);
                        callbackAsync(buildSuccessResponse("跳转成功").toString(), *callbacks);
                    }
                }else{
                    callbackAsync(buildFailedResponse("跳转失败").toString(), *callbacks);
                }
            }catch (e :Exception) {
                callbackAsync(buildFailedResponse("跳转失败").toString(), *callbacks);
            }
        }
    }
    /**
     * 跳转到月票详情
     */
    private fun jumpToComicDetail(comicId: String, title: String, imageUrl: String): T? {
        // An id greater than 0 opens the month-ticket page with status 2. An id of 0 or below
        // gives status -1 "跳转失败". A non-numeric id throws inside the try and becomes a failed
        // response carrying the exception text.
        var obj = JSONObject();
        try {
            if(comicId!!.toInt() > 0) {
                UIHelper.openMonthTicketById(ActivitiesManager.getTopActivity(), comicId, title, imageUrl);
                obj.put("status", 2);
                obj.put("msg", "跳转成功");
            }else {
                obj.put("status", -1);
                obj.put("msg", "跳转失败");
            }
        }catch (e: Exception) {
            obj = buildFailedResponse(e.toString());
        }
        return JSON.parse(obj.toString()) as T?;
    }

    /**
     * 发起赠送阅读券
     *
     * @param params
     */
    private fun sendGiftOfReadTicket(params: FastJsonObject?): T? {
        // Returns status 2 "呼起成功" whenever both comic_id and gift_id are present, otherwise the
        // empty-param response.
        if(params != null && params.containsKey("comic_id") && params.containsKey("gift_id")) {
            val comicId = params.getString("comic_id");
            val giftId = params.getString("gift_id");
             return JSON.parse(buildSuccessResponse("呼起成功").toString()) as T?;
        }else {
            return JSON.parse(buildEmptyParamResponse().toString()) as T?;
        }
    }

    /**
     * When logged in, it opens a web page with share hidden, using the URL and title cached under
     * TODAY_TASK_URL and TODAY_TASK_TITLE. Its key uses the "Client|CallUpUserTodayTask" prefix
     * rather than "User|". When logged out, it opens the login screen and builds status -99 itself
     * instead of using buildNotLoggedInResponse.
     */
    private fun todayTask(): T? {
        var obj = JSONObject();
        try {
            if(LoginManager.isLoggedIn()){
                UIHelper.openWebPageHideShare(ActivitiesManager.getTopActivity(),
                        CacheFacade.getCacheValue("TODAY_TASK_URL"), CacheFacade.getCacheValue("TODAY_TASK_TITLE"), true);
                obj.put("status", 2);
                obj.put("msg", "跳转成功");
                val data = JSONObject();
                val resultKey = Md5Utils.getStringMd5("Client|CallUpUserTodayTask|${LoginManager.getFakedUin()}|${TimeUtil.getCurrentTimeStamp()}")
                data.put("key", resultKey);
                obj.put("data", data);
            }else {
                UIHelper.openLogin(ActivitiesManager.getTopActivity());
                obj.put("status", -99);
                obj.put("msg", "用户未登录");
            }
        }catch (e :JSONException) {
            obj = buildFailedResponse(e.toString());
        }

        return JSON.parse(obj.toString()) as T?;
    }

    /**
     * Subclasses deliver data, the JSON string, back to the page. args are the vararg values first
     * given to invoke, passed through unchanged. Rx paths call this on the main thread, and
     * fetchComicAndJump calls it on a pool thread.
     */
    abstract fun callbackAsync(data: String?, vararg args: Any)
}
