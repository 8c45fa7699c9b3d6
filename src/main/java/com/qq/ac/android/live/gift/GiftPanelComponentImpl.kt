/*
 * Adapts the live room's gift panel component interface to a LiveGiftRewardDialog. The adapter
 * from init and the context captured in onCreate are used by every later call. openGiftPanel first
 * checks the network and ignores the call while a dialog is already showing. Otherwise it creates
 * a new dialog and queries the gift list only once that dialog reports it was created. The
 * response is trimmed to tab 1 before it reaches the dialog, and the listener stored by setPEL is
 * the one handed to each new dialog.
 */
package com.qq.ac.android.live.gift

import android.content.Context
import android.util.Log
import android.view.View
import com.qq.ac.android.live.gift.utils.GiftSpUtil
import com.tencent.falco.utils.CollectionsUtil
import com.tencent.falco.utils.NetworkUtil
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponent
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter
import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleUiServiceCallback
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq
import com.tencent.ilive.giftpanelcomponent_interface.model.QueryAllGiftRsp
import com.tencent.ilive.uicomponent.UIBaseComponent
import com.tencent.ilive.uicomponent.UIView
import com.tencent.ilive.uicomponent.UIViewModel

/**
 * 礼物面板
 */
class GiftPanelComponentImpl : UIBaseComponent(), GiftPanelComponent {

    /**
     * Taken from the root view in onCreate; openGiftPanel and checkNetwork both depend on it, so
     * onCreate must run before any panel is opened.
     */
    private var context: Context? = null
    /**
     * Holds the latest dialog; a dismissed one stays referenced until the next open replaces it.
     */
    private var dialog: LiveGiftRewardDialog? = null
    private var adapter: CustomGiftPanelComponentAdapter? = null
    private var eventListener: PanelEventListener? = null

    override fun init(adapter: GiftPanelComponentAdapter?) {
        // Precondition: the adapter must be a non-null CustomGiftPanelComponentAdapter, because
        // this cast throws for null or any other type.
        this.adapter = adapter as CustomGiftPanelComponentAdapter
    }

    override fun onCreate(rootView: View) {
        super.onCreate(rootView)
        Log.d("GiftPanelComponentImpl", "onCreate")
        context = rootView.context
        GiftSpUtil.init(context!!)
        // The report provider is registered before any open, so reportPV in openGiftPanel can use
        // it.
        adapter?.dataReport?.let { DataReport.setReportProvider(it) }
    }

    override fun openGiftPanel(req: OpenPanelReq, listener: PanelEventListener?) {
        if (!checkNetwork()) {
            return
        }
        DataReport.reportPV()
        // A second open while the panel is visible is dropped, but the page view has already been
        // reported above.
        if (dialog != null && dialog!!.isShowing()) {
            return
        }
        dialog = LiveGiftRewardDialog()
        dialog?.setPanelAdapter(adapter)
        dialog?.setEventListener(eventListener)
        // Gifts are requested from the dialog's creation callback, so onGiftsLoaded always has a
        // created dialog to fill.
        dialog?.showDialog(context!!, object : LiveGiftRewardDialog.LifeCycleCallback {
            override fun onDialogCreated() {
                loadGifts(req)
            }
        })
    }

    private fun loadGifts(pReq: OpenPanelReq) {
        adapter?.queryAllGifts(pReq, object : SimpleUiServiceCallback() {
            override fun onQueryAllGifts(rsp: QueryAllGiftRsp) {
                if (!isValidRsp(rsp)) {
                    return
                }
                if (dialog != null) {
                    // The club flag falls back to false when the adapter or its room info service
                    // is missing.
                    dialog?.onGiftsLoaded(rsp.mGiftTypeMap, rsp.mTabList, adapter?.roomInfoService?.hasClub() ?: false)
                }
            }
        })

    }

    override fun closeGiftPanel() {
        // Does nothing if the panel was never opened.
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun setPEL(pEventListener: PanelEventListener?) {
        this.eventListener = pEventListener
    }

    /**
     * The component has no UIView or view model of its own; its UI lives entirely in the dialog.
     */
    override fun getView(): UIView? {
        return null
    }

    override fun getViewModel(): UIViewModel? {
        return null
    }

    override fun setUserIsAdult(userIsAdult: Boolean) {}

    override fun setUserAuthResult(isPass: Boolean) {}


    /**
     * 只保留 tabId 为 1 的 tab 及其礼物数据
     */
    private fun isValidRsp(rsp: QueryAllGiftRsp): Boolean {
        // Both collections are filtered in place, so the response object itself loses every other
        // tab and gift type.
        val tabList = rsp.mTabList
        val giftTypeMap = rsp.mGiftTypeMap
        if (CollectionsUtil.isEmpty(tabList)) {
            return false
        }
        // Example: tabs with ids 1, 2 and 3 leave only tab 1 and return true, while tabs 2 and 3
        // alone leave an empty list and return false.
        val tabIt = tabList.iterator()
        while (true) {
            if (!tabIt.hasNext()) break
            val tab = tabIt.next()
            // Tab ids and the map keys below are both compared as Int 1.
            if (1 != tab.mTabId) {
                tabIt.remove()
            }
        }
        val tabMapIt = giftTypeMap.entries.iterator()
        while (tabMapIt.hasNext()) {
            if (1 != tabMapIt.next().key) {
                tabMapIt.remove()
            }
        }
        // Validity depends only on the tab list; an emptied gift map still passes.
        return !CollectionsUtil.isEmpty(tabList)
    }

    private fun checkNetwork(): Boolean {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Without a network the user gets a toast and the panel is not opened.
            adapter?.toast?.showToast("当前没有网络连接", true)
            return false
        }
        return true
    }
}
