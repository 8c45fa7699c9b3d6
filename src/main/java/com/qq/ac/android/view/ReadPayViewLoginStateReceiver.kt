/*
 * Broadcast receiver bound to a ReadPayView that reacts only to the login action. On a
 * LOGIN_SUCCESS state it tells the view's payListener to dismiss and then to handle the login. Any
 * other state and any other action are ignored.
 */
package com.qq.ac.android.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.qq.ac.android.bean.enumstate.LoginBroadcastState

class ReadPayViewLoginStateReceiver(private val view: ReadPayView) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
            val state = intent.getSerializableExtra("state") as LoginBroadcastState
            when (state) {
                LoginBroadcastState.LOGIN_SUCCESS -> {
                    // Dismiss comes before onLoginSuccess; both calls are skipped when payListener
                    // is null.
                    view.payListener?.onDismiss()
                    view.payListener?.onLoginSuccess()
                }
                else -> {
                }
            }
        }
    }

}
