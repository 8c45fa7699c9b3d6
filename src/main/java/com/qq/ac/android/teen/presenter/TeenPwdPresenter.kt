/*
 * Sends teen-mode password requests (check, change and first setting) through TeenPwdModel and
 * reports the outcome to the ITeenPwd view. Each call launches a coroutine in GlobalScope on the
 * main dispatcher, so view callbacks run on the main thread. The three methods differ only in the
 * verb passed to requestTeenPassword and in the password arguments. A null response calls onFail
 * without a message; an unsuccessful one passes its msg.
 */
package com.qq.ac.android.teen.presenter

import com.qq.ac.android.teen.interfacev.ITeenPwd
import com.qq.ac.android.teen.model.TeenPwdModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TeenPwdPresenter(iView: ITeenPwd) {
    private val model: TeenPwdModel = TeenPwdModel()
    private val view: ITeenPwd = iView
    fun getView (): ITeenPwd {
        return view
    }

    fun verifyPwd (pwd: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            // Verification uses the "get" verb with only the password to check.
            val teenPwdResponse = model.requestTeenPassword("get", pwd)
            if (teenPwdResponse != null) {
                if (teenPwdResponse.isSuccess) {
                    getView().onSuccess()
                } else {
                    getView().onFail(teenPwdResponse.msg)
                }
            } else {
                getView().onFail()
            }
        }
    }

    fun modifyPwd (oldPwd: String?, newPwd: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            val teenPwdResponse = model.requestTeenPassword("patch", oldPwd, newPwd)
            if (teenPwdResponse != null) {
                if (teenPwdResponse.isSuccess) {
                    getView().onSuccess()
                } else {
                    getView().onFail(teenPwdResponse.msg)
                }
            } else {
                getView().onFail()
            }
        }
    }

    fun setPwd (pwd: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            val teenPwdResponse = model.requestTeenPassword("post", newPwd = pwd)
            if (teenPwdResponse != null) {
                // Error code 3 is treated as success as well when setting the password, so
                // onSuccess is called for it too.
                if (teenPwdResponse.isSuccess || 3 == teenPwdResponse.errorCode) {
                    getView().onSuccess()
                } else {
                    getView().onFail(teenPwdResponse.msg)
                }
            } else {
                getView().onFail()
            }
        }
    }

}
