/*
 * Builds a list row with a rounded cover, a title, up to three message lines and a row of colored
 * tags. initView runs once from the init block, caches the child views and sizes the cover to
 * 135dp wide. setCoverWidth can resize the cover later, and height always follows heightRatio.
 * setMsg is called per item and rebuilds the tag row each time.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.TypeIcon
import com.qq.ac.android.view.themeview.ThemeTextView

class CustomListItemView : LinearLayout {
    var pic: RoundImageView? = null
    var title: ThemeTextView? = null
    var msg1: ThemeTextView? = null
    var msg2: ThemeTextView? = null
    var msg3: ThemeTextView? = null
    var tagLayout: LinearLayout? = null
    private var colorList: ArrayList<String>? = null
    
    /**
     * Height-to-width ratio for the cover. For example, a 405 px width in setCoverWidth gives 405
     * * 1.3333334 = 540 px tall after truncation.
     */
    private var heightRatio = 1.3333334f

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * This block runs after the superclass call in either constructor. The view fields and
     * heightRatio are declared above it, so their initializers run first and do not reset what
     * initView assigns.
     */
    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_big_banner, this)

        pic = findViewById(R.id.pic) as RoundImageView
        title = findViewById(R.id.title) as ThemeTextView
        msg1 = findViewById(R.id.msg1) as ThemeTextView
        msg2 = findViewById(R.id.msg2) as ThemeTextView
        msg3 = findViewById(R.id.msg3) as ThemeTextView
        tagLayout = findViewById(R.id.tag_layout) as LinearLayout

        pic?.setBorderRadiusInDP(4)

        setCoverWidth(ScreenUtils.dpToPxWithContext(context, 135f))
    }

    fun setCoverWidth(picWidth: Int) {
        // This reuses the cover's existing params, so pic must sit directly in a LinearLayout in
        // the inflated layout or the cast throws.
        val params: LinearLayout.LayoutParams = pic?.layoutParams as LinearLayout.LayoutParams
        params.width = picWidth
        params.height = (params.width * heightRatio).toInt()
        pic?.layoutParams = params
    }

    fun setMsg(titleTxt: String?, info1: String?, info2: String?, info3: String?, tag: ArrayList<String>?) {
        // TextUtils.isEmpty treats both null and "" as empty, so either value hides the view
        // instead of showing stale text.
        if (TextUtils.isEmpty(titleTxt)) {
            title?.visibility = View.GONE
        } else {
            title?.visibility = View.VISIBLE
            title?.text = titleTxt
        }

        if (TextUtils.isEmpty(info1)) {
            msg1?.visibility = View.GONE
        } else {
            msg1?.visibility = View.VISIBLE
            msg1?.text = info1
        }

        if (TextUtils.isEmpty(info2)) {
            msg2?.visibility = View.GONE
        } else {
            msg2?.visibility = View.VISIBLE
            msg2?.text = info2
        }

        if (TextUtils.isEmpty(info3)) {
            msg3?.visibility = View.GONE
        } else {
            msg3?.visibility = View.VISIBLE
            msg3?.text = info3
        }

        if (tag == null || tag.size == 0) {
            tagLayout?.visibility = View.GONE
        } else {
            tagLayout?.visibility = View.VISIBLE
            // Clearing first keeps repeated calls on the same view from stacking old tags.
            tagLayout?.removeAllViews()

            // The color list is fetched once per view and then cached. The tag at index i takes
            // the color at index i.
            if (colorList == null) {
                colorList = TypeIcon.getColorList()
            }

            val size = tag.size

            // One params instance is shared by every tag, giving each a 5dp left margin.
            val tagLayoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            tagLayoutParam.leftMargin = ScreenUtils.dpToPxWithContext(context, 5f)
            for (i in 0 until size) {
                val tagItem = TypeIcon(context)
                tagItem.setTextSize(10f)
                tagItem.setTextStr(tag[i])
                tagItem.setType(colorList!![i])
                tagLayout?.addView(tagItem, tagLayoutParam)
            }
        }
    }
}
