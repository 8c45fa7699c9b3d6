/*
 * Chapter topic view for the comic page reader. It caps the topic list height using the measured
 * layout and shows a topic count only when the list is taller than that cap. Its back button fires
 * the view model's reload event.
 */
package com.qq.ac.android.reader.comic.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.qq.ac.android.R
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils

@SuppressLint("ViewConstructor")
class ComicPageChapterTopicView(context: Context) : BaseChapterTopicView(context) {
    private lateinit var mBtnBack: View

    override fun getLayoutResource(): Int {
        return R.layout.layout_comic_page_chapter_topic
    }

    override fun onPreInit() {
        mBtnBack = findViewById(R.id.back_layout)
        mBtnBack.setOnClickListener {
            mViewModel.reloadEvent.call()
        }
    }

    override fun shouldShowTopicCount(): Boolean {
        return mRecycleView.isOverMaxHeight()
    }

    override fun setupSubclassViews() {
        mTopicLayout?.let {
            it.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
                override fun onPreDraw(): Boolean {
                    // The cap is the layout's measured height minus 85dp. For example, 1200px
                    // minus 255px at density 3 gives 945px.
                    val maxHeight = mTopicLayout?.let { it.measuredHeight - ScreenUtils.dpToPx(85.0f) }
                    LogUtil.infoWithTag("ComicPageChapterTopicView", "onPreDraw: ${mTopicLayout?.height} ${mTopicLayout?.measuredHeight} $maxHeight")
                    if (maxHeight != null) mRecycleView.maxHeight = maxHeight
                    // Removed after the first pass, so the cap is computed once from the first
                    // measured layout.
                    mTopicLayout?.viewTreeObserver?.removeOnPreDrawListener(this)
                    return true
                }

            })

        }
        // Each measure change of the list updates the topic count layout.
        mRecycleView.onMeasureChanged = {
            LogUtil.infoWithTag("ComicPageChapterTopicView", "initMaxHeight: mRecycleView $it")
            setTopicCountLayout(it)
        }
    }
}
