/*
 * Shows an ad from GDTComicChapterManager as one row of the reader list. Each holder wraps a bare
 * LinearLayout and owns one GDTComicChapterListener built around it. Binding empties that layout
 * and asks the manager to load an ad for the item's comic and chapter. The manager then hands the
 * ad view to the listener, which attaches it. Closing an ad goes through readerViewModel.
 */
package com.qq.ac.android.reader.comic.ui.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.library.manager.GDTComicChapterManager
import com.qq.ac.android.reader.comic.data.ComicGDTADItem
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.utils.LogUtil
import com.qq.e.tg.nativ.NativeExpressADView

class ComicGDTADDelegate : ItemViewDelegate<ComicGDTADItem, ComicGDTADDelegate.ComicGDTADViewHolder>() {

    /**
     * Must be assigned before any ad can close, because onADClosed reads it and a lateinit read
     * before assignment throws.
     */
    lateinit var readerViewModel: ComicReaderViewModel

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ComicGDTADViewHolder {
        return ComicGDTADViewHolder(LinearLayout(context))
    }

    override fun onBindViewHolder(holder: ComicGDTADViewHolder, item: ComicGDTADItem) {
        // A recycled holder may still show the previous item's ad, so the container is emptied
        // before the new load fills it.
        holder.container.removeAllViews()
        // The !! on detailId's ids throws if detailId, comicId or chapterId is null, so every item
        // bound here must carry both ids.
        GDTComicChapterManager.INSTANCE.loadAd(
                holder.itemView.context,
                item.detailId?.comicId!!,
                item.detailId?.chapterId!!,
                item.gdtADBean.appId,
                item.gdtADBean.adId,
                holder.listener
        )
    }

    inner class ComicGDTADViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container: ViewGroup = itemView as ViewGroup
        var listener : GDTComicChapterListener =
            GDTComicChapterListener(container)
    }

    inner class GDTComicChapterListener(val layout: ViewGroup) :
        GDTComicChapterManager.IGDTComicLast {
        override fun onAdReady(view: NativeExpressADView?) {
            LogUtil.debugWithTag("ComicGDTADDelegate", "onADLoaded: ")
            // A view can have only one parent, so an ad view still attached elsewhere is detached
            // first; addView would throw otherwise.
            val parent = view?.parent
            if(parent != null){
                (parent as ViewGroup).removeView(view)
            }
            layout.addView(view)
        }

        override fun onADClicked() {
            LogUtil.debugWithTag("ComicGDTADDelegate", "onADClicked: ")
        }

        override fun onADClosed() {
            LogUtil.debugWithTag("ComicGDTADDelegate", "onADClosed: ")
            readerViewModel.hideGdtAd()
        }

        override fun onADExposure() {
            LogUtil.debugWithTag("ComicGDTADDelegate", "onADExposure: ")
        }
    }

    companion object
}
