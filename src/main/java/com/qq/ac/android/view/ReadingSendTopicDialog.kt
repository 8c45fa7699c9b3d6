/*
 * DialogFragment that shows a ReadingSendTopicView full screen and forwards activity results,
 * permission results and dismissal to it. Its topic id, comic id, chapter index and content are
 * written to saved state and read back in onCreate, and onCreateView builds the view from them.
 * The view is made afresh in each onCreateView and released on dismiss.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.qq.ac.android.R
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.LogUtil

/**
 * Full-screen dialog wrapping a ReadingSendTopicView; the host activity is held from construction.
 * The fragment manager makes it again after a restart through the no-argument constructor: the host
 * is then the fragment's own activity, and the values come back from the saved state.
 */
class ReadingSendTopicDialog(private val hostActivity: Activity?, private var topicId: String?, private var comicId: String?, private var chapterIndex: Int, private var topicContent: String?) : DialogFragment() {

    constructor() : this(null, null, null, 0, null)

    /**
     * Falls back to requireActivity, which throws if the fragment is not attached and no host was
     * passed in.
     */
    private val host: Activity
        get() = hostActivity ?: requireActivity()

    private var topicView: ReadingSendTopicView? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cachedViews: HashMap<*, *>? = null

    fun getHostActivity(): Activity {
        return host
    }

    /**
     * The host must implement IReport or the cast throws; the item id joins comic id and chapter,
     * e.g. "123" and 5 give "123_5", and a null comic id gives "null_5".
     */
    fun reportPublish(subModId: String) {
        val bean = ReportBean()
        bean.withReporter(host as IReport)
        bean.withScene("chapterTopicPublish")
        bean.withModule(subModId)
        bean.withItemId(comicId + "_" + chapterIndex)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    fun showDialog(manager: FragmentManager) {
        manager.beginTransaction()
        // An instance that is already added is removed synchronously with commitNow, so showNow
        // can add it again under the "custom" tag.
        if (isAdded) {
            manager.beginTransaction().remove(this).commitNow()
        }
        showNow(manager, "custom")
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result reaches the topic view only while it exists, that is between onCreateView and
        // the end of the fragment.
        topicView?.onActivityResult(requestCode, resultCode, data)
        LogUtil.infoWithTag(TAG, "onActivityResult:$requestCode $resultCode data=$data")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
        // Restores the values written by onSaveInstanceState; the keys must match those below.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getString("topicId")
            comicId = savedInstanceState.getString("comicId")
            chapterIndex = savedInstanceState.getInt("chapterIndex")
            topicContent = savedInstanceState.getString("topicContent")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("topicId", topicId)
        outState.putString("comicId", comicId)
        outState.putInt("chapterIndex", chapterIndex)
        outState.putString("topicContent", topicContent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Null ids and content become empty strings; chapterIndex is not passed to the view.
        topicView = ReadingSendTopicView(host, topicId ?: "", comicId ?: "", topicContent ?: "")
        topicView?.setDialog(this)
        // A tap that reaches the topic view itself closes the dialog.
        topicView?.setOnClickListener {
            dismiss()
        }
        topicView?.onAttach()
        return topicView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The view is released before the outside listener is told, so the listener sees a
        // released view.
        topicView?.release()
        dismissListener?.onDismiss(dialog)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go on to the topic view, which requested them through this dialog.
        topicView?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.infoWithTag(TAG, "onRequestPermissionsResult: requestCode=$requestCode grantResults=${grantResults.size}")
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        this.dismissListener = listener
    }

    fun clearCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied each time the view is torn down.
        clearCache()
    }

    companion object {
        private const val TAG = "ReadingSendTopicDialog"
    }

}
