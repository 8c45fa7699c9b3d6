/*
 * Receives the teen-mode query result started from TeenMainActivity's close button. It acts only
 * while teen mode is enabled: a true result opens the exit dialog on the main thread, and a false
 * result closes teen mode. Failures show a network-error toast unless the code is -1002.
 */
package com.qq.ac.android.teen.activity

import com.qq.ac.android.R
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.teen.manager.TeenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TeenMainListener(val activity: TeenMainActivity) :  TeenManager.ITeen {

    override fun onSuccess(isTeen: Boolean) {
        if(TeenManager.isTeenModeEnabled()){
            if (isTeen) {
                // The dialog is posted to the main dispatcher because this code does not fix which
                // thread the callback runs on.
                GlobalScope.launch(Dispatchers.Main) {
                    activity.showExitDialog()
                }
            } else {
                TeenManager.closeTeenMode()
            }
        }
    }

    override fun onFail(errCode: Int) {
        // Error code -1002 is the only failure that skips the toast.
        if(errCode != -1002){
            ToastHelper.showCurrentWarningToast(activity.getString(R.string.net_error))
        }
    }
}
