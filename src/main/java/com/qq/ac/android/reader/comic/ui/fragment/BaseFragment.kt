/*
 * Inflates the subclass's layout and runs a fixed setup sequence before the view is returned. The
 * order is initView, then afterViewInit, then initData. On view destruction it empties an optional
 * cache map through clearCache, which subclasses can override to clear their own state instead.
 */
package com.qq.ac.android.reader.comic.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.TraceUtil
import java.util.HashMap

abstract class BaseFragment : Fragment() {
    var cacheMap: HashMap<*, *>? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initView(contentView: View)
    abstract fun initData()
    open fun afterViewInit() {}

    /**
     * The host activity must implement IReport. Any other activity, or a detached fragment with a
     * null activity, fails the cast and throws.
     */
    fun reportButtonClick(modId: String, buttonId: String) {
        val bean = ReportBean().apply {
            withReporter(activity as IReport)
            withScene(modId)
            withModule(buttonId)
        }
        BeaconReportUtil.reportOnPageClick(bean)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        TraceUtil.beginTrace("inflate view")
        // attachToRoot is false so the container only supplies layout params; the fragment manager
        // attaches the returned view.
        val contentView = inflater.inflate(
            getLayoutId(),
            container,
            false
        )
        TraceUtil.endTrace()
        initView(contentView)
        afterViewInit()
        initData()
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    open fun clearCache() {
        cacheMap?.clear()
    }
}
