/*
 * Shows a bottom-anchored recharge sheet that lists purchasable packages in a grid and shows the
 * user's energy-coin balance. Showing it first fires a pay-config request for the current room's
 * anchor. The response fills the shared payConfs list, which the adapter reads, and the account
 * field, which refreshBalanceView reads. The response may land before or after the views exist, so
 * both paths refresh null-safely. Tapping a package starts a recharge, turns its result code into
 * a HostChargeCallback call and closes the sheet.
 */
package com.qq.ac.android.live.gift

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import com.qq.ac.android.live.BaseDialogFragment
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.live.request.LiveRequestModel
import com.qq.ac.android.live.request.bean.Account
import com.qq.ac.android.live.request.bean.GetLivePayConfResponse
import com.qq.ac.android.live.request.bean.PayConf
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.tencent.falco.base.libapi.hostproxy.HostChargeCallback
import com.tencent.ilive.LiveSDK

/**
 * Receives the outcome of each recharge; when null, results are dropped because every call goes
 * through a safe call.
 */
class ReChargeDialog(var callback: HostChargeCallback? = null) : BaseDialogFragment() {
    private var contentView: View? = null
    private var titleView: TextView? = null
    private var cancelView: View? = null
    private var gridView: GridView? = null
    private var balanceView: TextView? = null
    private var agreementView: TextView? = null
    private var adapter: RechargeAdapter? = null
    private var requestModel: LiveRequestModel = LiveRequestModel()
    /**
     * Owned by this dialog and read directly by RechargeAdapter; each successful response clears
     * it and refills it.
     */
    private val payConfs = ArrayList<PayConf>()
    private var account: Account? = null
    /**
     * Read only in initViews, so it must be set before the dialog is created to change the title.
     */
    var insufficientBalance: Boolean = false
    private var viewCache: HashMap<*, *>? = null

    /**
     * The request starts before super.showSafely, so loading overlaps dialog creation; every show
     * sends a new request.
     */
    override fun showSafely(context: Context?): Boolean {
        loadPayConfig()
        LiveManager.reportModuleShow(RECHARGE_TAG)
        return super.showSafely(context)
    }

    private fun initViews() {
        titleView = contentView?.findViewById(R.id.title);
        cancelView = contentView?.findViewById(R.id.cancel)
        gridView = contentView?.findViewById(R.id.recharge_grid);
        balanceView = contentView?.findViewById(R.id.balance_count);
        agreementView = contentView?.findViewById(R.id.agreement)
        adapter = RechargeAdapter()
        gridView?.adapter = adapter
        cancelView?.setOnClickListener {
            dismiss()
        }
        // The window fills the screen, so taps on the root layout act as taps outside the sheet
        // and close it.
        contentView?.setOnClickListener {
            dismiss()
        }
        agreementView?.setOnClickListener {
            LiveManager.showRechargeAgreement(context)
        }

        if (insufficientBalance) {
            titleView?.text = "能量币余额不足"
        } else {
            titleView?.text = "充值"
        }
        // Covers the case where the config response arrived before the views were created.
        refreshBalanceView()
    }

    private fun loadPayConfig() {
        val liveInfo = LiveSDK.userEngine.currentRoomEngine.enginLogic.liveInfo
        // When the room has no live info or anchor, the uid falls back to an empty string.
        requestModel.getLiveConfig("ILivePage", "default",
                        liveInfo?.anchorInfo?.businessUid ?: "",
                        object : Callback<GetLivePayConfResponse> {
                    override fun onSuccess(response: Response<GetLivePayConfResponse>) {
                        // A response without data leaves the previous account and list untouched;
                        // the adapter and balance are refreshed only when payConf is present.
                        if (response.data != null) {
                            account = response.data?.account
                            payConfs.clear()
                            response.data?.payConf?.let {
                                payConfs.addAll(it)
                                adapter?.notifyDataSetChanged()
                                refreshBalanceView()
                            }
                        }
                    }

                    // Failures are ignored, so the grid keeps its current items and the balance
                    // keeps its last value.
                    override fun onFailure(response: Response<GetLivePayConfResponse>?, e: Throwable?) {
                    }
                })

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.Actionsheet_Theme)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge, null, false)
        dialog.setContentView(contentView!!)
        dialog.setCanceledOnTouchOutside(true)
        // Must run after contentView is inflated, because initViews looks up every child view from
        // it.
        initViews()
        val window = dialog.window
        // A transparent window background lets the layout draw its own sheet; bottom gravity with
        // a full-screen size keeps the root covering the screen.
        window!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        val wl = window.attributes
        wl.gravity = Gravity.BOTTOM
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.MATCH_PARENT
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.attributes = wl
        window.setWindowAnimations(R.style.DialogAnimationStyle)
        return dialog
    }

    private fun refreshBalanceView() {
        balanceView?.apply {
            // Shows "0" until an account is loaded or when it has no coin count.
            text = account?.energyCoinCount ?: "0"
        }
    }

    private inner class RechargeAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return payConfs.size
        }

        override fun getItem(position: Int): Any {
            return payConfs.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong();
        }

        /**
         * Reuses convertView through the ItemHolder stored in its tag, so findViewById runs only
         * when a row is first inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var holder: ItemHolder
            var view = convertView
            val payConf = payConfs.get(position)
            if (view == null) {
                holder = ItemHolder()
                view = LayoutInflater.from(context).inflate(R.layout.item_recharge, null)
                holder.countView = view.findViewById(R.id.count);
                holder.priceView = view.findViewById(R.id.money);
                view.tag = holder
            } else {
                holder = view.tag as ItemHolder
            }
            holder.countView?.text = payConf.count.toString()
            holder.priceView?.text = payConf.price.toString() + "元"
            // The listener is replaced on every bind so a recycled row captures the payConf for
            // its current position.
            view!!.setOnClickListener {
                LiveManager.reportButtonClick(RECHARGE_TAG, RECHARGE_SOURCE)
                // Code 0 reports success with onChargeOk(0), and -1 is passed through as
                // onChargeError(-1). Code 2 and any other code become onChargeError(2); for
                // example, code 5 yields onChargeError(2, ""). The sheet closes in every case.
                LiveManager.recharge(payConf, {code ->
                            if (code == SUCCESS_CODE) {
                                callback?.onChargeOk(0)
                            } else if (code == FAIL_CODE) {
                                callback?.onChargeError(FAIL_CODE, "")
                            } else if (code == ERROR_CODE) {
                                callback?.onChargeError(ERROR_CODE, "")
                            } else {
                                callback?.onChargeError(ERROR_CODE, "")
                            }
                            dismiss()
                        })
            }
            return view!!
        }

        inner class ItemHolder {
            var countView: TextView? = null
            var priceView: TextView? = null
        }

    }

    private fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        const val RECHARGE_TAG = "recharge"
        const val RECHARGE_SOURCE = "recharge"
        const val ERROR_CODE = 2
        const val FAIL_CODE = -1
        const val SUCCESS_CODE = 0
    }
}
