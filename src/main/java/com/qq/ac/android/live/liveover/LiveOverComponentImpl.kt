/*
 * Shows the end-of-live screen. The layout is inflated from the ViewStub that onCreate receives,
 * and only on the first call to showLiveOverInfo or showLiveOverBaseInfo. Inflation binds the
 * views and makes this class their click listener. The base info supplies the stored LiveInfo, a
 * shrunk and blurred cover, the avatar and the nickname, while the other info fills in duration
 * and watch count. The close-button placement flag can be set before or after inflation, because
 * updateCloseButton runs again once the views exist. onCreate must come before any show call,
 * since inflateLayout dereferences liveOverStub with !!.
 */
package com.qq.ac.android.live.liveover

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions
import com.tencent.ilive.blurimageview.BlurAlgorithm
import com.tencent.ilive.circleimageview.CircleImageView
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponent
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponentAdapter
import com.tencent.ilive.uicomponent.UIBaseComponent
import com.tencent.ilive.uicomponent.UIView
import com.tencent.ilive.uicomponent.UIViewModel
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo

class LiveOverComponentImpl : UIBaseComponent(), LiveOverComponent, View.OnClickListener {

    private var rootLayout: RelativeLayout? = null
    private lateinit var adapter: LiveOverComponentAdapter
    // 封面背景
    private var coverImage: ImageView? = null
    // 头像
    private var headerImage: CircleImageView? = null
    // 昵称
    private var nicknameView: TextView? = null
    // 观看人数
    private var watchCountView: TextView? = null
    // 时长
    private var liveTimeView: TextView? = null
    // 关闭按钮
    private var closeButton: ImageView? = null

    /**
     * Bottom text button shown instead of closeButton when closeBtnAtBottom is true; its click
     * goes to bottomBtnListener, not closeListener.
     */
    private var backButton: TextView? = null
    /**
     * Set in onCreate and inflated at most once, by inflateLayout.
     */
    private var liveOverStub: ViewStub? = null
    /**
     * Kept from the latest base info whose liveInfo was non-null; read when the avatar is clicked
     * to find the anchor's businessUid.
     */
    private var liveInfo: LiveInfo? = null
    private var closeListener: LiveOverComponent.CloseLiveOverListener? = null
    private var bottomBtnListener: LiveOverComponent.OnClickBottomBtnListener? = null

    // 关闭按钮的样式
    private var closeBtnAtBottom: Boolean = false

    override fun init(adapter: LiveOverComponentAdapter) {
        this.adapter = adapter
    }

