/*
 * A two-option purchase panel, whole volume or single ticket, that inflates a base layout and then
 * fills its ViewStub with either a detail or a reader layout. setData must run first, because it
 * inflates the stub and binds the lateinit views that every other update method uses. After that,
 * a click on either button records the chosen BtnType, refreshes selection flags, text colors, the
 * discount background and the discount label, and then reports the choice to the registered
 * listener.
 */
package com.qq.ac.android.reader.comic.pay.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.qq.ac.android.R
import com.qq.ac.android.reader.comic.pay.TypeFaceSpanCompat
import com.qq.ac.android.reader.comic.pay.data.ReadPayVolumeInfo

class ReadPayVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    lateinit var mBtnBuyVolume: View
    lateinit var mTvBuyVolumeTips: TextView
    lateinit var mTvVolumeTitle: TextView
    lateinit var mTvDiscount: TextView
    lateinit var mTvBuyVolume: TextView
    lateinit var mDiscountBackGround : View
    var mInflatedView: View? = null
    /**
     * Nullable, unlike the other bound views, so every use goes through a safe call; it stays null
     * until inflateLayout runs.
     */
    var mBtnBuyOneTicket: TextView? = null
    val mViewStub: ViewStub
    var mClickListener: OnClickListener? = null
    var mVolumeInfo: ReadPayVolumeInfo? = null
    var mBtnType: BtnType = BtnType.BUY_VOLUME
    /**
     * Loaded from assets only on first access, which happens in updateDiscountText through t7.
     */
    private val mT7Typeface: Typeface by lazy {
        Typeface.createFromAsset(context.assets, "TencentSansW7-Regular.otf")
    }

    /**
     * Each color is resolved once, on first use by updateTextColor, and then reused.
     */
    private val mSelectColorLazy = lazy { ContextCompat.getColor(context, R.color.read_pay_volume_select) }
    private val mUnSelectColorLazy = lazy { ContextCompat.getColor(context, R.color.text_color_3) }
    private val mSelectColor: Int get() = mSelectColorLazy.value
    private val mUnSelectColor: Int get() = mUnSelectColorLazy.value


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_read_pay_volume, this)
        mViewStub = findViewById(R.id.view_stub)
    }

    /**
     * Runs its body only once, since mInflatedView acts as the guard; a later call with a
     * different isDetail keeps the first layout. Until this runs, the lateinit views are unset and
     * updateButtonState or updateDiscountText would throw.
     */
    fun inflateLayout(isDetail: Boolean) {
        if (mInflatedView == null) {
            mViewStub.layoutResource = if (isDetail) {
                R.layout.layout_read_pay_volume_detail
            } else {
                R.layout.layout_read_pay_volume_reader
            }
            val inflatedView = mViewStub.inflate()
            mBtnBuyVolume = inflatedView.findViewById(R.id.btn_buy_volume)
            mBtnBuyOneTicket = inflatedView.findViewById(R.id.btn_buy_one_ticket)
            mTvBuyVolumeTips = inflatedView.findViewById(R.id.tv_buy_volume_tips)
            mTvVolumeTitle = inflatedView.findViewById(R.id.tv_volume_title)
            mTvDiscount = inflatedView.findViewById(R.id.tv_discount)
            mTvBuyVolume = inflatedView.findViewById(R.id.tv_buy_volume)
            mDiscountBackGround = inflatedView.findViewById(R.id.discount_layout)
            mInflatedView = inflatedView
        }
    }

    fun isBuyOneTicket(): Boolean {
        return mBtnType == BtnType.BUY_ONE_TICKET
    }

    fun isBuyVolume(): Boolean {
        return mBtnType == BtnType.BUY_VOLUME
    }

    private val t7: Typeface
        get() {
            return mT7Typeface
        }

    fun updateDiscountText() {
        // Turns the fraction into a single-digit label by truncating. For example, 0.85 gives 8.5
        // and then "8"; a null volume info gives "0".
        val discountNum = ((mVolumeInfo?.volumeDiscount ?: 0f) * 10).toInt().toString()
        val discountStr = resources.getString(R.string.read_pay_volume_discount_tips, discountNum)
        val spannableString = SpannableString(discountStr)
        // The styled run assumes the formatted string puts the number at index 3. For "8", the
        // spans cover 3 to 4. If the resource text is shorter than the end index, setSpan throws.
        val discountStart = 3
        val discountEnd = discountStart + discountNum.length
        // 设置特殊字符串部分的字体
        spannableString.setSpan(TypeFaceSpanCompat(t7), discountStart, discountEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Because the dip flag is true, the size is 20dp rather than 20px.
        spannableString.setSpan(AbsoluteSizeSpan(20, true), discountStart, discountEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // 设置特殊文本部分的颜色
        val color = if (isBuyVolume()) {
            ContextCompat.getColor(context, R.color.read_pay_volume_discount)
        } else {
            ContextCompat.getColor(context, R.color.white)
        }
        spannableString.setSpan(ForegroundColorSpan(color), discountStart, discountEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mTvDiscount.text = spannableString
    }

    fun updateTextColor(textView: TextView, isSelect: Boolean) {
        val color = if (isSelect) mSelectColor else mUnSelectColor
        textView.setTextColor(color)
    }

    /**
     * A click from any other view id leaves mBtnType unchanged, but still refreshes the UI and
     * notifies the listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_buy_volume -> {
                mBtnType = BtnType.BUY_VOLUME
            }
            R.id.btn_buy_one_ticket -> {
                mBtnType = BtnType.BUY_ONE_TICKET
            }
        }
        updateButtonState()
        mClickListener?.onBtnTypeSelected(mBtnType)
    }

    /**
     * Every visual state is derived from mBtnType alone, so repeated calls are harmless. It ends
     * by rebuilding the discount label, because that label's color also depends on the selection.
     */
    fun updateButtonState() {
        when (mBtnType) {
            BtnType.BUY_VOLUME -> {
                mBtnBuyVolume.isSelected = true
                mBtnBuyOneTicket?.isSelected = false
            }
            BtnType.BUY_ONE_TICKET -> {
                mBtnBuyVolume.isSelected = false
                mBtnBuyOneTicket?.isSelected = true
            }
        }
        val buyVolumeBtnSelected = mBtnType == BtnType.BUY_VOLUME
        updateTextColor(mTvBuyVolume, buyVolumeBtnSelected)
        updateTextColor(mTvBuyVolumeTips, buyVolumeBtnSelected)
        updateTextColor(mTvVolumeTitle, buyVolumeBtnSelected)
        mDiscountBackGround.background = ContextCompat.getDrawable(
            context,
            if (buyVolumeBtnSelected) {
                R.drawable.bg_read_pay_volume_discount
            } else {
                R.drawable.bg_read_pay_volume_discount_unselect
            }
        )

        val buyOneTicketBtnSelected = mBtnType == BtnType.BUY_ONE_TICKET
        mBtnBuyOneTicket?.let {
            updateTextColor(it, buyOneTicketBtnSelected)
        }
        updateDiscountText()
    }

    /**
     * Order matters here: mVolumeInfo must be set before updateButtonState, which reads it for the
     * discount text, and the views must be inflated before anything touches them.
     */
    fun setData(volumeInfo: ReadPayVolumeInfo?, isDetail: Boolean, onClickListener: OnClickListener) {
        mVolumeInfo = volumeInfo
        mClickListener = onClickListener
        inflateLayout(isDetail)
        updateButtonState()
        mTvBuyVolumeTips.text = volumeInfo?.volumeTips
        mTvVolumeTitle.text = volumeInfo?.title
        mBtnBuyVolume.setOnClickListener(this)
        mBtnBuyOneTicket?.setOnClickListener(this)

        // In detail mode, the ticket button is hidden and the volume button gets a long
        // background, but mBtnType is not reset.
        if (isDetail) {
            mBtnBuyVolume.background = ContextCompat.getDrawable(context, R.drawable.read_pay_volume_btn_selelct_long)
            mBtnBuyOneTicket?.visibility = View.GONE
        }
    }

    /**
     * Called after the UI has been refreshed for the new selection.
     */
    interface OnClickListener {
        fun onBtnTypeSelected(btnType: BtnType)
    }

    enum class BtnType {
        BUY_VOLUME, BUY_ONE_TICKET
    }
}
