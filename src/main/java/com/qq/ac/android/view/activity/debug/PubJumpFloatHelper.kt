/*
 * Keeps one overlay view in a system window, shared through this singleton's fields. showFloat
 * gets the window manager if needed, inflates the view once, adds it only when it is detached, and
 * sets up the drag listener. hideFloat removes the view and clears the window manager but keeps
 * the view for reuse. floatShowing is the state that PubJumpActivity reads to set its switch.
 */
package com.qq.ac.android.view.activity.debug

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import java.lang.ref.WeakReference
import com.qq.ac.android.R
import com.qq.ac.android.library.common.UIHelper

object PubJumpFloatHelper {

    private var windowManager: WindowManager? = null

    private var floatView: View? = null

    /**
     * These params are created again each time the view is added; dragging changes their x and y
     * in place and then applies them.
     */
    private var layoutParams: WindowManager.LayoutParams? = null

    private var rawX: Float = 0f

    private var rawY: Float = 0f

    /**
     * This is the pointer position from the previous event. For example, if lastX is 100 and a
     * move arrives at 130, dx is 30, the window shifts right by 30, and lastX becomes 130.
     */
    private var lastX: Float = 0f

    private var lastY: Float = 0f

    private var dx: Float = 0f

    private var dy: Float = 0f

    private var floatShowing = false

    // Drags the floating view around the screen.
    private val instance = object: View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            rawX = event!!.rawX
            rawY = event!!.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    recordDownX(event.rawX)
                    recordDownY(event.rawY)
                }
                MotionEvent.ACTION_MOVE -> {
                    dx = rawX - lastX
                    dy = rawY - lastY
                    lastX = rawX
                    lastY = rawY
                    if (layoutParams != null) {
                        // toInt drops the fraction, so a step of 2.7 pixels moves the window by 2.
                        layoutParams!!.x += dx.toInt()
                        layoutParams!!.y += dy.toInt()
                        windowManager?.updateViewLayout(floatView, layoutParams)
                    }
                }
                else -> {}
            }

            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs and its click listener can fire.
            return false
        }
    }

    fun isFloatShowing(): Boolean {
        return floatShowing
    }

    fun recordDownY(rawY: Float) {
    }

    fun recordDownX(rawX: Float) {
    }

    fun showFloat(activity: Activity) {
        if (windowManager == null) {
            // The window manager comes from the application context rather than the activity.
            windowManager = activity.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }

        if (floatView == null) {
            // The view is inflated with no parent and kept across hide and show cycles.
            floatView =
                LayoutInflater.from(activity.applicationContext).inflate(R.layout.float_pub_jump, null)
        }

        // The listener is rebound on every show, so a tap starts PubJumpActivity from the most
        // recent activity, or from the application once that activity has been freed.
        val activityRef = WeakReference(activity)
        val appContext = activity.applicationContext
        floatView?.setOnClickListener() {
            UIHelper.startActivityClass(activityRef.get() ?: appContext, PubJumpActivity::class.java)
        }

        // A view with no parent is not attached, so calling showFloat twice adds the window only
        // once.
        if (floatView?.getParent() == null) {
            layoutParams = WindowManager.LayoutParams()
            // x and y start at 0 as offsets from this gravity anchor, and the drag listener moves
            // them from there.
            layoutParams!!.gravity = Gravity.CENTER_VERTICAL
            layoutParams!!.x = 0
            layoutParams!!.y = 0
            layoutParams!!.format = PixelFormat.TRANSLUCENT
            layoutParams!!.alpha = 1.0F
            // TYPE_APPLICATION_OVERLAY is the overlay type for apps on Android O and later;
            // earlier versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                layoutParams!!.type = WindowManager.LayoutParams.TYPE_PHONE
            }
            // FLAG_NOT_FOCUSABLE lets key input, such as Back, go to the windows beneath the
            // overlay.
            layoutParams!!.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            layoutParams!!.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams!!.height = WindowManager.LayoutParams.WRAP_CONTENT

            windowManager?.addView(floatView, layoutParams)
        }
        floatView?.setOnTouchListener(instance)
        floatShowing = true
    }

    fun hideFloat() {
        windowManager?.removeView(floatView)
        // This is cleared so the next show gets the window manager again.
        windowManager = null
        floatShowing = false
    }
}
