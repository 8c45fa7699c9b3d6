package com.qq.ac.android.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.qq.ac.android.splash.SplashManager
import com.qq.ac.android.view.UserHeadView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserCenterFragment : BaseFragment() {
    class InfoListAdapter(context: Context, onItemDeleteListener: MyBaseAdapter.OnItemDeleteListener) : MyBaseAdapter(context, onItemDeleteListener) {
        private lateinit var mHeaderView: HeadHolder

        /**
         * Holds the header views. Every field stays null until it is assigned.
         */
        internal class HeadHolder {
            var editBtn: TextView? = null
            var qqHead: UserHeadView? = null
            var vClubIcon: TextView? = null
            var tDescribe: TextView? = null
            var tday: TextView? = null
            var tid: TextView? = null
            var tname: TextView? = null
            var regintTime: TextView? = null
            var totalfeeId: TextView? = null
            var content: View? = null
            var vClubLLO: View? = null
        }

        /**
         * Returns null until mHeaderView has been assigned, instead of throwing on an
         * uninitialized lateinit.
         */
        private fun getHeaderView(): HeadHolder? {
            return if (this::mHeaderView.isInitialized) mHeaderView else null
        }

        /**
         * 刷新闪屏缓存
         */
        private class SexOnClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                // The refresh runs in GlobalScope, so it is not cancelled when the fragment or
                // view goes away.
                GlobalScope.launch {
                    SplashManager.refreshSplash()
                }
            }
        }

    }

    /**
     * 签到成功信息广播
     */
    private val signSuccStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the sign-in action is matched. Any other action is ignored.
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_SIGNIN") {
            }
        }
    }
}
