/*
 * Shows a rounded banner picture and an optional bold caption. The picture takes the real screen
 * width minus 24 dp, and its height comes from a fixed ratio. Sizing happens once in initView,
 * which both constructors call; setMsg then loads the picture and shows or hides the caption.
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

class CustomBigBannerView : RelativeLayout {
    var pic: RoundImageView? = null
    var msg: ThemeTextView? = null
    private var aspectRatio = 0.5868946f

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_big_banner, this)
        pic = findViewById(R.id.pic) as RoundImageView
        msg = findViewById(R.id.msg) as ThemeTextView
        msg?.setTypeface(null, Typeface.BOLD)
        pic?.setBorderRadiusInDP(4)
        // The cast requires pic's parent in the inflated layout to be a LinearLayout; otherwise
        // construction throws.
        val picLp = pic?.layoutParams as LinearLayout.LayoutParams
        picLp.width = ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(context, 24f)
        // For example, a width of 1008 px gives a height of 591 px after truncation.
        picLp.height = (picLp.width * aspectRatio).toInt()
        pic?.layoutParams = picLp
    }

    fun setMsg(picUrl: String, msg: String?) {
        ImageLoaderHelper.getDefault().loadImageDefault(context, picUrl, pic)
        // A null or empty caption is removed from the layout with GONE rather than left blank.
        if (TextUtils.isEmpty(msg)) {
            this.msg?.visibility = View.GONE
        } else {
            this.msg?.visibility = View.VISIBLE
            this.msg?.text = msg
        }
    }
}
