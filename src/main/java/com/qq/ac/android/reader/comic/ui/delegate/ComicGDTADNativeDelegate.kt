/*
 * Binds native ads into reader list rows through a loader shared with the reader's listener. Each
 * holder wraps a full-width NativeUnifiedAdView. On a full bind, the view is reset and given event
 * and close listeners before the loader binds the ad at the holder's position. When the view model
 * turns ads off, or when the holder is recycled, the loader unbinds it. Closing an ad hides it
 * through the view model and sends a click report.
 */
package com.qq.ac.android.reader.comic.ui.delegate

import android.content.Context
import android.view.ViewGroup

import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.reader.comic.data.ComicGDTADItem
import com.qq.ac.android.reader.comic.ui.widget.NativeUnifiedAdView
import com.qq.ac.android.reader.comic.util.ComicReaderListener
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.LogUtil

class ComicGDTADNativeDelegate(val context: Context, private val mViewModel: ComicReaderViewModel, private val comicReaderListener: ComicReaderListener): ItemViewDelegate<ComicGDTADItem, ComicGDTADNativeHolder>() {

    /**
     * Read once at construction, so this delegate keeps whatever loader comicReaderListener held
     * at that moment.
     */
    private val adLoader: NativeUnifiedADLoader = comicReaderListener.nativeUnifiedADLoader

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ComicGDTADNativeHolder {
        LogUtil.debugWithTag("ComicGDTADNativeDelegate", "onCreateViewHolder: ")
        return ComicGDTADNativeHolder(NativeUnifiedAdView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onBindViewHolder(holder: ComicGDTADNativeHolder, item: ComicGDTADItem) {
        LogUtil.debugWithTag("ComicGDTADNativeDelegate", "onBindViewHolder: $holder")
        if (mViewModel.loadParams.isShowGDTAD) {
            holder.adView.reset()
            // The delegate's context must implement IReport; this cast is unguarded and throws
            // otherwise.
            holder.adView.setNativeADEventListener(ComicNativeADEventListener(context as IReport, item))
            holder.adView.setCloseListener {
                mViewModel.hideGdtAd()
                reportClose(item)
            }
            adLoader.bindAd(holder, item, holder.adapterPosition)
        } else {
            adLoader.unbind(holder)
        }
    }

    override fun onBindViewHolder(holder: ComicGDTADNativeHolder, item: ComicGDTADItem, payloads: List<Any>) {
        // An empty payload list means a full bind. Non-empty payloads are only logged, so partial
        // updates leave the bound ad untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            LogUtil.debugWithTag("ComicGDTADNativeDelegate", "onBindViewHolder: $payloads")
        }
    }

    override fun onViewRecycled(holder: ComicGDTADNativeHolder) {
        super.onViewRecycled(holder)
        LogUtil.debugWithTag("ComicGDTADNativeDelegate", "onViewRecycled: $holder")
        // Pairs with bindAd in onBindViewHolder, so a holder leaving the list is unbound before
        // RecyclerView reuses it for another item.
        adLoader.unbind(holder)
    }

    private fun reportClose(item: ComicGDTADItem) {
        // Errors are caught and printed, including a context that is not an IReport, so a
        // reporting failure does not escape the close listener.
        try {
            BeaconReportUtil.reportOnPageClick(ReportBean().apply {
                withReporter(context as IReport)
                withScene("chapterTopic")
                withModule("close")
                withItemId(item.detailId?.chapterId)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
