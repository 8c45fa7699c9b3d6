/*
 * Sends teen-mode state requests to an ITeenState view. Each public method starts a
 * main-dispatcher coroutine and asks TeenStateModel for the state with a "patch" or "get" verb. It
 * then passes either the returned data or a reset to the view.
 */
package com.qq.ac.android.teen.presenter

import com.qq.ac.android.teen.interfacev.ITeenState
import com.qq.ac.android.teen.model.TeenStateModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TeenStatePresenter constructor(val iView: ITeenState) {
    private val model = TeenStateModel()

    companion object {
        var pwd: String = ""
    }

    fun changeTeenMode(pwd: String, state: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            val response = model.requestTeenState("patch", pwd, state)
            // A null response and a non-success response both end in onStateReset.
            if (response != null && response.isSuccess) {
                iView.onStateChanged(response.data)
            } else {
                iView.onStateReset()
            }
        }
    }

    fun getTeenMode() {
        GlobalScope.launch(Dispatchers.Main) {
            val response = model.requestTeenState("get")
            if (response != null && response.isSuccess) {
                iView.onStateChanged(response.data)
            } else {
                iView.onStateReset()
            }
        }
    }
}
