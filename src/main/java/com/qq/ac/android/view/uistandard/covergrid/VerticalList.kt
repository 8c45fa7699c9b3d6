/*
 * A list-item view that shows a cover image beside a column of title, three message lines, colored
 * tags and an optional button, all loaded from R.layout.layout_vertical_list. Both constructors
 * run the same child lookups, round the cover and finish with setSmallCover, so a new view starts
 * at 105x140 dp. After that, setLargeCover, setSmallCover or setWidth can resize the cover; each
 * records coverWidth and coverHeight and replaces the cover's layout params. The text setters hide
 * a view when its value is null or empty and show it otherwise, so one instance can be rebound to
 * items with different fields.
 */
package com.qq.ac.android.view.uistandard.covergrid

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.readengine.utils.TextUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.TagView
import com.qq.ac.android.view.TypeIcon
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.text.T11TextView

class VerticalList : RelativeLayout {
    lateinit var cover: RoundImageView
    lateinit var title: ThemeTextView
    lateinit var msg1: T11TextView
    lateinit var msg2: T11TextView

    lateinit var msg3: T11TextView

    /**
     * Nullable, unlike the other children; setTagMsg does nothing while it is null.
     */
    var tagView: TagView? = null


    lateinit var titleIcon: ImageView

    lateinit var button: LinearLayout

    lateinit var buttonIcon: ThemeIcon

    lateinit var buttonIconRight: ThemeIcon

    lateinit var buttonText: T11TextView

    lateinit var textGroud: RelativeLayout

    lateinit var tagLayout: LinearLayout


    /**
     * Pixel size last given to cover. The private setter means only setLargeCover, setSmallCover
     * and setWidth change it.
     */
    var coverWidth: Int = 0
        private set

    var coverHeight: Int = 0
        private set

    /**
     * Filled from TypeIcon.getColorList() on the first setMsg call that has tags, then reused. Tag
     * i takes entry i, so the list must hold at least as many entries as any tag list passed in.
     */
    var tagColorList: ArrayList<String>? = null

    constructor(context: Context) : super(context) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated children become children of this view before the
        // findViewById calls below.
        inflater.inflate(R.layout.layout_vertical_list, this, true)

