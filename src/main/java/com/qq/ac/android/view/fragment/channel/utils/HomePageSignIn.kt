/*
 * Shows a floating sign-in icon over a home-page list and moves it in response to scrolling and
 * broadcasts. The constructor registers two receivers: a login or refresh success makes the
 * container visible and calls requestSuspension on the icon, and a sign-in event hides the
 * operation icon. attachTo puts the icon into a container and pins it to the bottom right. The
 * listener from createScrollListener compares the last visible list position with triggerPosition
 * to slide the icon in or out. Both receivers stay registered until unregisterReceivers is called.
 */
package com.qq.ac.android.view.fragment.channel.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.DeviceManager
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.FloatView

class HomePageSignIn(context: Context, layoutManager: LinearLayoutManager?) {

    private val context: Context = context

    private var appContext: Context = context

    private val floatView = FloatView(context)

    private lateinit var loginReceiver: BroadcastReceiver

    /**
     * Read only by the scroll listener. When it is null, the last visible position counts as 0, so
     * with the default triggerPosition of 10 every scroll slides the icon in.
     */
    private var linearManager: LinearLayoutManager? = layoutManager

    private var layoutManager: LinearLayoutManager? = layoutManager

    private lateinit var signInReceiver: BroadcastReceiver

    // 默认为第10个位置开始显示
    private var triggerPosition = 10

    /**
     * Stays null until attachTo gets a non-null container, and while it is null show and hide
     * change nothing.
     */
    private var container: ViewGroup? = null

    init {
        // Only the user-login action is handled, and only the LOGIN_SUCCESS and REFRESH_SUCCESS
        // states show the icon; any other state is ignored.
        loginReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if ("com.qq.ac.intent.action.ACTION_USER_LOGIN" == intent.action) {
                    val loginState = intent.getSerializableExtra(
                        "state"
                    ) as LoginBroadcastState

                    when (loginState) {
                        LoginBroadcastState.LOGIN_SUCCESS, LoginBroadcastState.REFRESH_SUCCESS -> {
                            show()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        // The login receiver is registered with this context and the sign-in receiver without one,
        // but unregisterReceivers removes both through the stored context.
        BroadcastManager.registerUserLogin(context, loginReceiver)

        signInReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if ("com.qq.ac.intent.action.ACTION_USER_SIGNIN" == intent.action) {
                    // 签到以后，hiddenView
                    floatView?.hideOperationIcon()
                }
            }
        }
        BroadcastManager.registerUserSignin(signInReceiver)
    }

    fun unregisterReceivers() {
        BroadcastManager.unregisterReceiver(context, loginReceiver)
        BroadcastManager.unregisterReceiver(context, signInReceiver)
    }

    fun getFloatView(): FloatView {
        return floatView
    }

    fun createScrollListener(): RecyclerView.OnScrollListener {
        return OnRecyclerScrollListener()
    }

    fun hide() {
        container?.visibility = View.GONE
    }

    /**
     * The cast needs the icon's parent to be a RelativeLayout, so call this only after attachTo
     * has added the icon. The rules align it to the parent's bottom right, 52dp above the bottom
     * edge.
     */
    fun updateLayoutPosition() {
        val layoutParams = floatView?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = ScreenUtils.dpToPxWithContext(context, 52f)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        floatView?.layoutParams = layoutParams
    }

    /**
     * A null container is stored before the early return, so it also detaches show and hide from
     * any earlier container. Removing the icon before adding it lets attachTo run again on the
     * same container.
     */
    fun attachTo(container: ViewGroup?) {
        this.container = container
        container ?: return

        this.container?.removeView(floatView)
        this.container?.addView(floatView)

        updateLayoutPosition()
    }

    /**
     * Replaces the default of 10; it is compared with RecyclerView adapter positions.
     */
    fun setTriggerPosition(position: Int) {
        triggerPosition = position
    }

    fun show() {
        container?.visibility = View.VISIBLE
        floatView?.requestSuspension()
    }

    inner class OnRecyclerScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }

        /**
         * With triggerPosition 10, a last visible position of 8 slides the icon in and 12 slides
         * it out. At exactly 10, the result depends on how far that item has entered the screen.
         * With a screen height of 2000, a top of 1900 is above 1960 and slides the icon out, while
         * a top of 1980 slides it in.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val lastPastVisibleItemPosition = linearManager?.findLastVisibleItemPosition() ?: 0

            LogUtil.debugWithTag("ChannelMainFragment", "OnScrollListener pastVisibleItems $lastPastVisibleItemPosition ")
            val lastItemView = linearManager?.findViewByPosition(lastPastVisibleItemPosition)


            if (lastPastVisibleItemPosition == triggerPosition) {
                if (lastItemView?.top!! < DeviceManager.getInstance().screenHeight - 40) {
                    floatView?.slideOut()
                } else {
                    floatView?.slideIn()
                }
            } else if (lastPastVisibleItemPosition < triggerPosition) {
                floatView?.slideIn()
            } else if (lastPastVisibleItemPosition > triggerPosition) {
                floatView?.slideOut()
            }
        }
    }
}
