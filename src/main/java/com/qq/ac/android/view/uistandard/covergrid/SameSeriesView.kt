/*
 * Builds a series item card with a rounded cover, title, tag badge, type and description texts, a
 * play marker and an exclusive badge. Each of the three constructors inflates the same layout into
 * this view and caches its children. setIsExclusive changes the card background, the exclusive
 * badge and the cover's margins together. setTagTxt picks the badge style from the tag text and
 * shows the play marker for one exact value.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView

class SameSeriesView : ConstraintLayout {
    
    var cover: RoundImageView? = null
    var title: TextView? = null
    /**
     * Private, so within this class its text and style are changed through setTagTxt.
     */
    private var tag: TextView? = null
    var type: TextView? = null
    var desc: TextView? = null
    var play: View? = null
    var exclusiveIcon: ImageView ?= null

    /**
     * Each of the three constructors repeats the same inflation and lookups, so any change to the
     * child setup must be made in all three.
     */
    constructor(context: Context): super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.same_series_item, this, true)
        cover = findViewById<View>(R.id.cover) as RoundImageView?
        cover?.setBorderRadiusInDP(6)
        cover?.setCorner(5)
        title = findViewById<View>(R.id.title) as TextView?
        tag = findViewById<View>(R.id.tag) as TextView?
        type = findViewById<View>(R.id.type) as TextView?
        desc = findViewById<View>(R.id.desc) as TextView?
        play = findViewById<View>(R.id.play)
        exclusiveIcon = findViewById<View>(R.id.exclusive_icon) as ImageView?
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.same_series_item, this, true)
        cover = findViewById<View>(R.id.cover) as RoundImageView?
        cover?.setBorderRadiusInDP(6)
        cover?.setCorner(5)
        title = findViewById<View>(R.id.title) as TextView?
        tag = findViewById<View>(R.id.tag) as TextView?
        type = findViewById<View>(R.id.type) as TextView?
        desc = findViewById<View>(R.id.desc) as TextView?
        play = findViewById<View>(R.id.play)
        exclusiveIcon = findViewById<View>(R.id.exclusive_icon) as ImageView?
    }

    constructor(context: Context, attributeSet: AttributeSet?, index: Int) : super(context, attributeSet, index) {
        LayoutInflater.from(getContext()).inflate(R.layout.same_series_item, this, true)
        cover = findViewById<View>(R.id.cover) as RoundImageView?
        cover?.setBorderRadiusInDP(6)
        cover?.setCorner(5)
        title = findViewById<View>(R.id.title) as TextView?
        tag = findViewById<View>(R.id.tag) as TextView?
        type = findViewById<View>(R.id.type) as TextView?
        desc = findViewById<View>(R.id.desc) as TextView?
        play = findViewById<View>(R.id.play)
        exclusiveIcon = findViewById<View>(R.id.exclusive_icon) as ImageView?
    }

    fun hideExclusiveIcon() {
        exclusiveIcon?.visibility = GONE
    }

    fun showExclusiveIcon() {
        exclusiveIcon?.visibility = View.VISIBLE
        exclusiveIcon?.setImageResource(R.drawable.exclusive_icon)
    }

    fun setIsExclusive(isExclusive: Boolean) {
        // The cast expects the cover's params to be ConstraintLayout.LayoutParams, which holds
        // while the cover is a direct child in the inflated layout.
        val layoutParams = cover?.layoutParams
        val constraintLayoutParams = layoutParams as ConstraintLayout.LayoutParams
        if (isExclusive) {
            setBackgroundResource(R.drawable.rect_solid_f4f4f4_alpha_50_corner_6_stroke_y)
            showExclusiveIcon()
            // Exclusive cards get a bordered background and a 2dp inset of the cover on the left,
            // top and bottom. The else branch resets all three margins to 0, so switching back
            // clears the inset.
            constraintLayoutParams.leftMargin = ScreenUtils.dpToPx( 2.0f)
            constraintLayoutParams.topMargin = ScreenUtils.dpToPx( 2.0f)
            constraintLayoutParams.bottomMargin = ScreenUtils.dpToPx( 2.0f)
        } else {
            setBackgroundResource(R.drawable.rect_solid_f4f4f4_alpha_50_corner_6)
            hideExclusiveIcon()
            constraintLayoutParams.leftMargin = 0
            constraintLayoutParams.topMargin = 0
            constraintLayoutParams.bottomMargin = 0
        }
        // Assigning the params back makes the view request a new layout, so the changed margins
        // take effect.
        cover?.layoutParams = constraintLayoutParams
    }

    /**
     * Branches are tried in order: first an exact match, then text containing the V label in
     * either letter case, then any other non-empty text. Null or empty text matches none of them,
     * so the badge keeps whatever text and style it had before.
     */
    fun setTagTxt(txt: String?) {
        if (txt == "小说"){
            tag?.text = txt
            tag?.setBackgroundResource(R.drawable.tag_shape_green)
            tag?.setTextColor(Color.WHITE)
        }else if ((txt?.contains("V会员") == true || txt?.contains("v会员") == true)){
            tag?.text = txt
            tag?.setBackgroundResource(R.drawable.tag_shape_black)
            tag?.setTextColor(ContextCompat.getColor(context, R.color.yellow_v))
        }else if (txt?.isNotEmpty() == true){
            tag?.text = txt
            tag?.setBackgroundResource(R.drawable.tag_shape_orange)
            tag?.setTextColor(Color.WHITE)
        }

        // Runs after the badge branches and independently of them. This exact value also falls
        // into the generic branch above, so it gets the orange badge and a visible play marker,
        // while any other text hides the marker.
        if (txt == "动画") play?.visibility = View.VISIBLE else play?.visibility = View.GONE
    }

}