        cover = findViewById(R.id.cover_img)
        title = findViewById(R.id.title)
        title.setTypeface(null, Typeface.BOLD)
        title.setTextType(3)
        msg1 = findViewById(R.id.msg1)
        msg2 = findViewById(R.id.msg2)
        msg3 = findViewById(R.id.msg3)
        this.tagView = findViewById(R.id.tag_view)
        titleIcon = findViewById(R.id.title_icon)
        button = findViewById(R.id.lin_button)
        buttonIcon = findViewById(R.id.button_icon)
        buttonIconRight = findViewById(R.id.button_icon_right)
        buttonText = findViewById(R.id.button_text)
        textGroud = findViewById(R.id.text_layout)
        tagLayout = findViewById(R.id.tag_layout)
        // The radius is set before setSmallCover gives the cover its default size.
        cover.setBorderRadiusInDP(2)
        setSmallCover()
    }

    /**
     * Constructor used when the view is inflated from XML; it repeats the one-argument setup
     * exactly.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_vertical_list, this, true)

        cover = findViewById(R.id.cover_img)
        title = findViewById(R.id.title)
        title.setTypeface(null, Typeface.BOLD)
        title.setTextType(3)
        msg1 = findViewById(R.id.msg1)
        msg2 = findViewById(R.id.msg2)
        msg3 = findViewById(R.id.msg3)
        this.tagView = findViewById(R.id.tag_view)
        titleIcon = findViewById(R.id.title_icon)
        button = findViewById(R.id.lin_button)
        buttonIcon = findViewById(R.id.button_icon)
        buttonIconRight = findViewById(R.id.button_icon_right)
        buttonText = findViewById(R.id.button_text)
        textGroud = findViewById(R.id.text_layout)
        tagLayout = findViewById(R.id.tag_layout)
        cover.setBorderRadiusInDP(2)
        setSmallCover()
    }

    /**
     * Only the right margin changes; the other values in the existing params are kept. Assigning
     * the params back makes the change take effect.
     */
    fun setButtonNoMargin() {
        val params = this.button!!.layoutParams as RelativeLayout.LayoutParams
        params.rightMargin = 0
        this.button!!.layoutParams = params
    }

    fun setLargeCover() {
        coverWidth = ScreenUtils.dpToPxWithContext(context, 135.0f)
        coverHeight = ScreenUtils.dpToPxWithContext(context, 180.0f)
        // A new LayoutParams has no RelativeLayout rules, so any placement rules the layout file
        // gave cover are replaced along with its size.
        val params = RelativeLayout.LayoutParams(coverWidth, coverHeight)
        this.cover!!.layoutParams = params
    }

    /**
     * titleText fills the title and msg1Text to msg3Text fill msg1 to msg3. A null or empty
     * value sets that view to GONE, so it takes no space.
     */
    fun setMsg(titleText: String? ,msg1Text: String?, msg2Text: String?, msg3Text: String?, tagList: ArrayList<String>?) {
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE)
        } else {
            title.setVisibility(View.VISIBLE)
            title.setText(titleText)
        }

        if (TextUtils.isEmpty(msg1Text)) {
            msg1!!.setVisibility(View.GONE)
        } else {
            msg1!!.setVisibility(View.VISIBLE)
            msg1!!.text = msg1Text
        }

        if (TextUtils.isEmpty(msg2Text)) {
            msg2!!.setVisibility(View.GONE)
        } else {
            msg2!!.setVisibility(View.VISIBLE)
            msg2!!.text = msg2Text
        }

        if (TextUtils.isEmpty(msg3Text)) {
            msg3.setVisibility(View.GONE)
        } else {
            msg3.setVisibility(View.VISIBLE)
            msg3.text = msg3Text
        }

        // The tag row is rebuilt from scratch on every call. removeAllViews keeps a reused view
        // from adding tags on top of the old ones.
        if (tagList == null || tagList.size == 0) {
            tagLayout!!.visibility = View.GONE
        } else {
            tagLayout!!.visibility = View.VISIBLE
            tagLayout!!.removeAllViews()
            if (tagColorList == null) {
                tagColorList = TypeIcon.getColorList()
            }
            // -2 is WRAP_CONTENT. One params object with a 3 dp right gap is shared by every tag
            // icon.
            val tagParams = LinearLayout.LayoutParams(-2, -2)
            tagParams.rightMargin = ScreenUtils.dpToPxWithContext(context, 3.0f)
            var i = 0
            val m = tagList.size
            while (i < m) {
                val typeIcon = TypeIcon(context)
                typeIcon.setTextSize(10f)
                typeIcon.setTextStr(tagList[i])
                // The color for tag i comes from the same index in tagColorList; for example, the
                // third tag uses the third color.
                typeIcon.setType(tagColorList!![i])
                tagLayout!!.addView(typeIcon, tagParams)
                i++
            }
        }
    }

    /**
     * One-line title with the normal size from TextUtil. setNovelState below allows two lines and
     * uses the novel size.
     */
    fun setNormalState() {
        title.textSize = TextUtil.normalTitleTextSize()
        title.maxLines = 1
    }

    fun setNovelState() {
        title.textSize = TextUtil.novelTitleTextSize()
        title.maxLines = 2
    }

    fun setSmallCover() {
        coverWidth = ScreenUtils.dpToPxWithContext(context, 105.0f)
        coverHeight = ScreenUtils.dpToPxWithContext(context, 140.0f)
        val params = RelativeLayout.LayoutParams(coverWidth, coverHeight)
        this.cover!!.layoutParams = params
    }

    /**
     * The text is passed to tagView unchanged, including null.
     */
    fun setTagMsg(tagText: String?) {
        val tag = tagView ?: return
        tag.setTag(tagText)
    }

    /**
     * Margins are in pixels and go on the text column; only the left and right values change.
     */
    fun setTextLayoutMargin(leftMargin: Int, rightMargin: Int) {
        val params = this.textGroud!!.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = leftMargin
        params.rightMargin = rightMargin
        this.textGroud!!.layoutParams = params
    }

    /**
     * The height is derived with integer division. For example, width 300 gives 400, and width 301
     * gives 1204 / 3 = 401 after truncation.
     */
    fun setWidth(width: Int) {
        coverWidth = width
        // cover keeps a 3:4 width-to-height ratio
        coverHeight = width * 4 / 3
        val params = RelativeLayout.LayoutParams(coverWidth, coverHeight)
        this.cover!!.layoutParams = params
    }

    /**
     * The button container is always made visible. drawId 0 hides the icon, and empty or null text
     * hides the label. buttonIconRight is left as it is, and no method here hides the button
     * again.
     */
    fun setButton(drawId: Int, s: String?) {
        this.button!!.visibility = View.VISIBLE
        if (drawId == 0) {
            buttonIcon!!.visibility = View.GONE
        } else {
            buttonIcon!!.visibility = View.VISIBLE
            buttonIcon!!.setImageResource(drawId)
        }

        if (TextUtils.isEmpty(s)) {
            buttonText!!.visibility = View.GONE
        } else {
            buttonText!!.visibility = View.VISIBLE
            buttonText!!.text = s
        }
    }

    /**
     * Single-field setters follow the same empty-means-GONE rule as setMsg, so one line can change
     * without rebinding the others.
     */
    fun setMsg1(text: String?) {
        if (TextUtils.isEmpty(text)) {
            msg1!!.visibility = View.GONE
        } else {
            msg1!!.visibility = View.VISIBLE
            msg1!!.text = text
        }
    }

    fun setMsg2(text: String?) {
        if (TextUtils.isEmpty(text)) {
            msg2!!.visibility = View.GONE
        } else {
            msg2!!.visibility = View.VISIBLE
            msg2!!.text = text
        }
    }

    fun setMsg3(text: String?) {
        if (TextUtils.isEmpty(text)) {
            msg3!!.visibility = View.GONE
        } else {
            msg3!!.visibility = View.VISIBLE
            msg3!!.text = text
        }
    }

    fun setTitle(text: String?) {
        if (TextUtils.isEmpty(text)) {
            title!!.visibility = View.GONE
        } else {
            title!!.visibility = View.VISIBLE
            title!!.text = text
        }
    }

    /**
     * drawId 0 means no icon; any other value is loaded as an image resource.
     */
    fun setTitleIcon(drawId : Int){
        if (drawId != 0) {
            titleIcon!!.visibility = View.VISIBLE
            titleIcon!!.setImageResource(drawId)
        } else {
            titleIcon!!.visibility = View.GONE
        }
    }

    /**
     * Overload that keeps the spans in builder. TextUtils.isEmpty treats both null and zero length
     * as empty, so the line is hidden in both cases.
     */
    fun setMsg1(builder: SpannableStringBuilder?){
        if (TextUtils.isEmpty(builder)) {
            msg1!!.visibility = View.GONE
        } else {
            msg1!!.visibility = View.VISIBLE
            msg1!!.text = builder
        }
    }

    /**
     * Styled-title counterpart of setTitle(String?), with the same visibility rule.
     */
    fun setTitle(builder: SpannableStringBuilder?){
        if (TextUtils.isEmpty(builder)) {
            title!!.visibility = View.GONE
        } else {
            title!!.visibility = View.VISIBLE
            title!!.text = builder
        }
    }
}
