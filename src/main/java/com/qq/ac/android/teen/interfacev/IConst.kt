package com.qq.ac.android.teen.interfacev

/**
 * Argument keys handed between the teen password pages. A page forwards what it read under the
 * key the next page reads, so the pairs (password, pwdKey), (oldPassword, oldPwdKey) and
 * (type, verifyMode, modeKey) name the same argument.
 */
interface IConst {
    interface PARAM {
        companion object {
            val type = "type"
            val verifyMode = type
            val modeKey = type
            val password = "password"
            val pwdKey = password
            val oldPassword = "old_password"
            val oldPwdKey = oldPassword
        }
    }
}
