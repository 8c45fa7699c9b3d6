/*
 * Shows a rounded picture with a tag and an optional caption below it. initView only caches the
 * children, so the picture keeps the layout's own size until setWidth derives height from the
 * 69:177 ratio. setMsg loads the image, toggles the caption and hands the tag text to the TagView.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.TagView
import com.qq.ac.android.view.themeview.ThemeTextView

class CustomSmallInformationView : LinearLayout {
    var pic: RoundImageView? = null
    var tagView: TagView? = null
    var msg: ThemeTextView? = null
    //尺寸比
    private var heightRatio = 69f / 177f

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_small_information, this)

        pic = findViewById<RoundImageView>(R.id.pic)
        pic?.setBorderRadiusInDP(4)
        tagView = findViewById<TagView>(R.id.tag_view)
        msg = findViewById<ThemeTextView>(R.id.msg)
    }

    fun setWidth(width: Int) {
        // The cast requires pic's parent in the inflated layout to be a RelativeLayout, not this
        // LinearLayout root. For example, width 354 gives 354 * 69 / 177 = 138 px tall.
        val params: RelativeLayout.LayoutParams = pic?.layoutParams as RelativeLayout.LayoutParams
        params.width = width
        params.height = (width * heightRatio).toInt()
        pic?.layoutParams = params
    }

    fun setMsg(picUrl: String, msgStr: String?, tagStr: String?) {
        ImageLoaderHelper.getDefault().loadImageDefault(context, picUrl, pic)
        if (TextUtils.isEmpty(msgStr)) {
            msg?.visibility = View.GONE
        } else {
            msg?.visibility = View.VISIBLE
            msg?.text = msgStr
        }
        // The tag string is passed through even when null or empty, leaving its handling to
        // TagView.
        tagView?.setTag(tagStr)
    }

}
