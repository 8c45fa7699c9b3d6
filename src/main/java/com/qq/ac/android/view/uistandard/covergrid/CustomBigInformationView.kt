/*
 * Shows a single picture whose height follows its width times a scale factor. setScale only stores
 * the factor, so it must come before setWidth to take effect. setMsg just loads the picture URL.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.view.themeview.ThemeImageView

class CustomBigInformationView : RelativeLayout {
    var pic: ThemeImageView? = null
    private var scale = 0.9395555f

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_big_information, this)
        pic = findViewById(R.id.pic) as ThemeImageView?
    }

    fun setMsg(picUrl: String, maxStars: Int) {
        ImageLoaderHelper.getDefault().loadImageDefault(context, picUrl, pic)
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setWidth(width: Int) {
        // The cast requires pic to sit in a RelativeLayout in the inflated layout.
        val lp = pic?.layoutParams as RelativeLayout.LayoutParams
        lp.width = width
        // For example, a width of 500 with the default scale gives 469 px.
        lp.height = (width * scale).toInt()
        pic?.layoutParams = lp
    }
}
