/*
 * Loads a paged list of messages for one source and keeps it in memory, then answers the list
 * adapter's questions about item count, row type and binding from that list. loadPage records the
 * page and refresh flags and fetches on the IO thread. It delivers the result on the main looper
 * to handleResponse or handleError, which push loading, empty, error and completion states to the
 * view. Each response's lastCreateTime becomes the cursor for the next fetch and is cleared on
 * refresh. hasMore decides whether the last row hides its separator line, and clicks open the
 * item's jump action and report it.
 */
package com.qq.ac.android.presenter

import android.app.Activity
import com.qq.ac.android.bean.httpresponse.MyMessageResponse
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.model.MessageDetailModel
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.view.activity.MessageDetailActivity
import com.qq.ac.android.view.activity.MsgDetailContract
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.uistandard.message.MessageCommonView
import com.qq.ac.android.view.uistandard.message.MessageType
import com.qq.ac.android.view.uistandard.message.ViewBindData
import com.qq.ac.android.view.uistandard.message.getMessageTypeMap
import rx.functions.Action1

class MessageDetailPresenter(activity: Activity, msgView: MsgDetailContract.MessageView, sourceId: String?)
    : BasePresenter(), MsgDetailContract.MyMsgPresenter<ViewBindData> {

    /**
     * Both references are nullable vars and every call on view uses ?., so clearing view makes
     * later UI updates silently do nothing.
     */
    var view: MsgDetailContract.MessageView? = msgView
    var activity: Activity? = activity
    /**
     * Forwarded unchanged to every fetch; a null id is passed on as is.
     */
    var sourceId = sourceId

    //本地和网络数据
    private var items: ArrayList<DynamicViewData>? = null
    private var page = 0 //加载页码
    var isRefresh = false //是否刷新
    /**
     * Sent with each request; it is null on the first fetch and after every refresh, and is
     * replaced by each response, including failed later pages.
     */
    private var lastCreateTime: String? = null //加载更多的依据
    var hasMore = true //是否有更多数据


    /**
     * 获取数据
     */
    fun getItems(): ArrayList<DynamicViewData>? {
        return items
    }

    /**
     * 加载消息详情页数据
     */
    fun loadPage(page: Int, isRefresh: Boolean) {
        // Stored before the request because handleResponse reads page and isRefresh when the
        // result arrives; a second loadPage before then overwrites them for both responses.
        this.isRefresh = isRefresh
        this.page = page
        if (isRefresh) {
            lastCreateTime = null//刷新时把加载更多依据清空
        }
        showFirstPageLoading()//页面数据处理

        // The request is handed to addSubscribes, runs on the IO thread and calls back on the main
        // looper, so every view call below runs on the UI thread.
        addSubscribes(MessageDetailModel().getMessageList(lastCreateTime, sourceId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(Action1<MyMessageResponse> { myMsgResponse ->
                    if (myMsgResponse.isSuccess) {
                        handleResponse(myMsgResponse)
                    } else {
                        handleError(myMsgResponse.errorCode)
                    }
                }, Action1<Throwable> { //判断是否有网，显示没网错误或者其他错误
                    // A thrown error becomes 1000 when the network is down and 1001 otherwise;
                    // handleError shows the error view for 1000 and the empty view for 1001.
                    val netWorkManager = NetWorkManager.getInstance()
                    if (!netWorkManager.isNetWorkAvailable) {
                        handleError(1000)
                    } else {
                        handleError(1001)
                    }
                }))
    }

    /**
     * 是否是最后一条数据
     */
    fun isLoadMorePosition(position: Int): Boolean {
        // True only for the final row once the server reports nothing more, e.g. 5 items with
        // hasMore false gives true for position 4 only.
        return !hasMore && position == getItemCount() - 1
    }

    /**
     * 第一页数据加载中处理
     */
    private fun showFirstPageLoading() {
        // The loading state is shown only for the initial non-refresh load of FIRST_PAGE;
        // refreshes and later pages show none here.
        if (!isRefresh && page == MessageDetailActivity.FIRST_PAGE) {
            view?.setLoading(true)
        }
    }

    /**
     * 描述：错误处理
     */
    private fun handleError(errorCode: Int) {
        // After opening login for -1002 the method still falls through and shows the error view.
        when (errorCode) {
            -1002 -> {
                /*需要登录*/
                UIHelper.openLogin(activity)
            }
        }
        // Every code except 1001, including 1000 and -1002, ends in showError; 1001 ends in the
        // empty view.
        if (errorCode != 1001) {
            view?.setLoading(false)
            view?.showError()
        } else {
            /*无消息*/
            view?.setLoading(false)
            view?.showEmptyView("")
        }
    }

    private fun handleResponse(myMessageResponse: MyMessageResponse?) {
        view?.setLoading(false)
        var isSuccess = true

        // Later pages append and keep the old list when children is missing, marking failure; the
        // first page replaces items outright, even with null.
        if (page > MessageDetailActivity.FIRST_PAGE) {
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
        // Cursor and hasMore are taken even when a later page failed; a null response or hasMore()
        // gives false.
        lastCreateTime = myMessageResponse?.data?.lastCreateTime
        hasMore = myMessageResponse?.hasMore()?:false

        //成功处理
        if (isSuccess) {
            /*无消息*/
            if (items != null && items!!.isEmpty()) {
                view?.showEmptyView("")
            } else {
                /*刷新*/
                if (isRefresh) {
                    view?.onLoadComplete(hasMore)
                } else {
                    /*加载更多*/
                    view?.onDataLoaded(hasMore)
                }
            }
            view?.setTitle(myMessageResponse?.data?.view?.title)
        } else {
            /*数据错误*/
            handleError(1001)
            view?.setTitle(null)
        }
        // Cleared so the next response is not treated as a refresh unless loadPage asks again.
        isRefresh = false
    }

    override fun onItemClick(data: ViewBindData?) {
        //列表选择监听
        val viewJumpAction = DynamicViewBase.toViewJumpAction(data?.data?.action)
        // Only actions that yield a name jump and get reported; the reported status is the 1-based
        // position, 1 when position is null.
        if (viewJumpAction.name != null) {//有链接名称才打开点击事件
            // Casts activity to IReport; a host activity that doesn't implement it fails with
            // ClassCastException here.
            viewJumpAction.startToJump(activity, viewJumpAction, (activity as IReport).getFromId(""))
            val reportBean = ReportBean()
            reportBean.withReporter(activity as IReport)
            reportBean.withReportInfo(DyToReportUtil.fromViewAction(data?.data?.action))
            reportBean.withStatus((data?.position?:0) + 1)
            reportBean.withTag((activity as IReport).getFromId(""))
            BeaconReportUtil.reportOnClick(reportBean)
        }

    }


    override fun bindItemView(view: MessageCommonView?, position : Int) {
        // position must be inside items; a null list binds null data instead.
        val bindData = if (items != null) items!![position] else null
        view?.bindData(bindData, position)
        if(isLoadMorePosition(position) && view != null){
            view.setMsgLineVisible(false)
        }
        // Hides this row's line when the next row is a divider; for the last row getType returns
        // NONE, so only isLoadMorePosition applies there.
        if(getType(position+1) == MessageType.MESSAGE_TYPE_DIVIDER.ordinal && view != null){
            view.setMsgLineVisible(false)
        }
    }

    override fun getItemCount(): Int {
        // 返回缓存的数据数量
        return if (items == null) 0 else items!!.size
    }

    override fun getType(position : Int): Int {
        //根据格子index和详情页面数据，返回item type
        if(position >= getItemCount()) return MessageType.MESSAGE_TYPE_NONE.ordinal
        var type : MessageType? = null
        // Rows without a style use a fixed fallback key, and any style missing from the map is
        // treated as MESSAGE_TYPE_NONE.
        val style = items?.get(position)?.style ?: "notice_none"
        type = getMessageTypeMap()[style]
        if (type == null) {
            type = MessageType.MESSAGE_TYPE_NONE
        }
        return  type.ordinal
    }
}
