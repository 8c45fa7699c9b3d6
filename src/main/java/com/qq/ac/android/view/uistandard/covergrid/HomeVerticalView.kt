/*
 * Builds a simpler card from its own layout, with a cover, an optional icon, a bold title and two
 * message lines, and no tag row. The constructors cache the children in public fields. setMsg and
 * setIcon then show or hide each child depending on whether it has content.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.text.T11TextView

class HomeVerticalView : RelativeLayout {

    var cover: RoundImageView? = null
    var icon: ThemeImageView? = null
    var title: ThemeTextView? = null
    var msg1: T11TextView? = null
    var msg2: T11TextView? = null

    var textGroud: RelativeLayout? = null

    /**
     * Both constructors inflate into this view and look up the same children, so a change to one
     * needs the same change in the other. The cover's corner radius is set here, once, rather than
     * on each setMsg call.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.home_vertical_view, this, true)
        cover = findViewById<View>(R.id.cover_img) as RoundImageView
        icon = findViewById<View>(R.id.icon) as ThemeImageView
        this.title = findViewById<View>(R.id.title) as ThemeTextView
        this.title?.setTypeface(null, Typeface.BOLD)
        this.title?.setTextType(3)
        msg1 = findViewById<View>(R.id.msg1) as T11TextView
        msg2 = findViewById<View>(R.id.msg2) as T11TextView
        cover?.setBorderRadiusInDP(2)
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.home_vertical_view, this, true)
        cover = findViewById<View>(R.id.cover_img) as RoundImageView
        icon = findViewById<View>(R.id.icon) as ThemeImageView
        this.title = findViewById<View>(R.id.title) as ThemeTextView
        this.title?.setTypeface(null, Typeface.BOLD)
        this.title?.setTextType(3)
        msg1 = findViewById<View>(R.id.msg1) as T11TextView
        msg2 = findViewById<View>(R.id.msg2) as T11TextView
        cover?.setBorderRadiusInDP(2)
    }

    /**
     * Each argument drives one view, and TextUtils.isEmpty is true for null and for an empty
     * string. For example, setMsg("A", null, "") shows only the title and hides both message
     * lines.
     */
    fun setMsg(highLightText: String?, text1: String?, text2: String?) {
        if (TextUtils.isEmpty(highLightText)) {
            title?.setVisibility(View.GONE)
        } else {
            title?.setVisibility(View.VISIBLE)
            title?.setText(highLightText)
        }
        if (TextUtils.isEmpty(text1)) {
            msg1?.setVisibility(View.GONE)
        } else {
            msg1?.setVisibility(View.VISIBLE)
            msg1?.setText(text1)
        }
        if (TextUtils.isEmpty(text2)) {
            msg2?.setVisibility(View.GONE)
        } else {
            msg2?.setVisibility(View.VISIBLE)
            msg2?.setText(text2)
        }
    }

    fun setIcon(resId: Int) {
        // Zero is never a valid Android resource id, so it is used here to hide the icon.
        if (resId == 0) {
            icon?.setVisibility(View.GONE)
        } else {
            icon?.setVisibility(View.VISIBLE)
            icon?.setImageResource(resId)
        }
    }
}
