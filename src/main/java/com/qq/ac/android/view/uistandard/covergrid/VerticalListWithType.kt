/*
 * Displays one vertical list entry: a cover image with rounded corners, a bold title, two message
 * lines, a tag and a row of up to three colored type labels. Both constructors inflate the same
 * layout, bind the child views, shuffle the four color names once and apply the small cover size,
 * so every instance starts at 105x140 dp. Callers then pick a cover size with setSmallCover,
 * setLargeCover or setWidth, and fill content through setMsg, setTagMsg and setType. The most
 * recent size call wins, because each one replaces the cover's layout params.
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
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.TagView
import com.qq.ac.android.view.TypeIcon
import com.qq.ac.android.view.themeview.ThemeRelativeLayout
import com.qq.ac.android.view.uistandard.text.T11TextView
import com.qq.ac.android.view.uistandard.text.T15TextView

class VerticalListWithType : ThemeRelativeLayout {
    var cover: RoundImageView? = null
    var title: T15TextView? = null
    var msg1: T11TextView? = null
    var layoutMsg2: RelativeLayout? = null
    var msg2: T11TextView? = null
    var typeLayout: LinearLayout? = null
    var tagView: TagView? = null
    /**
     * Cover size in pixels, last written by setSmallCover, setLargeCover or setWidth. The setter
     * is private, so from outside it can only change together with the cover's layout params.
     */
    var coverWidth = 0
        private set
    var coverHeight = 0
        private set
    /**
     * Four color type names, shuffled once per instance. setType gives label i color i, so label
     * colors can differ between instances but stay fixed within one.
     */
    private var types = ArrayList<String>()

    constructor(context: Context) : super(context)
    {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vertical_type_list, this, true)
        cover = findViewById<View>(R.id.cover_img) as RoundImageView
        title = findViewById<View>(R.id.title) as T15TextView
        title?.setTypeface(null, Typeface.BOLD)
        title?.setTextType(3)

        msg1 = findViewById<View>(R.id.msg1) as T11TextView
        layoutMsg2 = findViewById<View>(R.id.layout_msg2) as RelativeLayout
        msg2 = findViewById<View>(R.id.msg2) as T11TextView
        typeLayout = findViewById<View>(R.id.type_layout) as LinearLayout
        tagView = findViewById(R.id.tag_view)

        cover?.setBorderRadiusInDP(2)
        types.add("type_yellow")
        types.add("type_green")
        types.add("type_red")
        types.add("type_blue")
        types.shuffle()
        // Gives each new instance a defined cover size and sets coverWidth and coverHeight before
        // any caller reads them.
        setSmallCover()
    }

    /**
     * 130x173 dp, close to the 3:4 ratio setWidth keeps. The new layout params carry no rules or
     * margins, so any the cover had from the inflated layout are dropped.
     */
    fun setLargeCover() {
        coverWidth = ScreenUtils.dpToPxWithContext(context, 130f)
        coverHeight = ScreenUtils.dpToPxWithContext(context, 173f)
        val imgLP = RelativeLayout.LayoutParams(coverWidth, coverHeight)
        cover?.layoutParams = imgLP
    }
    /**
     * TextUtils.isEmpty treats null and "" alike, so each of the three texts is hidden with GONE
     * when missing and shown with its text otherwise. layoutMsg2 is not touched.
     */
    fun setMsg(title : String?, msg1 : String?, msg2 : String? ) {
        if (TextUtils.isEmpty(title)) {
            this.title?.visibility = View.GONE
        } else {
            this.title?.visibility = View.VISIBLE
            this.title?.text = title
        }
        if (TextUtils.isEmpty(msg1)) {
            this.msg1?.visibility = View.GONE
        } else {
            this.msg1?.visibility = View.VISIBLE
            this.msg1?.text = msg1
        }
        if (TextUtils.isEmpty(msg2)) {
            this.msg2?.visibility = View.GONE
        } else {
            this.msg2?.visibility = View.VISIBLE
            this.msg2?.text = msg2
        }
    }
    fun setSmallCover() {
        coverWidth = ScreenUtils.dpToPxWithContext(context, 105f)
        coverHeight = ScreenUtils.dpToPxWithContext(context, 140f)
        val imgLP = RelativeLayout.LayoutParams(coverWidth, coverHeight)
        cover?.layoutParams = imgLP
    }

    fun setTagMsg(tagMsg :String?) {
        tagView?.setTag(tagMsg)
    }

    /**
     * Old labels are removed first, so a null or empty list leaves an empty row. The caller's list
     * is trimmed in place to its first three entries, and the caller sees that afterwards. Three
     * labels also keep the indexes inside the four-entry types list. Each label gets a 5 dp left
     * margin.
     */
    fun setType(msgs: ArrayList<String>?) {
        typeLayout?.removeAllViews()
        if (msgs.isNullOrEmpty()) {
            return
        }
        while (msgs.size > 3) {
            msgs.removeAt(msgs.size - 1)
        }
        for (count in 0 until msgs.size) {
            val t = TypeIcon(context)
            t.setTextSize(10f)
            t.setType(types[count])
            t.setTextStr(msgs[count])
            val p = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
            p.leftMargin = ScreenUtils.dpToPxWithContext(context, 5f)
            typeLayout?.addView(t, p)
        }
    }

    /**
     * Keeps a 3:4 cover from a pixel width using integer math. For example, 300 gives 400, and 100
     * gives 133 (400/3 rounded down).
     */
    fun setWidth(width: Int) {
        coverWidth = width
        coverHeight = width * 4 / 3
        val imgLP = RelativeLayout.LayoutParams(coverWidth, coverHeight)
        cover?.layoutParams = imgLP
    }

    /**
     * Same setup as the one-argument constructor. This is the constructor LayoutInflater calls
     * when the view is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vertical_type_list, this, true)
        cover = findViewById<View>(R.id.cover_img) as RoundImageView
        title = findViewById<View>(R.id.title) as T15TextView
        title?.setTypeface(null, Typeface.BOLD)
        title?.setTextType(3)

        msg1 = findViewById<View>(R.id.msg1) as T11TextView
        layoutMsg2 = findViewById<View>(R.id.layout_msg2) as RelativeLayout
        msg2 = findViewById<View>(R.id.msg2) as T11TextView
        typeLayout = findViewById<View>(R.id.type_layout) as LinearLayout
        tagView = findViewById(R.id.tag_view)

        cover?.setBorderRadiusInDP(2)
        types.add("type_yellow")
        types.add("type_green")
        types.add("type_red")
        types.add("type_blue")
        types.shuffle()
        setSmallCover()
    }
}
