/*
 * Builds the user header row of a community card: it inflates a layout with an avatar, a nickname
 * block, score stars, a time label and an extra-info label, and sizes the avatar from a styled
 * attribute. A card fills the row through the setters. The time and extra-info setters hide their
 * label when the text is null or empty. The level and score setters show or hide their view from a
 * boolean flag. A tap on the avatar or on the nickname text goes to one optional element-click
 * listener. Measure and layout passes are wrapped in trace markers.
 */
package com.qq.ac.android.community

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.qq.ac.android.R
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.TraceUtil
import com.qq.ac.android.view.CustomScoreStarView
import com.qq.ac.android.view.UserHeadView
import com.qq.ac.android.view.UserNick
import com.qq.ac.android.view.dynamicview.bean.ViewAction

class CardUserInfoView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The secondary constructors chain down to this one, so the inflate and the view lookups run
     * once whichever constructor the framework calls.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardUserInfoView)
        // head size from the first styleable attribute, 45dp by default
        val size = typedArray?.getDimension(0, ScreenUtils.dpToPx(45f).toFloat())?.toInt()
                ?: ScreenUtils.dpToPx(45f)
        // Recycling must come after the dimension is read, because a recycled TypedArray can't be
        // read again.
        typedArray?.recycle()
        LayoutInflater.from(context).inflate(R.layout.community_common_card_user_info_view, this)
        headView = findViewById(R.id.qqhead)
        // Square LayoutParams of size by size replace the avatar's XML params, so the avatar is
        // always square. With no attribute set, it is 45dp on each side, converted to pixels.
        headView.layoutParams = LayoutParams(size, size)

        nickView = findViewById(R.id.user_nick)
        scoreView = findViewById(R.id.header_score_star)
        timeView = findViewById(R.id.time)
        extInfoView = findViewById(R.id.ext_info)
        // The listener field is read when the tap happens, not when the lambda is made, so a
        // listener set after construction still gets the tap. With no listener set, the tap does
        // nothing.
        headView.setOnClickListener {
            elementClickListener?.onElementClick()
        }
        nickView.getNickname().setOnClickListener {
            elementClickListener?.onElementClick()
        }
    }

    private lateinit var headView: UserHeadView
    private lateinit var nickView: UserNick
    private lateinit var scoreView: CustomScoreStarView
    private lateinit var timeView: TextView
    private lateinit var extInfoView: TextView


    /**
     * The trace pair brackets the whole super call, so the timing covers the child layout too.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        TraceUtil.beginTrace("CardUserInfoView-onLayout")
        super.onLayout(changed, l, t, r, b)
        TraceUtil.endTrace()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        TraceUtil.beginTrace("CardUserInfoView-onMeasure")
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        TraceUtil.endTrace()
    }

    /**
     * Both tappable children follow the row's enabled state. A disabled clickable view doesn't run
     * its click listener, so disabling the row also stops the element-click callbacks.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        headView.isEnabled = enabled
        nickView.getNickname().isEnabled = enabled
    }

    fun setExtInfo(extInfoText: String?) {
        if (TextUtils.isEmpty(extInfoText)) {
            extInfoView.visibility = View.GONE
        } else {
            extInfoView.visibility = View.VISIBLE
            extInfoView.text = extInfoText
        }
    }

    fun setHeader(userHead: String?, headPendant: String?, vIconType: Int) {
        headView?.loadUserHead(userHead)
        headView?.loadHeadBox(headPendant)
        headView?.setVIconType(vIconType)
    }

    /**
     * The level and envelopeId values are only passed on when showLevel is true. When it is false,
     * the level view keeps whatever it showed before and is only hidden.
     */
    fun setLevel(showLevel: Boolean, level: Int?, envelopeId: Int?) {
        if (showLevel) {
            nickView.getLevel().visibility = View.VISIBLE
            nickView.setLevel(level, envelopeId)
        } else {
            nickView.getLevel().visibility = View.GONE
        }
    }

    fun setNickName(nickName: String?) {
        // A null nickname is passed as an empty string, so the nickname view never gets null.
        nickView.setNickName(nickName ?: "")
    }

    fun setNickNameStyle(textSize: Int, @ColorInt textColor: Int, bold: Boolean) {
        nickView.setNickNameStyle(textSize, textColor, bold)
    }

    fun setUserAuthorFlag(isAuthorFlag: Boolean) {
        nickView.setUserAuthorFlag(isAuthorFlag)
    }

    fun setPrivilegeIcon(showIcon: Boolean, pv: Boolean, isVipJiu: Boolean, onClickAction: ViewAction?) {
        nickView.setPrivilegeIcon(showIcon, pv, isVipJiu, onClickAction)
    }

    /**
     * The report info goes only to the nickname block; fromItem defaults to null when the caller
     * leaves it out.
     */
    fun setReportInfo(iMta: IReport, fromId: String?, fromItem: String? = null) {
        nickView.setMtaInfo(iMta, fromId, fromItem)
    }

    /**
     * The score is only pushed when showScore is true; hiding the view leaves the earlier score in
     * place.
     */
    fun setScore(showScore: Boolean, score: Int) {
        if (showScore) {
            scoreView.visibility = View.VISIBLE
            scoreView.setScore(score)
        } else {
            scoreView.visibility = View.GONE
        }
    }

    /**
     * Null and "" both give GONE, so the label takes no space rather than showing a blank line.
     */
    fun setTime(timeText: String?) {
        if (TextUtils.isEmpty(timeText)) {
            timeView.visibility = View.GONE
        } else {
            timeView.visibility = View.VISIBLE
            timeView.text = timeText
        }
    }

    /**
     * This is called on a tap on either the avatar or the nickname text; the callback doesn't say
     * which one was tapped.
     */
    interface OnElementClickListener {
        fun onElementClick()
    }

    private var elementClickListener: OnElementClickListener? = null

    fun setOnElementClickListener(listener: OnElementClickListener?) {
        this.elementClickListener = listener
    }
}
