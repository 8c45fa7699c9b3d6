/*
 * A square cover tile that inflates its own layout, keeps its child views in fields, and lets
 * callers fill a cover image, corner icon, tag, title and up to three message lines. The init
 * block runs after either constructor, so every field is looked up before any setter is called.
 * The setters only switch views between visible and gone and set their content. The title's left
 * margin depends on whether msg2 is shown, and setWidth and setW33Style change the cover size and
 * the alignment of the message area.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.TagView
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeRelativeLayout

class SquareGrid : LinearLayout {
    var cover: RoundImageView? = null
    var icon: ThemeImageView? = null
    var tagView: TagView? = null
    var title: TextView? = null
    var titleParams: RelativeLayout.LayoutParams? = null
    var msgBg: ThemeRelativeLayout? = null
    var msg1: TextView? = null
    var msg2: TScanTextView? = null
    var msg3: TextView? = null
    var msgLayout: LinearLayout? = null
    /**
     * Set only by setWidth. Height always mirrors width, so the cover stays square.
     */
    private var width: Int = 0
    private var height: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_square_grid_layout, this, true)
        cover = findViewById<RoundImageView>(R.id.cover_img)
        cover?.setCorner(3)
        icon = findViewById<ThemeImageView>(R.id.icon)
        tagView = findViewById<TagView>(R.id.tag_view)
        title = findViewById<TextView>(R.id.cover_title)
        // This requires cover_title to sit directly in a RelativeLayout; the non-null cast throws
        // otherwise. The live params object is kept so setMsg can change the title margin in
        // place.
        titleParams = title?.layoutParams as RelativeLayout.LayoutParams
        msgBg = findViewById<ThemeRelativeLayout>(R.id.msg_bg)
        msg1 = findViewById<TextView>(R.id.msg1)
        msgLayout = findViewById<LinearLayout>(R.id.msg_layout)
        msg2 = findViewById<TScanTextView>(R.id.msg2)
        msg3 = findViewById<TextView>(R.id.msg3)

        cover?.setBorderRadiusInDP(6)
    }

    /**
     * titleText fills the title and msg1Text to msg3Text fill msg1 to msg3; an empty or null
     * value hides its view.
     */
    fun setMsg(titleText: String?, msg1Text: String?, msg2Text: String?, msg3Text: String?) {
        if (TextUtils.isEmpty(titleText)) {
            title?.visibility = View.GONE
        } else {
            title?.visibility = View.VISIBLE
            title?.text = titleText
        }
        // The message row hides only when msg1Text, msg2Text and msg3Text are all empty; otherwise
        // msg1 shows even if msg1Text is empty.
        if (TextUtils.isEmpty(msg1Text) && TextUtils.isEmpty(msg2Text) && TextUtils.isEmpty(msg3Text)) {
            msgLayout?.visibility = View.GONE
        } else {
            msgLayout?.visibility = View.VISIBLE
            msg1?.visibility = View.VISIBLE
            msg1?.text = msg1Text
            if (TextUtils.isEmpty(msg2Text)) {
                msg2?.visibility = View.GONE
                // The title's left margin is 12dp without msg2 and 7dp with it. It only changes
                // while the message row is visible; when all three messages are empty, the last
                // margin stays.
                titleParams?.leftMargin = ScreenUtils.dpToPx(12f)
            } else {
                msg2?.visibility = View.VISIBLE
                // The theme text colour is read again each time msg2 is shown, so a theme change
                // takes effect on the next setMsg call.
                msg2?.setTextColor(ContextCompat.getColor(context, ThemeColorUtil.getThemeTextColorRes()))
                msg2?.text = msg2Text
                titleParams?.leftMargin = ScreenUtils.dpToPx(7f)
            }
            if (TextUtils.isEmpty(msg3Text)) {
                msg3?.visibility = View.GONE
            } else {
                msg3?.visibility = View.VISIBLE
                // Strike-through is added to the existing paint flags, which are kept.
                msg3?.paint?.flags = (msg3?.paint?.flags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG
                msg3?.text = msg3Text
            }
        }
    }

    /**
     * The cover gets new RelativeLayout params of width by width pixels, so any rules or margins
     * set in the layout are replaced. For example, setWidth(300) gives a 300×300 cover.
     */
    fun setWidth(width: Int) {
        this.width = width
        this.height = width
        val params = RelativeLayout.LayoutParams(this.width, this.height)
        cover?.layoutParams = params
    }

    fun setIcon(resId: Int) {
        // A resource id of 0 means no icon and hides the view.
        if (resId == 0) {
            icon?.visibility = View.GONE
        } else {
            icon?.visibility = View.VISIBLE
            icon?.setImageResource(resId)
        }
    }

    fun setPic(picUrl: String) {
        // An empty URL hides the cover. Otherwise the image loads through the default
        // ImageLoaderHelper into the existing view.
        if (TextUtils.isEmpty(picUrl)) {
            cover?.visibility = View.GONE
        } else {
            cover?.visibility = View.VISIBLE
            ImageLoaderHelper.getDefault().loadImageDefault(getContext(), picUrl, cover)
        }
    }

    fun setTagMsg(tag: String?) {
        tagView?.setTag(tag)
    }

    /**
     * Only centres things: it sets the message background type and centres that background and all
     * three message views. Nothing here undoes it, so the style persists for this view.
     */
    fun setW33Style() {
        msgBg?.setBackgroundType(1)
        msgBg?.setGravity(Gravity.CENTER)
        msg1?.gravity = Gravity.CENTER
        msg2?.gravity = Gravity.CENTER
        msg3?.gravity = Gravity.CENTER
    }
}
