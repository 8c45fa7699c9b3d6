/*
 * Deletes the GDTDOWNLOAD directory under external storage, returning true if deleteDir returns
 * without throwing and false on any exception.
 */
package com.qq.ac.android.library.manager

import android.os.Environment

import com.qq.ac.android.utils.FileUtil

import java.util.concurrent.Callable

object CLEAR_TASK : Callable<Boolean> {
    override fun call(): Boolean {
        var downloadDir = Environment.getExternalStorageDirectory()
            .absolutePath + "/GDTDOWNLOAD"
        return try {
            FileUtil.deleteDir(downloadDir)
            true
        } catch (e: Exception) {
            false
        }
    }

}
