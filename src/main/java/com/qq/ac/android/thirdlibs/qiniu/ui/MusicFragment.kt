/*
 * Shows one category of music as a three-column grid and follows download progress for its items.
 * newInstance stores the category index under "position". onCreateView reads it back, asks the
 * hosting MusicSelectActivity for that category's list and registers a download receiver, which
 * onDestroy unregisters. Each music-download broadcast passes its URL and progress to the adapter,
 * and a progress of -1 also shows a failure toast.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.MusicSelectActivity
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomDecoration

class MusicFragment : Fragment() {

    private var recycleView: RecyclerView? = null

    private var adapter: MusicGridAdapter? = null

    fun refreshAdapter() {
        // Redraws every cell without reloading the list.
        adapter?.notifyDataSetChanged()
    }

    private val musicDownloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only this action is handled; a missing PROGRESS extra reads as 0.
            if (intent.action == "com.qq.ac.intent.action.ACTION_MUSIC_DOWNLOAD") {
                val musicUrl = intent.getStringExtra("MUSIC_URL")
                val progress = intent.getIntExtra("PROGRESS", 0)
                adapter?.updateDownloadProgress(musicUrl, progress)
                // -1 marks a failed download; the adapter still receives that value first.
                if (progress == -1) {
                    ToastHelper.showAlertWhenReady("音乐下载失败！")
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.fragment_music, null)
        recycleView = view.findViewById<RecyclerView>(R.id.recycle)
        recycleView?.layoutManager = GridLayoutManager(context, 3)

        // Eight dp of spacing across three columns, matching the grid's span count of 3.
        recycleView?.addItemDecoration(CustomDecoration(ScreenUtils.dpToPxWithContext(context, 8f), 3))

        // The host must be a MusicSelectActivity, since it supplies both the adapter's activity
        // and the category's music list.
        val parentActivity = activity as MusicSelectActivity
        adapter = MusicGridAdapter(parentActivity)
        val position = arguments?.get("position") as Int
        adapter?.setMusics(parentActivity.classifyMusic(position))
        recycleView?.adapter = adapter

        // Registered each time the view is created; the matching unregister is in onDestroy.
        BroadcastManager.registerMusicDownload(musicDownloadReceiver)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.unregisterReceiver(activity, musicDownloadReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The type is stored as "position" and later read back to pick the category.
         */
        fun newInstance(type: Int): MusicFragment {
            val fragment = MusicFragment()
            val args = Bundle()
            args.putInt("position", type)
            fragment.arguments = args
            return fragment
        }
    }
}
