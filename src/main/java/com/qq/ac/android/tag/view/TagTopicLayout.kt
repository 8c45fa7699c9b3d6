/*
 * Hosts a refreshable recycler list and, when needed, an empty-state page that is inflated lazily
 * from a ViewStub and sized to most of the screen.
 */
package com.qq.ac.android.tag.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewStub
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview

class TagTopicLayout : RelativeLayout {
    /**
     * Stays null until showEmptyState first inflates the stub.
     */
    var statePager: PageStateView? = null
    var recyclerview: RefreshRecyclerview? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.tag_topic_layout, this)
        recyclerview = findViewById(R.id.recycler)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.tag_topic_layout, this)
        recyclerview = findViewById(R.id.recycler)
    }

    fun showEmptyState() {
        // A ViewStub can be inflated only once, so the found view is cached and reused on later
        // calls.
        if (statePager == null) {
            statePager = findViewById<ViewStub>(R.id.stub_page_state)
                    .inflate().findViewById(R.id.state_page)
        }
        statePager?.showEmpty(false, R.drawable.empty_image3, "沙发已就绪，快来评论吧")
        val params = statePager?.layoutParams as LayoutParams
        // Sets the empty page to 70% of the real screen height; for example, 2400 px gives 1680
        // px.
        params.height = (ScreenUtils.getRealScreenHeight() * 0.7).toInt()
        statePager?.layoutParams = params
    }
}
