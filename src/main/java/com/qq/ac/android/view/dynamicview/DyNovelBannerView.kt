/*
 * Shows a dynamic module's children as swipeable pictures in a ViewPager. setData builds one
 * ImageView per child into the shared pages list and installs an adapter that hands those same
 * views to the pager. A tap posts the child, its index and the module id on RxBus.
 * getVisiableChildList reads the pager's current page to pick the child to report.
 */
package com.qq.ac.android.view.dynamicview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.bean.NovelClickMsg
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.themeview.ThemeRelativeLayout

/**
 * The novel home's banner: one swipeable picture per child; a click posts the child like the
 * other novel modules do (RxBus event 9).
 */
class DyNovelBannerView : ThemeRelativeLayout, DynamicViewBase {
    private var dynamicData: DynamicViewData? = null
    private val pager = ViewPager(context)
    private val pages = ArrayList<ImageView>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        val side = ScreenUtils.dpToPxWithContext(context, 20f)
        // The pager's height is 9/20 of the screen width minus both side margins. At a width of
        // 1080 px with a side of 60 px, that is (1080 - 120) * 9 / 20 = 432 px.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, (ScreenUtils.getRealScreenWidth() - side * 2) * 9 / 20)
        params.setMargins(side, side / 2, side, side / 2)
        addView(pager, params)
    }

    override fun getData(): DynamicViewData? = dynamicData

    override fun setData(dynamicViewData: DynamicViewData) {
        dynamicData = dynamicViewData
        val children = dynamicViewData.children
        // With no children the view collapses through the gone layout params and returns before
        // the pages or adapter are touched.
        if (children.isNullOrEmpty()) {
            layoutParams = getGoneLayoutParams()
            return
        }
        layoutParams = getNormalLayoutParams().apply { width = LayoutParams.MATCH_PARENT }
        pages.clear()
        children.forEachIndexed { index, child ->
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoaderHelper.getDefault().loadImage(context, child.view?.pic, image)
            // moduleId is read at tap time, so it comes from the data last set, while index and
            // child are fixed at bind time. Inside this lambda, this is the banner view.
            image.setOnClickListener { RxBus.getInstance().post(9, NovelClickMsg(this, dynamicData?.moduleId ?: "", index, child)) }
            pages.add(image)
        }
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(pages[position])
                return pages[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    override fun getVisiableChildList(): ArrayList<DySubViewActionBase> {
        // Only the child on the current page counts. With no data, or a page index past the
        // children list, the result is empty.
        val child = dynamicData?.children?.getOrNull(pager.currentItem) ?: return ArrayList()
        // The child's itemSeq is overwritten with the page index, and nothing is returned while
        // the banner is off screen.
        child.itemSeq = pager.currentItem
        return if (isVisibleOnScreen(this)) arrayListOf(child) else ArrayList()
    }
}
