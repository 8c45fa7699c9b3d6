/*
 * Receives broadcasts and, for the user login action only, reads the "state" extra as a
 * LoginBroadcastState; other actions are ignored.
 */
package com.qq.ac.android.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.qq.ac.android.bean.enumstate.LoginBroadcastState

class LoginStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing or wrongly typed "state" extra makes the cast throw, and the empty catch
        // swallows it, so the receiver never crashes.
        try {
            intent.run {
                when (action) {
                    "com.qq.ac.intent.action.ACTION_USER_LOGIN" -> {
                        val state = getSerializableExtra("state") as LoginBroadcastState
                    }
                }
            }


        } catch (e: Exception) {
        }
    }
}