    private fun showCover(info: LiveOverComponent.LiveOverBaseInfo) {
        // The processor shrinks the loaded bitmap to one eighth per side before blurring, e.g.
        // 1080x1920 becomes 135x240, so the blur runs on far fewer pixels; RGB_565 drops the alpha
        // channel.
        val options = DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).setProcessor(object : DisplayImageOptions.OptionBitmapProcessor{
            override fun process(bitmap: Bitmap?): Bitmap {
                var bitRet = bitmap
                // The !! throws if the loader hands in a null bitmap.
                val w = bitRet!!.width
                val h = bitRet.height
                // A zero-width or zero-height bitmap is returned unchanged.
                if (w != 0 && h != 0) {
                    val scale = 1.0f / 8f
                    val mBitAfter = Bitmap.createBitmap((w * scale).toInt(), (h * scale).toInt(), Bitmap.Config.RGB_565)
                    val canvas = Canvas(mBitAfter)
                    // With the canvas scaled by 1/8, drawing into the full-size destination rect
                    // lands exactly on the small bitmap; FILTER_BITMAP_FLAG smooths the
                    // downsampling.
                    canvas.scale(scale, scale)
                    val p = Paint()
                    p.flags = Paint.FILTER_BITMAP_FLAG
                    canvas.drawBitmap(bitRet, Rect(0, 0, w, h), Rect(0, 0, w, h), p)
                    // The blurred small copy replaces the input and is what gets displayed.
                    bitRet = BlurAlgorithm.doBlur(mBitAfter, 5, true)
                }
                return bitRet
            }

        }).build()
        // 加载背景图片
        getImageLoader().displayImage(info.coverUrl, coverImage, options)
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, so no branch runs.
        when (view?.id) {
            R.id.live_over_close -> {
                if (closeListener != null) {
                    closeListener!!.onClose()
                }
            }
            R.id.live_over_header -> {
                // When either liveInfo or its businessUid is missing, an empty string is passed.
                LiveManager.openBusinessChat(view.context, liveInfo?.anchorInfo?.businessUid ?: "")
            }
            R.id.live_over_back -> {
                if (bottomBtnListener != null) {
                    bottomBtnListener!!.onClickBottomBtn()
                }
            }
        }
    }

    override fun onCreate(rootView: View) {
        // The cast throws if the slot view is not a ViewStub; the stub is saved before the base
        // class handles the view.
        liveOverStub = rootView as ViewStub
        super.onCreate(rootView)
    }

    override fun getView(): UIView? {
        return null
    }

    override fun setInterruptTouchListener(listener: LiveOverComponent.OnInterruptTouchListener) {
    }

    override fun getViewModel(): UIViewModel? {
        return null
    }

    /**
     * Storing the flag and applying it right away works in either order: before inflation
     * updateCloseButton does nothing, and bindViews applies the flag later.
     */
    override fun setCloseBtnLocation(closeBtnLocation: LiveOverComponent.CloseLocation) {
        when (closeBtnLocation) {
            LiveOverComponent.CloseLocation.BOTTOM -> closeBtnAtBottom = true
            LiveOverComponent.CloseLocation.LEFT_TOP -> closeBtnAtBottom = false
        }
        updateCloseButton()
    }

    override fun setOnClickBottomBtnListener(onClickBottomBtnListener: LiveOverComponent.OnClickBottomBtnListener) {
        bottomBtnListener = onClickBottomBtnListener
    }

    override fun setOnCloseBtnClickListener(clickListener: LiveOverComponent.CloseLiveOverListener) {
        closeListener = clickListener
    }

    override fun showLiveOverInfo(liveOverInfo: LiveOverComponent.LiveOverInfo) {
        inflateLayout()

        // Empty or null values leave whatever text the layout already shows.
        if (!TextUtils.isEmpty(liveOverInfo.liveTime)) {
            liveTimeView!!.text = liveOverInfo.liveTime
        }

        if (!TextUtils.isEmpty(liveOverInfo.totalWatchCount)) {
            watchCountView!!.text = liveOverInfo.totalWatchCount
        }
    }

    override fun showLiveOverBaseInfo(liveOverBaseInfo: LiveOverComponent.LiveOverBaseInfo) {

        inflateLayout()
        // A null liveInfo keeps the previously stored one.
        if (liveOverBaseInfo.liveInfo != null) {
            liveInfo = liveOverBaseInfo.liveInfo
        }
        val openInMinApp = liveOverBaseInfo.appid

        // 加载封面背景
        if (!TextUtils.isEmpty(liveOverBaseInfo.coverUrl)) {
            showCover(liveOverBaseInfo)
        }

        // 加载头像
        if (!TextUtils.isEmpty(liveOverBaseInfo.avatarUrl)) {
            getImageLoader().displayImage(liveOverBaseInfo.avatarUrl, headerImage)
        }
        // 显示昵称
        nicknameView!!.text = liveOverBaseInfo.nickName
    }

    fun updateCloseButton() {
        // Both buttons stay null until bindViews runs, so calls made before inflation are ignored.
        if (closeButton != null && backButton != null) {
            if (closeBtnAtBottom) {
                closeButton!!.visibility = View.GONE
                backButton!!.visibility = View.VISIBLE
            }else {
                closeButton!!.visibility = View.VISIBLE
                backButton!!.visibility = View.GONE
            }
        }
    }

    fun inflateLayout() {
        // The null check keeps the stub from being inflated twice; a ViewStub leaves its parent on
        // inflate and cannot be inflated again.
        if (rootLayout == null) {
            liveOverStub!!.setLayoutResource(R.layout.liveover_portrait_layout)
            rootLayout = liveOverStub!!.inflate() as RelativeLayout

            bindViews()
        }
    }

    private fun bindViews() {
        headerImage = rootLayout!!.findViewById(R.id.live_over_header)
        nicknameView = rootLayout!!.findViewById(R.id.live_over_anchor_nickname)
        watchCountView = rootLayout!!.findViewById(R.id.live_over_watch_count)
        liveTimeView = rootLayout!!.findViewById(R.id.live_over_live_time)
        coverImage = rootLayout!!.findViewById(R.id.room_cover_background)
        closeButton = rootLayout!!.findViewById(R.id.live_over_close)
        backButton = rootLayout!!.findViewById(R.id.live_over_back)
        // Applied here so that a placement chosen before inflation takes effect.
        updateCloseButton()
        closeButton?.setOnClickListener(this)
        backButton?.setOnClickListener(this)
        headerImage?.setOnClickListener(this)
    }
}
