/*
 * Builds a card with a cover image, an optional icon, a bold title, two message lines and a row of
 * tag chips, all inflated from one layout. Either constructor inflates the layout and caches the
 * child views in the public fields. Callers then fill the card through setMsg and setIcon, which
 * switch each child between VISIBLE and GONE instead of leaving empty views on screen. The tag row
 * is rebuilt on each setMsg call, using a color list that is loaded once and kept in tagColorList.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.TypeIcon
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.text.T11TextView

class HomeVerticalFullView : RelativeLayout {
    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view and
     * the findViewById lookups below resolve; the other constructor repeats these steps and must
     * be kept in step with this one.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.home_vertical_full_view, this, true)
        cover = findViewById<View>(R.id.cover_img) as RoundImageView
        icon = findViewById<View>(R.id.icon) as ThemeImageView
        this.title = findViewById<View>(R.id.title) as ThemeTextView
        this.title?.setTypeface(null, Typeface.BOLD)
        this.title?.setTextType(3)
        msg1 = findViewById<View>(R.id.msg1) as T11TextView
        msg2 = findViewById<View>(R.id.msg2) as T11TextView
        tagLayout = findViewById<View>(R.id.tag_layout) as LinearLayout
        cover?.setBorderRadiusInDP(2)
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.home_vertical_full_view, this, true)
        cover = findViewById<View>(R.id.cover_img) as RoundImageView
        icon = findViewById<View>(R.id.icon) as ThemeImageView
        this.title = findViewById<View>(R.id.title) as ThemeTextView
        this.title?.setTypeface(null, Typeface.BOLD)
        this.title?.setTextType(3)
        msg1 = findViewById<View>(R.id.msg1) as T11TextView
        msg2 = findViewById<View>(R.id.msg2) as T11TextView
        tagLayout = findViewById<View>(R.id.tag_layout) as LinearLayout
        cover?.setBorderRadiusInDP(2)
    }

    var cover: RoundImageView? = null
    var icon: ThemeImageView? = null
    var title: ThemeTextView? = null
    var msg1: T11TextView? = null
    var msg2: T11TextView? = null
    var tagLayout: LinearLayout? = null
    /**
     * Filled lazily on the first setMsg call that has tags, then reused for every later call.
     */
    var tagColorList: ArrayList<String>? = null

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so each text view is hidden
     * rather than shown blank; a hidden view keeps its old text until a later call shows it again.
     */
    fun setMsg(highLightText: String?, text1: String?, text2:  String?, tags: ArrayList<String>?) {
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
        if (tags == null || tags.size == 0) {
            tagLayout?.setVisibility(View.GONE)
        } else {
            tagLayout?.setVisibility(View.VISIBLE)
            // Clears chips left by a previous call, so repeated calls replace the row instead of
            // appending to it.
            tagLayout?.removeAllViews()
            if (tagColorList == null) {
                tagColorList = TypeIcon.getColorList()
            }
            // One params object is shared by every chip, giving each chip a 5dp right margin.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.rightMargin = ScreenUtils.dpToPxWithContext(getContext(), 5.0f)
            var i = 0
            val size = tags.size
            while (i < size) {
                val imageView = TypeIcon(getContext())
                imageView.setTextSize(10f)
                imageView.setTextStr(tags.get(i))
                // Chip i takes color entry i, so the color list must hold at least as many entries
                // as there are tags; for two tags, entries 0 and 1 are used.
                imageView.setType(tagColorList!![i])
                tagLayout?.addView(imageView, layoutParams)
                i++
            }
        }
    }

    fun setIcon(resId: Int) {
        // Resource id 0 means no icon and hides the view.
        if (resId == 0) {
            icon?.setVisibility(View.GONE)
        } else {
            icon?.setVisibility(View.VISIBLE)
            icon?.setImageResource(resId)
        }
    }
}
