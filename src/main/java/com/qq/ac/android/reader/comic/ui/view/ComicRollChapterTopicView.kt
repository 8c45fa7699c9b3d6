/*
 * Shows the end-of-chapter topic comments in scroll-mode comic reading, where the topic count
 * layout follows whether the max-height container has reached its cap. The callback refreshes that
 * layout each time the cap state flips. shouldShowTopicCount reads the lateinit container, so
 * setupSubclassViews must have run before it.
 */
package com.qq.ac.android.reader.comic.ui.view

import android.content.Context
import com.qq.ac.android.R
import com.qq.ac.android.reader.comic.ui.widget.MaxHeightConstraintLayout
import com.qq.ac.android.utils.LogUtil

/**
 * ClassName : ComicRollChapterTopicView
 *
 * Description : 漫画滚动模式章末评论view
 *
 */
class ComicRollChapterTopicView(context: Context) : BaseChapterTopicView(context) {
    private lateinit var mMaxHeightLayout: MaxHeightConstraintLayout

    override fun setupSubclassViews() {
        mMaxHeightLayout = findViewById(R.id.max_height_layout)
        mMaxHeightLayout.onMeasureChanged = { isOverMaxHeight ->
            LogUtil.infoWithTag(
                "ComicRollChapterTopicView",
                "onMeasureChanged: ${isOverMaxHeight}"
            )
            setTopicCountLayout(isOverMaxHeight)
        }
    }

    override fun shouldShowTopicCount(): Boolean {
        return mMaxHeightLayout.isOverMaxHeight()
    }

    override fun getLayoutResource(): Int = R.layout.layout_comic_chapter_topic
}
