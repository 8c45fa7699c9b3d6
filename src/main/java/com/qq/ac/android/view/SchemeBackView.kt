/*
 * Floating back button that is added straight to an activity's WindowManager, not to a layout.
 * setMsg fills in the label and icon, attaches the view near the lower part of the screen if it is
 * not yet attached, and sets a click that opens the stored link. The WindowManager used is kept in
 * the view's tag, so removeFromWindow can detach from the same one. After a click, BackViewManager
 * is told to clear its state and post a remove event.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.qq.ac.android.R
import com.qq.ac.android.adtag.BackViewManager
import com.qq.ac.android.utils.ScreenUtils

/**
 *  有且只存在于window中
 *  处理跳转连接返回按钮，从定义跳转给出返回点
 */
class SchemeBackView(context: Context) : RelativeLayout(context) {
    var iconView: ImageView? = null
        private set
    var nameView: TextView? = null
        private set

    init {
        initViews()
    }

    /**
     * 初始化UI控件
     */
    fun initViews() {
        // Inflates into this view, so btn_name and btn_icon are its children.
        LayoutInflater.from(context).inflate(R.layout.layout_scheme_back_view, this)
        nameView = findViewById(R.id.btn_name)
        iconView = findViewById(R.id.btn_icon)
    }

    /**
     * 移除窗口
     */
    fun removeFromWindow() {
        // Removes only when attached and the tag holds the WindowManager that setMsg stored;
        // otherwise nothing happens.
        if (parent != null && tag != null && tag is WindowManager) {
            (tag as WindowManager).removeView(this)
        }
    }

    /**
     * 设置外层信息，创建浮窗
     * @param activity 需要在该类浮窗
     * @param btnName 按钮名称
     * @param url 跳转链接
     * @param iconRes 图标，0则不显示图标
     */
    fun setMsg(activity: Activity, btnName: String?, url: String?, iconRes: Int) {
        if (TextUtils.isEmpty(btnName)) {
            // An empty or null name falls back to the default label.
            nameView?.text = "返回"
        } else {
            nameView?.text = btnName
        }
        // An icon resource of 0 hides the icon.
        if (iconRes == 0) {
            iconView?.visibility = View.GONE
        } else {
            iconView?.visibility = View.VISIBLE
            iconView?.setImageResource(iconRes)
        }

        val mWindowLayoutParams = WindowManager.LayoutParams()
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT
        // Not focusable, so the button does not take key or input focus from the activity beneath
        // it.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        mWindowLayoutParams.gravity = Gravity.TOP or Gravity.LEFT
        // Top-left gravity with y at 70% of the real screen height, e.g. 2000 px gives y = 1400.
        mWindowLayoutParams.y = (ScreenUtils.getRealScreenHeight() * 0.7).toInt()

        // Added only once; later calls update text, icon and click but keep the first layout
        // params and window manager.
        if (parent == null) {
            tag = activity.windowManager
            activity.windowManager.addView(this, mWindowLayoutParams)
        }
        setOnClickListener {
            try {
                // A null or unusable url, or no activity to open it, is caught and printed, and
                // the clean-up below still runs.
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            BackViewManager.instance.clearState()
            BackViewManager.instance.postRemoveEvent()
        }
    }
}
