/*
 * Shows a rounded picture inside a card, with an optional title whose colour is given as a string.
 * Only a Context constructor exists, so the view is built from code and not inflated from XML.
 * initView wires up the child views once. setMsg fills them, and setWidth sizes the picture with a
 * fixed ratio.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.themeview.ThemeTextView

class CustomCardHasBgView : LinearLayout {

    var card: CardView? = null
    var pic: RoundImageView? = null
    var title: ThemeTextView? = null
    private var aspectRatio = 0.5860058f

    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_card_has_bg_view, this)
        card = findViewById(R.id.card) as CardView?
        pic = findViewById(R.id.pic) as RoundImageView?
        pic?.setBorderRadiusInDP(4)
        pic?.setCorner(3)
        title = findViewById(R.id.title) as ThemeTextView?
    }

    fun setMsg(picUrl: String, title: String?, textColor: String?) {
        ImageLoaderHelper.getDefault().loadImageDefault(context, picUrl, pic)
        // A null or empty title is hidden with GONE so it takes no space.
        if (TextUtils.isEmpty(title)) {
            this.title?.visibility = View.GONE
        } else {
            this.title?.visibility = View.VISIBLE
            this.title?.text = title
            // The colour is applied only when a title is shown; a null or empty colour keeps the
            // current one.
            if (!TextUtils.isEmpty(textColor)) {
                // Color.parseColor throws on strings it cannot read, and the catch then keeps the
                // previous colour.
                try {
                    this.title?.setTextColor(Color.parseColor(textColor))
                } catch (e: Exception) {
                }
            }
        }
    }

    fun setWidth(width: Int) {
        // The cast requires pic's parent in the inflated layout to be a FrameLayout.
        val lp = pic?.layoutParams as FrameLayout.LayoutParams
        lp.width = width
        // For example, a width of 600 gives a height of 351 px.
        lp.height = (width * aspectRatio).toInt()
        pic?.layoutParams = lp
    }
}
