/*
 * Binds a ChapterHead into a segment header row. It draws the row's white rounded background,
 * loads the volume cover, title and chapter range, and styles a pay label by the volume's
 * payState. bindData first resets every property of pay that the three show methods change. Then
 * showPurchased, showAllBuy or showVclubBuy restyles it, so the reset must stay ahead of the when.
 * A tap on pay goes to the adapter's onBuyClick when the user is logged in; otherwise it opens the
 * login screen.
 */
package com.qq.ac.android.view.activity.comicdetail.holder

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.VolumeInfo
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.activity.comicdetail.adapter.ChapterHead
import com.qq.ac.android.view.activity.comicdetail.adapter.ChapterSegmentAdapter
import com.qq.ac.android.view.expand.recyclerview.HeadHolder

/**
 * Views are looked up once per holder, and bindData can run again on the same instance, so
 * anything it changes per item is set on every bind.
 */
class SegmentHeadHolder(val view: View, val adapter: ChapterSegmentAdapter) : HeadHolder<ChapterHead>(view) {
    val pic : RoundImageView = view.findViewById<RoundImageView>(R.id.pic)
    val title : TextView = view.findViewById<TextView>(R.id.title)
    val desc : TextView = view.findViewById<TextView>(R.id.desc)
    val pay : TextView = view.findViewById<TextView>(R.id.pay)
    val headEmpty : View = view.findViewById<View>(R.id.head_empty)
    /**
     * Pill radius for the pay label: 22.5dp in pixels, applied to all four corners in showAllBuy
     * and showVclubBuy.
     */
    val cornerRadius: Float = ScreenUtils.dp2px(22.5f).toFloat()

    val arrow : ImageView = view.findViewById<ImageView>(R.id.arrow)

    val paddingHorizontal = ScreenUtils.dp2px(10f)
    val paddingVertical = ScreenUtils.dp2px(3f)
    /**
     * Side of the square bounds given to the rotated arrow in showPurchased; setCompoundDrawables
     * draws a drawable with its own bounds, so they must be set first.
     */
    val arrowSize = ScreenUtils.dp2px(12f)

    init {
        headEmpty.background = view.context.resources.getDrawable(R.drawable.segment_head_tip)
        pic.setType(1)
        pic.setBorderRadiusInDP(3)
    }
    override fun bindData(head: ChapterHead?, isExpanded: Boolean, position: Int, isFirst: Boolean, isLast: Boolean) {
        val radius = ScreenUtils.dp2px(6f).toFloat()
        // cornerRadii takes x/y pairs clockwise from top-left. For the first header only the two
        // top corners get the 6dp radius and the bottom stays square; every other header is
        // rounded on all four corners.
        if(isFirst) {
            val gd = GradientDrawable()//创建drawable
            gd.shape = GradientDrawable.RECTANGLE
            gd.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            gd.setColor(view.resources.getColor(R.color.white))
            view.background = gd
        } else {
            val gd = GradientDrawable()//创建drawable
            gd.shape = GradientDrawable.RECTANGLE
            gd.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            gd.setColor(view.resources.getColor(R.color.white))
            view.background = gd
        }
        ImageLoaderHelper.getDefault().loadImage(view.context, head?.volumeInfo?.volumeCover, pic)
        title.text = head?.volumeInfo?.title
        // Resets pay to a clickable, plain state. showPurchased turns clickability off, adds a
        // drawable and removes padding, and a reused holder would keep those changes.
        pay.isClickable = true
        pay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (LoginManager.isLoggedIn()) {
                    adapter.onBuyClick(head)
                } else {
                    // Requires the item view's context to be an Activity, since the login screen
                    // is opened from it.
                    val context = view.context as Activity
                    UIHelper.openLogin(context)
                }
            }
        })
        pay.setCompoundDrawables(null, null, null, null)
        pay.background = null
        try {
            // Fills the segment_title template with the start and end chapter numbers. If the
            // resource is missing, the exception is swallowed and desc keeps its previous text.
            desc.text = String.format(desc.context.resources.getString(R.string.segment_title), head?.volumeInfo?.chapterSeqStart?.toString(), head?.volumeInfo?.chapterSeqEnd?.toString())
        } catch (e: Resources.NotFoundException) { }
        pay.visibility = View.VISIBLE
        arrow.visibility = View.GONE
        pay.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        // A null head, a null volumeInfo or any payState other than the three listed hides the pay
        // label.
        when(head?.volumeInfo?.payState) {
            VolumeInfo.BUY_ALL -> showPurchased(isFirst)
            VolumeInfo.BUY_WITH_NORMAL -> showAllBuy(head)
            VolumeInfo.BUY_WITH_VCLUB -> showVclubBuy(head)
            else -> pay.visibility = View.GONE
        }
    }

    fun showPurchased(isFirst: Boolean) {
        // Clickability is cleared after bindData attached the listener, so taps on pay are not
        // handled as clicks for a purchased volume.
        pay.isClickable = false
        pay.text = "已购买"
        pay.setPadding(0, 0, 0, 0)
        val drawable = view.context.resources.getDrawable(R.drawable.circle_arrow) as BitmapDrawable
        val bitmap = drawable.bitmap
        val matrix = Matrix()
        // The arrow bitmap is rotated 180 degrees only for the first header. createBitmap with the
        // matrix builds a new rotated copy on each call.
        if(isFirst) {
            matrix.setRotate(180f)
        }
        val arrowBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val arrowDrawable = BitmapDrawable(arrowBitmap)
        arrowDrawable.setBounds(0, 0, arrowSize, arrowSize)
        pay.setCompoundDrawables(null, null, arrowDrawable, null)
        pay.compoundDrawablePadding = ScreenUtils.dp2px(3.5f)
        pay.setTextColor(pay.context.resources.getColor(R.color.text_color_9))
    }

    fun showAllBuy(head: ChapterHead?) {
        try {
            // Fills all_buy_with_segment with scoreText; if the resource is missing, pay keeps the
            // text it had before.
            pay.text = String.format(pay.context.resources.getString(R.string.all_buy_with_segment), head?.scoreText)
        } catch (e: Resources.NotFoundException) { }
        pay.setTextColor(pay.context.resources.getColor(R.color.white))
        val gd = GradientDrawable()//创建drawable
        gd.shape = GradientDrawable.RECTANGLE
        gd.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        gd.setColor(view.resources.getColor(R.color.product_color_default))
        pay.background = gd
    }

    /**
     * Same pill shape as showAllBuy, but with a black fill, yellow text and the
     * all_buy_with_vclub_segment template.
     */
    fun showVclubBuy(head: ChapterHead?) {
        pay.setTextColor(pay.context.resources.getColor(R.color.support_color_yellow_ffcf25))
        try {
            pay.text = String.format(pay.context.resources.getString(R.string.all_buy_with_vclub_segment), head?.scoreText)
        } catch (e: Resources.NotFoundException) { }
        val gd = GradientDrawable()//创建drawable
        gd.shape = GradientDrawable.RECTANGLE
        gd.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        gd.setColor(view.resources.getColor(R.color.black))
        pay.background = gd
    }
}
