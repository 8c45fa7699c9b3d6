/*
 * Shows a notice banner that starts past the right screen edge and moves left a fixed number of
 * pixels on each display frame until it has fully left, then fires the dismiss callback. onCreate
 * must run first: it inflates the banner from a ViewStub, caches its child views and scales the
 * per-frame step to the screen width. showNotice fills the icon, highlighted text and optional
 * button, then starts the slide.
 */
package com.qq.ac.android.live.notice

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.utils.ScreenUtils
import com.tencent.ilive.uicomponent.UIBaseComponent

import java.util.regex.Pattern

class AirTicketComponentImpl : UIBaseComponent(), AirTicketComponent, View.OnClickListener {

    var rootView: ViewGroup? = null
    var iconView: ImageView? = null
    var contentText: TextView? = null
    var operateGroup: Group? = null
    var operateText: TextView? = null
    var iconOperateFlag: View? = null
    var hideCallback: (() -> Unit)? = null
    var screenWidth: Int = 0
    var slideSpeed = 1.6f

    var ticketBean: AirTicketBean? = null

    /**
     * Posted to Choreographer by slideOut so the next step runs on the next frame; one shared
     * object lets the loop keep reposting itself.
     */
    var frameCallback: Choreographer.FrameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            slideOut()
        }
    }

    // Falls back to the anchor's name when the user's name is null or empty
    fun AirTicketBean.resolveNickname(): String? {
        val name = userInfo?.giftName
        return if (TextUtils.isEmpty(name)) anchorInfo?.nickName else name
    }

    // Moves the banner left by one step per frame until it has fully left the screen
    fun slideOut() {
        val view = rootView
        // If the banner is hidden or missing, the loop stops here and hideCallback is not called.
        if (view != null && view.visibility == View.VISIBLE) {
            view.translationX -= slideSpeed
            // The loop ends once the left shift exceeds the banner width. Starting from the screen
            // width, a 600 px banner on a 1080 px screen with slideSpeed 4.0 travels 1680 px, or
            // 420 frames.
            if (-view.translationX > (rootView?.width ?: 0)) {
                rootView?.visibility = View.GONE
                hideCallback?.invoke()
            } else {
                Choreographer.getInstance().postFrameCallback(frameCallback)
            }
        }
    }

    override fun setDismissAction(method: () -> Unit) {
        hideCallback = method
    }

    override fun onClick(v: View?) {
        // Shared by the button text and the flag icon; does nothing without a context or a notice
        // action.
        if (rootView?.context == null || ticketBean?.noticeInfo?.action == null) {
            return
        }
        LiveManager.handleAction(rootView!!.context, ticketBean!!.noticeInfo!!.action!!)
        LiveManager.reportModuleEvent("airplane", ticketBean!!.noticeInfo!!.action, ticketBean!!.resolveNickname())
    }

    override fun onCreate(view: View?) {
        super.onCreate(view)
        // The view passed in must be a ViewStub or the cast throws; inflating replaces the stub
        // with the banner layout.
        val stub = view as ViewStub
        stub.layoutResource = R.layout.layout_air_ticket
        val inflated = stub.inflate()
        rootView = inflated as ViewGroup
        iconView = rootView?.findViewById(R.id.icon_img)
        contentText = rootView?.findViewById(R.id.content_tv)
        operateGroup = rootView?.findViewById(R.id.operate_group)
        operateText = rootView?.findViewById(R.id.operate_text)
        iconOperateFlag = rootView?.findViewById(R.id.icon_operate_flag)
        screenWidth = ScreenUtils.getRealScreenWidth()
        // Scale the slide speed with the screen width
        var zoom = 2.5f
        // Example: at 720 px the step stays 1.6 px per frame, at 900 px it becomes 3.2 and at 1080
        // px it becomes 4.0.
        if (screenWidth < 800f) {
            zoom = 1f
        } else if (screenWidth < 1000f) {
            zoom = 2f
        }
        slideSpeed *= zoom
    }

    override fun showNotice(bean: AirTicketBean, curRoomId: Long) {
        ticketBean = bean
        if (rootView != null) {
            rootView!!.visibility = View.VISIBLE
        }
        if (rootView != null) {
            // Puts the banner just past the right edge, so it slides in across the screen before
            // sliding out.
            rootView!!.translationX = ScreenUtils.getRealScreenWidth().toFloat()
        }
        getImageLoader()?.displayImage(bean.noticeInfo?.imageUrl, iconView)
        val builder = SpannableStringBuilder(bean.noticeInfo?.noticeContent)
        // Highlight the text between corner brackets
        val matcher = Pattern.compile("「[^「」]+?」").matcher(builder)
        while (matcher.find()) {
            var begin = matcher.start() + 1
            var end = matcher.end() - 1
            if (begin > builder.length) {
                begin = builder.length
            }
            if (end > builder.length) {
                end = builder.length
            }
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC0E")), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        contentText?.text = builder
        // The button appears only when there is an action and the notice either names no room or
        // names a room other than the one being watched.
        val canShowOperate = bean.noticeInfo?.action != null &&
            (bean.noticeInfo?.roomId == null || bean.noticeInfo?.roomId != curRoomId)
        if (canShowOperate) {
            operateGroup?.visibility = View.VISIBLE
            operateText?.text = bean.noticeInfo?.buttonText ?: "去围观"
        } else {
            operateGroup?.visibility = View.GONE
        }
        // Listeners are attached even when the button group is hidden.
        operateText?.setOnClickListener(this)
        iconOperateFlag?.setOnClickListener(this)
        // Takes the first step now; later steps follow frame by frame through frameCallback.
        slideOut()
        // Same room test as the button, but reported under a separate event name for the current
        // room.
        if (bean.noticeInfo?.roomId == null || bean.noticeInfo?.roomId != curRoomId) {
            LiveManager.sendModuleEvent("airplane", bean.noticeInfo?.action, bean.resolveNickname())
        } else {
            LiveManager.sendModuleEvent("airplane_cur", bean.noticeInfo!!.action, bean.resolveNickname())
        }
    }
}
