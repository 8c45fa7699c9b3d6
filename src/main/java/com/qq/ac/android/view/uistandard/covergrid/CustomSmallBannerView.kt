/*
 * Shows a full-width rounded banner image with an optional bold caption. initView sizes the image
 * once, from the real screen width less 24dp and the fixed heightRatio. setCorner and
 * setCornerRadiusInDP adjust the rounding afterwards. setMsg loads the picture and shows or hides
 * the caption.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.themeview.ThemeTextView

class CustomSmallBannerView : RelativeLayout {
    var pic: RoundImageView? = null
    var msg: ThemeTextView? = null
    private var heightRatio = 0.32857144f

    enum class CornerType {
        all,
        top,
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_small_banner, this)

        pic = findViewById(R.id.pic) as RoundImageView
        pic?.setBorderRadiusInDP(4)

        msg = findViewById(R.id.msg) as ThemeTextView
        msg?.setTypeface(null, Typeface.BOLD)

        // The cast requires pic to sit directly in a LinearLayout in the inflated layout, even
        // though this root is a RelativeLayout.
        val params: LinearLayout.LayoutParams = pic?.layoutParams as LinearLayout.LayoutParams
        // For example, a 1080 px screen at density 3 gives 1080 - 72 = 1008 px wide, and 1008 *
        // 0.32857144 = 331 px tall after truncation.
        params.width = ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(context, 24f)
        params.height = ((params.width * heightRatio).toInt())

        pic?.layoutParams = params
    }

    fun setCorner(cornerType: CornerType) {
        if (cornerType == CornerType.top) {
            // top corners only
            pic?.setCorner(3)
        } else if (cornerType == CornerType.all) {
            // all four corners
            pic?.setCorner(15)
        }
    }

    /**
     * Replaces the 4dp radius set in initView.
     */
    fun setCornerRadiusInDP(value: Int) {
        pic?.setBorderRadiusInDP(value)
    }

    /**
     * The image reloads on every call, and a null or empty title hides the caption.
     */
    fun setMsg(picUrl: String, title: String?) {
        ImageLoaderHelper.getDefault().loadImageDefault(context, picUrl, pic)
        if (TextUtils.isEmpty(title)) {
            msg?.visibility = View.GONE
        } else {
            msg?.visibility = View.VISIBLE
            msg?.text = title
        }
    }
}
