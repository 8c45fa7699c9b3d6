/*
 * Writes a captured video frame to Config.capturedFrameFile as a JPEG at quality 100, then reports
 * success or failure with a toast. Both toasts go through runOnUiThread on the record view's
 * activity, so they run on the main thread whichever thread delivers the frame. recordView must be
 * assigned before the first callback arrives.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity.record

import android.graphics.Bitmap

import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener
import com.qiniu.pili.droid.shortvideo.PLVideoFrame
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.thirdlibs.qiniu.util.Config

import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class CaptureFrameListener : PLCaptureFrameListener
{
    // Must be set before any frame is delivered, because reading an unassigned lateinit property
    // throws UninitializedPropertyAccessException.
    lateinit var recordView: VideoRecordView

    override fun onFrameCaptured(frame: PLVideoFrame?) {
        // A null frame is ignored: no file is written and no toast is shown.
        if(frame == null){
            return
        }
        try {
            val fos =  FileOutputStream(Config.capturedFrameFile)
            frame.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            recordView.activity.runOnUiThread(Runnable {
                ToastHelper.showAlertToast(recordView.activity, "截帧已保存到路径：${Config.capturedFrameFile}")
            })
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            showCaptureFailed()
        } catch (e: IOException) {
            e.printStackTrace()
            showCaptureFailed()
        }
    }

    private fun showCaptureFailed() {
        recordView.activity.runOnUiThread(Runnable {
            ToastHelper.showAlertToast(recordView.activity, "截帧保存失败：${Config.capturedFrameFile}")
        })
    }
}
