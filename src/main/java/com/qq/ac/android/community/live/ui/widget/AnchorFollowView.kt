package com.qq.ac.android.community.live.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

/**
 * One followed anchor in the live home's follow row: round head picture over the nick name.
 */
class AnchorFollowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val head = RoundImageView(context, null)
    private val name = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = ScreenUtils.dpToPx(56f)
        addView(head, LayoutParams(size, size))
        name.maxLines = 1
        name.textSize = 12f
        addView(name, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(data: DySubViewActionBase) {
        ImageLoaderHelper.getDefault().loadImageDefault(context, data.view?.pic, head)
        name.text = data.view?.title
    }
}
