/*
 * Counts a recommended comic as exposed once its grid has scrolled into the visible window,
 * checking on every draw pass of the view tree it is attached to. The check runs only while the
 * activity's checkIsNeedReport says the comic still needs reporting. On a hit, it records the item
 * in the activity's recommend list, marks its id through addAlreadyReportId, and sends one
 * exposure report with the item's one-based position.
 */
package com.qq.ac.android.teen.activity

import android.view.ViewTreeObserver
import com.qq.ac.android.bean.httpresponse.ComicDetailRecommand
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid
import kotlin.jvm.internal.Ref

class MayLikeDrawListener(
    private val recommend: ComicDetailRecommand,
    private val gridRef: Ref.ObjectRef<*>,
    private val index: Int,
    private val activity: TeenComicDetailActivity,
    ref3: Ref.ObjectRef<*>,
    ref4: Ref.ObjectRef<*>
) : ViewTreeObserver.OnDrawListener {

    override fun onDraw() {
        // This gate runs before the screen-position lookup, so draw passes for comics that no
        // longer need reporting do no position work.
        if (activity.checkIsNeedReport(recommend.comicId)){
            val location = IntArray(2)
            (gridRef.element as VerticalGrid).getLocationOnScreen(location)
            // The grid's top must be below the screen top and at least 68 dp above the window
            // bottom. For example, in a 2000 px window where 68 dp is 204 px, a top at 1700 passes
            // (1904 < 2000) but 1800 does not (2004).
            val i = if (location[1] > 0
                && location[1] + ScreenUtils.dpToPx(68f) < activity.window.decorView.height
            ) {
                true
            } else {
                false
            }
            //瀑布流进入屏幕可见区域时认为有效曝光
            if (i){
                TeenComicDetailActivity.recommendListOf(activity).add(recommend)
                activity.addAlreadyReportId(recommend.comicId)
                // The index is zero-based, so it is sent as index + 1; the first item reports
                // position 1.
                activity.reportComicExposure(
                    activity.getRecommendModId(),
                    DyReportInfo("comic/detail", recommend.comicId),
                    "", activity.getFromId(activity.getRecommendModId()), index + 1
                )

            }
        }
    }
}
