/*
 * Fills the comic detail screen's same-series section from the presenter's same-title list, and
 * hides the section when that list is null or empty. For each entry it builds a card, attaches a
 * draw listener that reports the card's exposure once the card is on screen, and then puts all
 * cards into the container. A second draw listener reports exposure of the section as a whole.
 * Both kinds of listener are kept in fields, so a later setSameSeries call detaches the old ones
 * before registering new ones instead of stacking them.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.presenter.ComicDetailPresenterNew
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.DynamicLayout
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.uistandard.covergrid.SameSeriesView

class SameSeriesDelegate(val instance: ComicDetailActivity,
                         private val presenter: ComicDetailPresenterNew) {

    private val sameNameSeries: View by bindView(instance, R.id.item_same_name_series)
    private val recycler: DynamicLayout by bindView(instance, R.id.same_series_recycler)
    /**
     * This listener is held so the next setSameSeries call can remove it before it adds a
     * replacement.
     */
    private var sameSeriesDrawListener: ViewTreeObserver.OnDrawListener? = null
    /**
     * Each card is paired with its own listener, because removal needs the same listener instance
     * on the same view it was added to.
     */
    private val cardDrawListeners = ArrayList<Pair<View, ViewTreeObserver.OnDrawListener>>()

    fun setSameSeries() {
        val viewList = ArrayList<SameSeriesView>()
        val sameSeriesSize = presenter.getSameTitle()?.size ?: 0
        if (sameSeriesSize == 0) {
            sameNameSeries.visibility = View.GONE
        } else {
            sameNameSeries.visibility = View.VISIBLE
            // The previous call's card listeners are detached and forgotten first, so repeated
            // calls do not pile up listeners.
            cardDrawListeners.forEach { (card, listener) -> card.viewTreeObserver.removeOnDrawListener(listener) }
            cardDrawListeners.clear()
            presenter.getSameTitle()?.forEachIndexed { index, it ->
                val view = createView(it, it, index)
                viewList.add(view)
                val cardListener = ViewTreeObserver.OnDrawListener {
                    // The cover URL is the id that is checked and then recorded after reporting,
                    // so cards that share a cover URL share one report id.
                    if (instance.checkIsNeedReport(it.view?.pic)) {
                        // 位置坐标（x,y）
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        // A card counts as on screen when its top is below y=0 and its top plus
                        // 68dp is above the decor view's bottom. For example, with a 2000px decor
                        // view and 68dp = 204px, a top of 1700 passes and a top of 1800 fails.
                        val isInScreen = location[1] > 0 && location[1] + ScreenUtils.dpToPx(68f) < instance.window.decorView.height
                        if (isInScreen) {
                            instance.addAlreadyReportId(it.view?.pic)
                            // The reported position is one-based, so index 0 is reported as 1.
                            instance.reportItemView("same", DyToReportUtil.fromViewAction(it.action), it.action?.params?.traceId, instance.getFromId("same"), index + 1)
                        }
                    }
                }
                view.viewTreeObserver.addOnDrawListener(cardListener)
                cardDrawListeners.add(Pair<View, ViewTreeObserver.OnDrawListener>(view, cardListener))
            }
            recycler.removeAllViews()
            recycler.addViews(viewList)
            sameSeriesDrawListener?.let { sameNameSeries.viewTreeObserver.removeOnDrawListener(it) }
            val drawListener = ViewTreeObserver.OnDrawListener {
                // This uses the same on-screen test as the cards, but the whole section is tracked
                // under the fixed id "same".
                if (instance.checkIsNeedReport("same")) {
                    // 位置坐标（x,y）
                    val location = IntArray(2)
                    sameNameSeries.getLocationOnScreen(location)
                    val isInScreen = location[1] > 0 && location[1] + ScreenUtils.dpToPx(68f) < instance.window.decorView.height
                    if (isInScreen) {
                        instance.addAlreadyReportId("same")
                        instance.reportView("same")
                    }
                }
            }
            sameSeriesDrawListener = drawListener
            sameNameSeries.viewTreeObserver.addOnDrawListener(drawListener)
        }
    }

    private fun createView(base: DySubViewActionBase, action: DySubViewActionBase, position: Int): SameSeriesView {
        val view = SameSeriesView(instance)
        // With two or more descriptions, only the first two are used.
        if ((base.view?.descriptions?.size ?: 0) >= 2) {
            val first = base.view?.descriptions?.get(0)
            val second = base.view?.descriptions?.get(1)
            val isSecondEmpty = TextUtils.isEmpty(second)
            val isFirstEmpty = TextUtils.isEmpty(first)
            // Because && binds tighter than ||, this branch means exactly one of the two is empty.
            // The non-empty text goes in desc, and type is hidden.
            if (!isSecondEmpty && isFirstEmpty || isSecondEmpty && !isFirstEmpty) {
                view.desc?.visibility = View.VISIBLE
                view.type?.visibility = View.INVISIBLE
                if (isFirstEmpty) {
                    view.desc?.text = second
                } else {
                    view.desc?.text = first
                }
            } else if (isFirstEmpty && isSecondEmpty) {
                view.desc?.visibility = View.INVISIBLE
                view.type?.visibility = View.INVISIBLE
            } else {
                view.desc?.visibility = View.VISIBLE
                view.type?.visibility = View.VISIBLE
                view.type?.text = first
                view.desc?.text = second
            }
        } else if (base.view?.descriptions?.size == 1) {
            view.desc?.visibility = View.VISIBLE
            view.desc?.text = base.view?.descriptions?.get(0)
            view.type?.visibility = View.INVISIBLE
        } else {
            view.desc?.visibility = View.INVISIBLE
            view.type?.visibility = View.INVISIBLE
        }
        var title = base.view?.title
        // Titles over 12 characters are cut to their first 12 characters plus "...". For example,
        // a 15-character title becomes 12 characters plus the ellipsis.
        if (null != title && title.length > 12) {
            title = title.substring(0, 12) + "..."
        }
        view.title?.text = title
        view.setTagTxt(base.view?.tag)
        view.setIsExclusive(base.view?.isExclusive == true)
        val url = base.view?.pic
        ImageLoaderHelper.getDefault().loadImage(instance, url, view.cover)
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = ScreenUtils.dpToPx(16f)
        // The width is overwritten with the real screen width minus 36dp. Only the height keeps
        // wrap_content.
        params.width = ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(36f)
        view.layoutParams = params
        view.setOnClickListener {
            // An entry with no action ignores clicks, with no jump and no report.
            if (action.action != null) {
                DynamicViewBase.toViewJumpAction(action.action).startToJump(
                    instance,
                    action,
                    instance.getFromId("same")
                )
                // The click position is one-based, matching the exposure report.
                instance.reportClick("same", DyToReportUtil.fromViewAction(action.action), action.action?.params?.traceId, instance.getFromId("same"), position + 1)
            }
        }
        return view
    }

}
