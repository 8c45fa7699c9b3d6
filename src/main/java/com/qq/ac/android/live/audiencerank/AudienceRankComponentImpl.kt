/*
 * Drives the top-rank strip for a live room's audience and the full fans rank dialog. The host
 * must call onCreate first, then setUIBaseAdapter and setAudienceAdapter, and only then
 * onEnterRoom. onEnterRoom and queryRankUsers use adapter and viewModel with !!, so calling them
 * earlier throws. On entering a room the component stores the room and anchor ids, queries the
 * rank list once and subscribes to rank-change events. Both paths feed updateRankUsers on the view
 * model, which is bound to Top3View. showUserListPan creates one FansRankDialog on first use and
 * reuses it on later calls.
 */
package com.qq.ac.android.live.audiencerank

import android.app.Activity
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import com.qq.ac.android.live.R
import com.qq.ac.android.live.roomaudience.RoomAudienceClickListener
import com.qq.ac.android.live.roomaudience.RoomAudienceComponent
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService
import com.tencent.ilive.uicomponent.UIBaseAdapter
import com.tencent.ilive.uicomponent.UIBaseComponent
import com.tencent.ilive.uicomponent.UIView
import com.tencent.ilive.uicomponent.UIViewModel
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener
import com.tencent.ilive.uicomponent.roomswitchui_interface.IModule
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIModelInterface
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI

class AudienceRankComponentImpl : UIBaseComponent(), RoomAudienceComponent {
    private var generalInfoService: AppGeneralInfoService? = null
    private var listDataReceiver: RoomAudienceUIInterface.ListDataReceiver? = null
    private var module: IModule? = null
    private var rootLayout: View? = null
    private var viewModel: RoomAudienceViewModel? = null
    private var top3View: Top3View? = null
    private var clickListener: RoomAudienceClickListener? = null
    /**
     * roomId and anchorId stay 0 until onEnterRoom; queryRankUsers and showUserListPan read them.
     */
    private var roomId: Long = 0
    private var anchorId: Long = 0
    private var adapter: RoomAudienceAdapter? = null
    /**
     * Created on the first showUserListPan call and kept afterwards, so its callback is registered
     * only once.
     */
    private var fansRankDialog: FansRankDialog? = null

    private val logTag: String = "AudienceRankComponentImpl"

    fun setGeneralInfoService(generalInfoService: AppGeneralInfoService?) {
        this.generalInfoService = generalInfoService
    }

    public override fun getModel(): RoomAudienceUIModelInterface? {
        return viewModel
    }

    public override fun getView(): UIView? {
        return top3View
    }

    public override fun getViewModel(): UIViewModel? {
        return viewModel
    }

    public override fun initIModule(module: IModule?) {
        this.module = module
    }

    public override fun onCreate(rootView: View) {
        super.onCreate(rootView)
        (rootView as ViewStub).setLayoutResource(R.layout.memberlist_layout)
        rootLayout = rootView.inflate() as RelativeLayout
    }

    public override fun onEnterRoom(roomID: Long, anchorId: Long) {
        this.roomId = roomID
        this.anchorId = anchorId
        // The initial query runs before the listener is registered. Both paths end in the same
        // updateRankUsers call, so whichever result arrives last sets the list shown.
        queryRankUsers()
        if (adapter != null) {
            adapter?.registerUserChangeEvent(object : RoomAudienceAdapter.IUserUIEvent {
                // Enter and exit events are ignored; only rank changes update the strip.
                public override fun userEnter(uid: Long, user: UserUI?, count: Int) {
                }

                public override fun userExit(uid: Long, user: UserUI?, count: Int) {
                }

                public override fun userRankChanged(users: MutableList<UserUI>?) {
                    viewModel?.apply {
                        this?.updateRankUsers(users)
                    }
                }
            })
        }
        // Called after registerUserChangeEvent, so the listener is in place before the adapter's
        // own room-enter handling runs.
        adapter!!.onEnterRoom()
    }

    public override fun setAudienceAdapter(adapter: RoomAudienceAdapter?) {
        this.adapter = adapter
    }

    fun queryRankUsers() {
        // Errors are only logged, and the view model is not touched. On success the received list
        // goes to updateRankUsers, totalNum is only logged, and hasMore is unused.
        adapter!!.queryRankUserList(roomId, anchorId, object : RoomAudienceAdapter.ISeverUIBack {
            public override fun onError(errCode: Int, errMsg: String) {
                log.i(logTag, "errCode: " + errCode + ", errMsg: " + errMsg)
            }

            public override fun onSuccess(userList: List<UserUI>, hasMore: Boolean, totalNum: Int) {
                log.i(logTag, "rank users: " + userList.size + ", totalNum: " + totalNum)
                viewModel!!.updateRankUsers(userList)
            }
        })
    }

    public override fun setClickListener(listener: RoomAudienceClickListener?) {
        // The listener is stored here and also handed to Top3View. If setUIBaseAdapter has not yet
        // created top3View, only the stored copy is set.
        top3View?.setClickListener(listener)
        clickListener = listener
    }

    public override fun setListDataReceiver(listDataReceiver: RoomAudienceUIInterface.ListDataReceiver?) {
        this.listDataReceiver = listDataReceiver
    }

    public override fun setUIBaseAdapter(adapter: UIBaseAdapter?) {
        super.setUIBaseAdapter(adapter)
        // Each call creates a new view model and a new Top3View on rootLayout, so it must follow
        // onCreate. A second call would inflate another top-three layout into the same holder.
        viewModel = RoomAudienceViewModel()
        val view = Top3View(rootLayout, this)
        top3View = view
        viewModel?.apply {
            bindView(view)
        }
    }

    public override fun showUserListPan(listener: AudienceClickListener?) {
        if (fansRankDialog == null) {
            fansRankDialog = FansRankDialog()
            fansRankDialog?.setCallback(object : FansRankDialog.FansRankCallback {
                override fun onGiftSent() {
                    clickListener?.onGiftPanelClick()
                }
            })
        }

        // rootLayout's context is cast to Activity, so the layout must have been inflated with an
        // Activity context. setupRankList receives the anchor id as a decimal string, for example
        // 12345L becomes "12345".
        fansRankDialog?.showSafely(rootLayout?.context as Activity)

        fansRankDialog?.setupRankList(anchorId.toString(), imageLoader)
    }

    /**
     * This component provides no list-pan data: it returns null, and initListPanView does nothing.
     */
    public override fun getListPanData(): List<UserUI>? {
        return null
    }

    public override fun initListPanView(v: View) {
    }
}
