/*
 * Keeps the app's current theme, either default or night, in a singleton. The theme is persisted
 * through SharedPreferencesUtil and published both to a LiveData and to two RxBus events. Night
 * mode is drawn by laying a cover View, coloured night_mode_cover at alpha 178 of 255, over the
 * screen. For activities the cover is a separate window added through the WindowManager with
 * createNightLayoutParams; for dialogs it is a child of the dialog's decor view. The check*
 * methods only read currentTheme, so a setter has to run before open screens call them to add,
 * fade, hide or remove their cover, and every check* path that gets past its early checks restyles
 * the navigation bar through applyNavigationBarTheme.
 */
package com.qq.ac.android.library.manager

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.qq.ac.android.R
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.readengine.ui.activity.ComicFastReadActivity
import com.qq.ac.android.readengine.ui.activity.NovelReadActivity
import com.qq.ac.android.reader.comic.ComicReaderBaseActivity
import com.qq.ac.android.splash.SplashActivity
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.DateUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.BaseReadingActivity
import com.qq.ac.android.view.activity.MainActivity
import com.qq.ac.android.view.activity.WebActivity
import com.qq.ac.android.view.fragment.dialog.BaseDialog

/**
 * A Kotlin object is created on first access, and its init block then runs once. That block writes
 * LiveData.value, which must happen on the main thread, so the first access has to be on the main
 * thread too.
 */
object ThemeManager {
    /**
     * These are the stored and published theme strings. Only an exact match with themeNight counts
     * as night in isNightTheme and applyNavigationBarTheme.
     */
    const val THEME_DEFAULT = "theme_default"
    const val themeNight = "theme_night"

    /**
     * This is private so nothing outside can write it; getThemeLiveData hands out the read-only
     * LiveData type. It starts at THEME_DEFAULT and init overwrites it with the stored theme.
     */
    private val themeLiveData = MutableLiveData(THEME_DEFAULT)
    /**
     * This is the value every isNightTheme check reads. Only init and the two setters change it.
     */
    var currentTheme: String = THEME_DEFAULT
        private set

    fun getThemeLiveData(): LiveData<String> {
        return themeLiveData
    }

    /**
     * Property initializers run before this block in declaration order, so themeLiveData already
     * exists here. ThemeColorUtil.init() runs before the stored theme is read.
     */
    init {
        ThemeColorUtil.init()
        currentTheme = SharedPreferencesUtil.getAcTheme(THEME_DEFAULT)
        themeLiveData.value = currentTheme
    }

    /**
     * The steps run in order: memory, LiveData, storage, then the bus. LiveData.setValue
     * dispatches at once to active observers, so they see the new theme before it is persisted.
     * Calling this when the theme is already default still re-saves and re-posts both events.
     */
    fun setDefaultTheme() {
        currentTheme = THEME_DEFAULT
        themeLiveData.value = currentTheme
        SharedPreferencesUtil.setAcTheme(currentTheme)
        RxBus.getInstance().post(44, currentTheme)
        RxBus.getInstance().post(45, currentTheme)
    }

    /**
     * Mirrors setDefaultTheme with themeNight; both RxBus events carry the theme string as their
     * payload.
     */
    fun setNightTheme() {
        currentTheme = themeNight
        themeLiveData.value = currentTheme
        SharedPreferencesUtil.setAcTheme(currentTheme)
        RxBus.getInstance().post(44, currentTheme)
        RxBus.getInstance().post(45, currentTheme)
    }

    fun getNightThemeName(): String {
        return themeNight
    }

