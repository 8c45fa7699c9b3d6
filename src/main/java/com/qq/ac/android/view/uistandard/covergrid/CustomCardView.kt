/*
 * Builds a card with a rounded picture, two optional text lines and a row of coloured tag labels.
 * initView finds the child views once and is called from both constructors. setMsg fills them and
 * can run again on the same view, because it clears the tag row before refilling it. setWidth sets
 * the picture size from a fixed ratio.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.TypeIcon
import com.qq.ac.android.view.themeview.ThemeTextView

class CustomCardView : LinearLayout {

    var card: CardView? = null
    var pic: RoundImageView? = null
    var msg1: ThemeTextView? = null
    var msg2: ThemeTextView? = null
    var tagLayout: LinearLayout? = null
    /**
     * Tag colours, fetched from TypeIcon on first use and reused on later calls.
     */
    private var colorList: ArrayList<String>? = null
    private var aspectRatio = 0.58513933f

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_card_view, this)
        card = findViewById(R.id.card) as CardView
        pic = findViewById(R.id.pic) as RoundImageView
        pic?.setBorderRadiusInDP(4)
        pic?.setCorner(3)
        msg1 = findViewById(R.id.msg1) as ThemeTextView
        msg2 = findViewById(R.id.msg2) as ThemeTextView
        tagLayout = findViewById(R.id.tag_layout) as LinearLayout
    }

    fun setMsg(picUrl: String, msg1: String?, msg2: String?, tagList: ArrayList<String>?) {
        ImageLoaderHelper.getDefault().loadImageDefault(context, picUrl, pic)
        if (TextUtils.isEmpty(msg1)) {
            this.msg1?.visibility = View.GONE
        } else {
            this.msg1?.visibility = View.VISIBLE
            // The appended line break gives msg1 an extra line after its text.
            this.msg1?.text = msg1 + "\n"
        }
        // A null or empty msg2 is hidden the same way as msg1.
        if (TextUtils.isEmpty(msg2)) {
            this.msg2?.visibility = View.GONE
        } else {
            this.msg2?.visibility = View.VISIBLE
            this.msg2?.text = msg2
        }
        // A null or empty tag list hides the whole tag row.
        if (tagList != null && tagList?.size != 0) {
            tagLayout?.visibility = View.VISIBLE
            // Clearing first stops tags piling up when setMsg runs again.
            tagLayout?.removeAllViews()
            if (colorList == null) {
                colorList = TypeIcon.getColorList()
            }
            // One params object is shared by every tag, so each tag gets a 5 dp left margin.
            val lParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lParams.leftMargin = ScreenUtils.dpToPxWithContext(context, 5f)
            for (i in 0 until tagList.size) {
                val icon = TypeIcon(context)
                icon.setTextSize(10f)
                icon.setTextStr(tagList[i])
                // Tag i takes colour i, so the colour list must hold at least as many entries as
                // there are tags, or indexing throws.
                icon.setType(colorList!![i])
                tagLayout?.addView(icon, lParams)
            }
        } else {
            tagLayout?.visibility = View.GONE
        }
    }

    fun setWidth(width: Int) {
        // The cast requires pic's parent in the inflated layout to be a RelativeLayout.
        val lp = pic?.layoutParams as RelativeLayout.LayoutParams
        lp.width = width
        // For example, a width of 1000 gives a height of 585 px after truncation.
        lp.height = (width * aspectRatio).toInt()
        pic?.layoutParams = lp
    }
}
