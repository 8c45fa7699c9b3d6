/*
 * Shows a top banner image as wide as the real screen and three quarters as tall. The image is
 * sized once in initView, and setMsg loads its picture by URL.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.themeview.ThemeImageView

class CustomTopBannerView : LinearLayout {
    var pic: ThemeImageView? = null
    private var heightRatio = 3f / 4f

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_top_banner, this)

        pic = findViewById(R.id.pic) as ThemeImageView
        // The cast needs pic to sit directly in a LinearLayout in the inflated layout. For
        // example, a 1080 px screen gives 1080 * 0.75 = 810 px tall.
        val params: LinearLayout.LayoutParams = pic?.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.getRealScreenWidth()
        params.height = (params.width * heightRatio).toInt()
        pic?.layoutParams = params
    }

    fun setMsg(picUrl: String) {
        ImageLoaderHelper.getDefault().loadImageDefault(context, picUrl, pic)
    }

}