    /**
     * Builds params for the cover window. It fills the screen as TYPE_APPLICATION. It is not
     * focusable and not touchable, so input passes to the activity below. Its pixel format is
     * translucent, so the cover's alpha blends with the content under it.
     */
    fun createNightLayoutParams(activity: Context): WindowManager.LayoutParams {
        val resolveOutValue = TypedValue();
        // This is true only when the theme's windowFullscreen attribute resolves to a boolean
        // true. A missing or non-boolean value gives false.
        val resolveAttribute = activity.theme.obtainStyledAttributes(
            intArrayOf(android.R.attr.windowFullscreen)
        ).let {
            it.getValue(0, resolveOutValue)
            resolveOutValue.type == TypedValue.TYPE_INT_BOOLEAN && resolveOutValue.data != 0
        }

        // A WebActivity can also be full screen through a runtime window flag, so its current
        // window flags are checked as well as the theme attribute.
        val isFullScreen = if (activity is WebActivity) {
            activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN || resolveAttribute
        } else {
            resolveAttribute
        }
        return WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            if (isFullScreen) {
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            } else {
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            },
            PixelFormat.TRANSLUCENT
        )
    }

    fun isNightTheme() = currentTheme == themeNight

    /**
     * Returns false when SharedPreferencesUtil.getToday() equals today's date. Otherwise it is
     * true only if the night theme is on and the hour is 6 through 20 inclusive. For example, with
     * the night theme on, hour 20 gives true and hour 21 or 5 gives false.
     */
    fun isNightByTime(): Boolean {
        val today = SharedPreferencesUtil.getToday()
        if (today != null && today == DateUtil.getCurrentDate())
            return false
        return isNightTheme() && (DateUtil.getCurrentHour() in 6..20)

    }

    /**
     * The dialog cover sits inside the dialog's own decor view rather than in a separate window,
     * and it appears at alpha 178 with no fade. Only the night branch changes the view tree; with
     * the default theme only the navigation bar is restyled.
     */
    fun checkIsNightForDialog(dialog: BaseDialog) {
        applyNavigationBarTheme(dialog.window, currentTheme)
        if (isNightTheme()) {
            // The cover is created once and kept on the dialog, so later calls reuse it.
            if (dialog.footerView == null) {
                dialog.footerView = View(dialog.context).apply {
                    setBackgroundColor(ContextCompat.getColor(dialog.context, R.color.night_mode_cover))
                }
            }
            // The parent check keeps the cover from being added twice. mutate() gives this
            // background its own drawable state, so changing its alpha leaves other drawables
            // built from the same colour untouched.
            if (dialog.footerView?.parent == null) {
                dialog.footerView?.background?.mutate()?.alpha = 178
                // If addView throws, the exception is only printed and the dialog simply shows
                // without a cover.
                try {
                    //用这个方法去装载View
                    (dialog.window.decorView as ViewGroup).addView(
                        dialog.footerView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    );
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * For the splash screen the cover is a separate window added through activity.windowManager.
     * The method returns before any window work when DialogHelper.isActivityAlive reports the
     * activity as not alive.
     */
    fun checkIsNightForSplash(activity: SplashActivity) {
        if (!DialogHelper.isActivityAlive(activity)) {
            return
        }
        applyNavigationBarTheme(activity.window, currentTheme)
        if (isNightTheme()) {
            if (activity.mViewNight == null) {
                activity.mViewNight = View(activity)
                activity.mViewNight?.setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.night_mode_cover
                    )
                )
            }
            // The cover is only added when it is not yet attached, so repeated night calls change
            // nothing but the navigation bar.
            if (activity.mViewNight?.parent == null) {
                val param = createNightLayoutParams(activity)
                // When MainActivity is top, the cover is added fully transparent and faded from 0
                // to 178 over 300 ms. Otherwise it is added at 178 straight away.
                if (ActivitiesManager.getTopActivity() is MainActivity) {
                    activity.mViewNight?.background?.mutate()?.alpha = 0
                    try {
                        activity.windowManager.addView(activity.mViewNight, param)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ValueAnimator.ofInt(0, 178).apply {
                        duration = 300
                        addUpdateListener {
                            activity.mViewNight?.background?.mutate()?.alpha =
                                this.animatedValue as Int
                        }
                        start()
                    }
                } else {
                    activity.mViewNight?.background?.mutate()?.alpha = 178
                    try {
                        activity.windowManager.addView(activity.mViewNight, param)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // With the default theme nothing happens unless the cover is attached. The animated
            // path removes the window only in the update that reaches 0, which is the final value
            // of ofInt(178, 0).
            if (activity.mViewNight != null && activity.mViewNight?.parent != null) {
                if (ActivitiesManager.getTopActivity() is MainActivity) {
                    ValueAnimator.ofInt(178, 0).apply {
                        duration = 300
                        addUpdateListener {
                            activity.mViewNight?.background?.mutate()?.alpha =
                                this.animatedValue as Int
                            if (this.animatedValue as Int == 0) {
                                try {
                                    activity.windowManager.removeView(activity.mViewNight)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        start()
                    }
                } else {
                    try {
                        activity.windowManager.removeView(activity.mViewNight)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun checkIsNightForMain(activity: MainActivity) {
        checkIsNightForMainImpl(activity, false)
    }

    fun checkIsNightForMainAnimated(activity: MainActivity) {
        checkIsNightForMainImpl(activity, true)
    }

    /**
     * Unlike the splash variant, when MainActivity is top the cover stays attached and is toggled
     * with visibility, GONE to hide and VISIBLE to show. It is removed from the WindowManager only
     * when another activity is on top. isAnim picks a 300 ms fade over an instant change.
     */
    fun checkIsNightForMainImpl(activity: MainActivity, isAnim: Boolean) {
        if (!DialogHelper.isActivityAlive(activity)) {
            return
        }
        applyNavigationBarTheme(activity.window, currentTheme)
        if (isNightTheme()) {
            if (activity.mViewNight == null) {
                activity.mViewNight = View(activity).apply {
                    setBackgroundColor(ContextCompat.getColor(activity, R.color.night_mode_cover))
                }
            }
            // Params are built on every night call, even when the cover is already attached; only
            // addView uses them.
            val param = createNightLayoutParams(activity)
            if (ActivitiesManager.getTopActivity() is MainActivity) {
                if (isAnim) {
                    // Alpha goes to 0 before adding, so the cover starts clear. Setting VISIBLE
                    // afterwards undoes a GONE left by an earlier default-theme call.
                    activity.mViewNight.background.mutate().alpha = 0
                    try {
                        if (activity.mViewNight.parent == null) {
                            activity.windowManager.addView(activity.mViewNight, param)
                        }
                        activity.mViewNight.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ValueAnimator.ofInt(0, 178).apply {
                        duration = 300
                        addUpdateListener {
                            activity.mViewNight!!.background.mutate().alpha =
                                this.animatedValue as Int
                        }
                        start()
                    }
                } else {
                    try {
                        activity.mViewNight.background.mutate().alpha = 178
                        if (activity.mViewNight.parent == null) {
                            activity.windowManager.addView(activity.mViewNight, param)
                        }
                        activity.mViewNight.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // When MainActivity is not on top, the cover is set to 178 without a fade. A cover
                // that is already attached is only made VISIBLE, not added again.
                activity.mViewNight.background.mutate().alpha = 178
                try {
                    if (activity.mViewNight.parent == null)
                        activity.windowManager.addView(activity.mViewNight, param)
                    else
                        activity.mViewNight.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // There is nothing to undo when the cover was never created or is already detached.
            if (activity.mViewNight != null && activity.mViewNight.parent != null) {
                if (ActivitiesManager.getTopActivity() is MainActivity) {
                    if (isAnim) {
                        ValueAnimator.ofInt(178, 0).apply {
                            duration = 300
                            addUpdateListener {
                                activity.mViewNight.background.mutate().alpha =
                                    this.animatedValue as Int
                                // The cover is hidden only on the last frame, value 0, so the
                                // whole fade is seen first. It stays attached for the next switch
                                // to night.
                                if (this.animatedValue as Int == 0) {
                                    try {
                                        activity.mViewNight.visibility = View.GONE
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            start()
                        }
                    } else {
                        try {
                            activity.mViewNight.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // The cover window is detached entirely here; a later night call adds it again
                    // with fresh params.
                    try {
                        activity.windowManager.removeView(activity.mViewNight)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun checkIsNightAnimated(activity: BaseActionBarActivity) {
        checkIsNightImpl(activity, true)
    }

    fun checkIsNight(activity: BaseActionBarActivity) {
        checkIsNightImpl(activity, false)
    }

    /**
     * Uses the same show and hide scheme as checkIsNightForMainImpl. Here "on top" means
     * ActivitiesManager.getTopActivity() equals this very activity, not just any MainActivity.
     */
    fun checkIsNightImpl(activity: BaseActionBarActivity, isAnim: Boolean) {
        // These activity types are skipped entirely, including the navigation bar update.
        // MainActivity has its own methods above.
        if (activity is MainActivity
            || activity is NovelReadActivity
            || activity is BaseReadingActivity
            || activity is ComicFastReadActivity
            || activity is ComicReaderBaseActivity
        ) {
            //do nothing
        } else {
            applyNavigationBarTheme(activity.window, currentTheme)
            if (isNightTheme()) {
                if (activity.mViewNight == null) {
                    activity.mViewNight = View(activity).apply {
                        setBackgroundColor(ContextCompat.getColor(activity, R.color.night_mode_cover))
                    }
                }
                val param = createNightLayoutParams(activity)
                // Only the top activity fades in; covers for activities below it are set without
                // animation.
                if (ActivitiesManager.getTopActivity() == activity) {
                    if (isAnim) {
                        activity.mViewNight.background.mutate().alpha = 0
                        try {
                            if (activity.mViewNight.parent == null) {
                                activity.windowManager.addView(activity.mViewNight, param)
                            }
                            activity.mViewNight.visibility = View.VISIBLE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        ValueAnimator.ofInt(0, 178).apply {
                            duration = 300
                            addUpdateListener {
                                activity.mViewNight!!.background.mutate().alpha =
                                    this.animatedValue as Int
                            }
                            start()
                        }
                    } else {
                        try {
                            activity.mViewNight.background.mutate().alpha = 178
                            if (activity.mViewNight.parent == null) {
                                activity.windowManager.addView(activity.mViewNight, param)
                            }
                            activity.mViewNight.visibility = View.VISIBLE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    try {
                        // On this path alpha 178 and VISIBLE are both set, whether or not the
                        // cover was just added.
                        activity.mViewNight.background.mutate().alpha = 178
                        if (activity.mViewNight.parent == null)
                            activity.windowManager.addView(activity.mViewNight, param)
                        activity.mViewNight.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                if (activity.mViewNight != null && activity.mViewNight.parent != null) {
                    // The top activity keeps its cover attached but GONE. Any other activity has
                    // its cover window removed.
                    if (ActivitiesManager.getTopActivity() == activity) {
                        if (isAnim) {
                            ValueAnimator.ofInt(178, 0).apply {
                                duration = 300
                                addUpdateListener {
                                    activity.mViewNight.background.mutate().alpha =
                                        this.animatedValue as Int
                                    // The cover is hidden only on the final value 0, after the
                                    // fade has played.
                                    if (this.animatedValue as Int == 0) {
                                        try {
                                            activity.mViewNight.visibility = View.GONE
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                start()
                            }
                        } else {
                            try {
                                activity.mViewNight.visibility = View.GONE
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        try {
                            activity.windowManager.removeView(activity.mViewNight)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Restyles the navigation bar of the given window to match the theme. A null window and
     * devices older than Lollipop are left unchanged.
     */
    fun applyNavigationBarTheme(window: Window?, theme: String) {
        if (window == null) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        val decor: View = window.decorView
        // Starting from the current systemUiVisibility keeps flags set elsewhere; only the bits
        // changed below differ.
        var statusBarFlags = decor.systemUiVisibility // get current flag
        // The navigation bar colour only takes effect when the window draws system bar backgrounds
        // and the bar is not translucent. That is why both flags are set up before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        if (!window.hasFeature(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // This is an exact string match, so any other value, THEME_DEFAULT included, takes the
        // white branch.
        if (theme == themeNight) {
            window.navigationBarColor = Color.BLACK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.navigationBarDividerColor = Color.BLACK
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, clearing the light-navigation-bar flag gives light buttons
                // on the black bar.
                statusBarFlags = statusBarFlags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv() // remove light bar flag
            }
            // LOW_PROFILE dims the system bar content in night mode.
            statusBarFlags = statusBarFlags or View.SYSTEM_UI_FLAG_LOW_PROFILE
        } else {
            window.navigationBarColor = Color.WHITE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.navigationBarDividerColor = Color.WHITE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Setting the light flag gives dark buttons on the white bar.
                statusBarFlags = statusBarFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
        // All the flag changes above are applied together in this one write.
        decor.systemUiVisibility = statusBarFlags // update flags
    }
}
