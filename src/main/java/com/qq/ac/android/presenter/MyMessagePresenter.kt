/*
 * Loads the paged list of all messages into memory and drives a list adapter from it, with the
 * same fetch-then-handle flow as the per-source detail list but no source id. loadPage sets page
 * and refresh flags, fetches on the IO thread and hands results on the main looper to
 * handleResponse or handleError. Those map outcomes onto view calls: setEmptyVisible acts as the
 * loading state, setMessage("") as the empty state, and setLoading or setFooterVisible carry
 * hasMore. The unread flag is passed to setEditMode. setAllRead asks the server to mark everything
 * read and on success resets each cached item's view tag to "0".
 */
package com.qq.ac.android.presenter

import android.app.Activity
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.bean.httpresponse.MyMessageResponse
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.model.MyMessageModel
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.view.activity.MessageDetailActivity
import com.qq.ac.android.view.activity.MyMessageActivity
import com.qq.ac.android.view.activity.MyMsgContract
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.uistandard.message.MessageCommonView
import com.qq.ac.android.view.uistandard.message.MessageType
import com.qq.ac.android.view.uistandard.message.ViewBindData
import com.qq.ac.android.view.uistandard.message.getMessageTypeMap
import rx.functions.Action1

class MyMessagePresenter(activity: Activity, msgView: MyMsgContract.MessageView)
    : BasePresenter(), MyMsgContract.MyMsgPresenter<ViewBindData> {

    var view: MyMsgContract.MessageView? = msgView
    var activity: Activity? = activity

    //本地和网络数据
    private var items: ArrayList<DynamicViewData>? = null
    private var page = 0 //加载页码
    var isRefresh = false //是否刷新
    private var lastCreateTime: String? = null //加载更多的依据
    /**
     * Starts true so no row is treated as the last one before the first response.
     */
    var hasMore = true//是否有更多消息


    /**
     * 获取数据
     */
    fun getItems(): ArrayList<DynamicViewData>? {
        return items
    }

    /**
     * 加载消息列表页数据
     */
    fun loadPage(page: Int, isRefresh: Boolean) {
        // Read later by handleResponse; a second call before the first response overwrites both
        // values.
        this.isRefresh = isRefresh
        this.page = page

        // Runs before the cursor reset; the order has no effect because it reads only isRefresh
        // and page.
        showFirstPageLoading()//页面数据处理

        if (this.isRefresh) {
            lastCreateTime = null//刷新时把加载更多依据清空
        }
        // Sends only the cursor: null on first load and after refresh, otherwise the last
        // response's lastCreateTime.
        addSubscribes(MyMessageModel().getMessageList(lastCreateTime)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(Action1<MyMessageResponse> { myMsgResponse ->
                    if (myMsgResponse.isSuccess) {
                        handleResponse(myMsgResponse)
                    } else {
                        handleError(myMsgResponse.errorCode)
                    }
                }, Action1<Throwable> { //判断是否有网，显示没网错误或者其他错误
                    // No network maps to 1000 and any other failure to 1001, which handleError
                    // shows as the empty message rather than the error view.
                    val netWorkManager = NetWorkManager.getInstance()
                    if (!netWorkManager.isNetWorkAvailable) {
                        handleError(1000)
                    } else {
                        handleError(1001)
                    }
                }))
    }

    /**
     * Joins storedConfig, lastResumeTime and PAGE_ID with two fixed -1 fields by underscores, e.g.
     * S, T and P give "S_T_P_-1_-1"; bindItemView appends "_position".
     */
    private fun buildPageKey(): String {
        return "${BeaconUtil.storedConfig}_" +
                "${MyMessageActivity.lastResumeTime}_${MyMessageActivity.PAGE_ID}_-1_-1"
    }

    /**
     * 是否是最后一条数据
     */
    fun isLoadMorePosition(position: Int): Boolean {
        // Example: 8 items and hasMore false makes only position 7 true.
        return !hasMore && position == getItemCount() - 1
    }

    /**
     * 第一页数据加载中处理
     */
    private fun showFirstPageLoading() {
        if (!isRefresh && page == MessageDetailActivity.FIRST_PAGE) {
            // setEmptyVisible(true) serves as the first-load indicator; handleResponse and
            // handleError both turn it off.
            view?.setEmptyVisible(true)
        }
    }

    /**
     * 描述：错误处理
     */
    private fun handleError(errorCode: Int) {
        // -1002 opens login and then still continues to the error branch below.
        when (errorCode) {
            -1002 -> {
                /*需要登录*/
                UIHelper.openLogin(activity)
            }
        }
        // Any code except 1001 shows the error view; 1001 shows an empty message.
        if (errorCode != 1001) {
            view?.setEmptyVisible(false)
            view?.showError()
        } else {
            /*无消息*/
            view?.setEmptyVisible(false)
            view?.setMessage("")
        }
    }

    /**
     * 处理消息信息
     */
    private fun handleResponse(myMessageResponse: MyMessageResponse?) {
        view?.setEmptyVisible(false)
        var isSuccess = true

        // Later pages append, or keep the list and mark failure when children is null; the first
        // page replaces items, even with null.
        if (page > MyMessageActivity.FIRST_PAGE) {
            //加载更多
            if (myMessageResponse?.data?.children == null) {
                isSuccess = false
            } else {
                if (items != null) {
                    items?.addAll(myMessageResponse?.data?.children!!)
                } else {
                    items = myMessageResponse?.data?.children
                }
            }
        } else {
            //获取第一页
            items = myMessageResponse?.data?.children
        }
        // Both values are updated even when a later page failed; a missing hasMore gives false.
        hasMore = myMessageResponse?.hasMore()?:false

        lastCreateTime = myMessageResponse?.data?.lastCreateTime

        //成功处理
        if (isSuccess) {
            /*无消息*/
            if (items == null || items!!.isEmpty()) {
                view?.setMessage("")
            } else {
                /*刷新*/
                if (isRefresh) {
                    // On refresh hasMore goes to setLoading; on load-more it goes to
                    // setFooterVisible.
                    view?.setLoading(hasMore)
                } else {
                    /*加载更多*/
                    view?.setFooterVisible(hasMore)
                }

                view?.setTitle(myMessageResponse?.data?.view?.title)
            }
            // Applied after every successful response, including empty ones; a missing flag turns
            // edit mode off.
            view?.setEditMode(myMessageResponse?.data?.hasUnreadNotice?:false)

        } else {
            /*数据错误*/
            handleError(1001)
            // Failure clears the title after handleError has shown the empty message.
            view?.setTitle(null)
        }
        // Reset so the next response counts as load-more unless loadPage asks for a refresh.
        isRefresh = false
    }

    override fun onItemClick(data: ViewBindData?) {
        //列表选择监听
        val viewJumpAction = DynamicViewBase.toViewJumpAction(data?.data?.action)
        // Every click jumps, even when the action has no name; activity must implement IReport for
        // the casts.
        viewJumpAction.startToJump(activity, viewJumpAction, (activity as IReport).getFromId(""))
        // Reporting is skipped for positions outside the cached list; a null position counts as 0.
        if ((data?.position?:0) < (items?.size ?:0)) {
            val reportBean = ReportBean()
            reportBean.withReporter(activity as IReport)
            reportBean.withReportInfo(DyToReportUtil.fromViewAction(data?.data?.action))
            reportBean.withStatus((data?.position?:0) + 1)
            reportBean.withTag((activity as IReport).getFromId(""))
            // The item's view title is reported as the item id.
            reportBean.withItemId(data?.data?.view?.title)
            BeaconReportUtil.reportOnClick(reportBean)
        }

    }

    /**
     * 全部标记为已读
     */
    fun setAllRead() {
        // Failures are ignored; only a successful response clears the tags.
        addSubscribes(MyMessageModel().setMessageAllRead()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(Action1<BaseResponse> {
                    if (it.isSuccess) {
                        clearItemTags()
                    }
                }, Action1<Throwable> {

                }))
    }

    /**
     * 清掉所有的标记
     */
    private fun clearItemTags() {
        if (items != null) {
            for (item in items!!) {
                // Items whose view is null are skipped.
                item.view?.tag = "0"
            }
        }
        // Footer visibility is applied again with the current hasMore after the tags change.
        view?.setFooterVisible(hasMore)
    }

    override fun getType(position :Int): Int {
        // Positions past the end, such as position+1 for the last row, return MESSAGE_TYPE_NONE.
        if(position >= getItemCount()) return MessageType.MESSAGE_TYPE_NONE.ordinal
        var type : MessageType? = null
        // A missing style uses a fixed fallback key; a style not in the map becomes
        // MESSAGE_TYPE_NONE.
        val style = items?.get(position)?.style ?: "notice_none"
        type = getMessageTypeMap()[style]
        if (type == null) {
            type = MessageType.MESSAGE_TYPE_NONE
        }
        return  type!!.ordinal
    }

    override fun bindItemView(view: MessageCommonView?, position: Int) {
        // position must be inside items; with no list, null is bound instead.
        val bindData = if (items != null) items!![position] else null
        view?.bindData(bindData, position)
        if(isLoadMorePosition(position) && view != null){
            view.setMsgLineVisible(false)
        }
        // Hides the line when the following row is a divider.
        if(getType(position+1) == MessageType.MESSAGE_TYPE_DIVIDER.ordinal && view != null){
            view.setMsgLineVisible(false)
        }
        val itemTag = buildPageKey() + "_$position"

    }


    /**
     * Counts only cached items; before the first response it is 0.
     */
    override fun getItemCount(): Int {
        // 返回缓存的数据数量
        return if (items == null) 0 else items!!.size
    }
}
