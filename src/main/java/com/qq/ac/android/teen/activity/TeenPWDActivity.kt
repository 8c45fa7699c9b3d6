/*
 * Password screen for teen mode that picks its navigation graph from the TEEN_PWD_MODE extra. Mode
 * 0 loads the set-password graph. Modes 1 to 3 load the verify graph with a verify mode of 3 to 5.
 * The mode is kept in the shared currentMode so other code can read it through getMode, and modes
 * 2 and 3 also block the back key. currentMode goes back to -1 when the page finishes, or when the
 * newest instance is destroyed. A per-instance number stops an older page's teardown from clearing
 * the mode a newer page has set.
 */
package com.qq.ac.android.teen.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.NavGraph
import androidx.navigation.Navigation
import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.teen.interfacev.IConst
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.KeyboardUtils
import com.qq.ac.android.view.activity.BaseActionBarActivity
import org.greenrobot.eventbus.EventBus

/**
 * 青少年密码页面
 */
class TeenPWDActivity : BaseActionBarActivity(){


    companion object{
        /**
         * Shared across instances. -1 means no password page is active. finish resets it, and
         * onDestroy resets it only for the most recently created page.
         */
        private var currentMode:Int = -1
        /**
         * Incremented each time a page instance is constructed, so the highest number always
         * belongs to the newest page.
         */
        private var latestInstanceNo: Int = 0
        fun getMode() = currentMode
    }

    private var navHostFragment: View? = null

    /**
     * For example, if page A gets 1 and page B gets 2, destroying A later leaves B's mode in place
     * because 1 != 2.
     */
    private val instanceNo: Int = ++latestInstanceNo


    private fun getPwdModeFromIntent(): Int{
        // Falls back to 0 (set-password) when the extra or the intent is missing.
        return intent?.getIntExtra("TEEN_PWD_MODE",0) ?: 0
    }

    private fun registerEventBus(){
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus(){
        EventBus.getDefault().unregister(this)
    }

    override fun getReportPageId(): String? {
        return ""
    }

    override fun finish() {
        //通过finish的时候 模式置为-1
        currentMode = -1
        super.finish()
    }

    private fun initView(){
        navHostFragment = findViewById(R.id.nav_host_fragment)
        (navHostFragment?.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = BarUtils.getStatusBarHeight(this@TeenPWDActivity)
            navHostFragment?.layoutParams = this
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instanceNo == latestInstanceNo) {
            currentMode = -1
        }
        unregisterEventBus()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed in modes 2 and 3, so the user cannot leave the page that way.
        return if (keyCode == KeyEvent.KEYCODE_BACK && (currentMode == 2 || currentMode == 3)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_teen_pwd)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .init()
        val controller = Navigation.findNavController(this, R.id.nav_host_fragment)
        initView()
        // The mode is stored before the graph is chosen; a value outside 0 to 3 matches no branch,
        // so no graph is set.
        currentMode = getPwdModeFromIntent()
        when(currentMode){
            0 -> {
                val navGraph: NavGraph = controller.navInflater.inflate(R.navigation.nav_graph_pwd_set)
                controller.setGraph(navGraph, bundleOf())
            }

            1, 2, 3 -> {
                val navGraph: NavGraph = controller.navInflater.inflate(R.navigation.nav_graph_pwd_verify)
                // The intent mode is mapped to a verify mode for the graph: 1 becomes 3, 2 becomes
                // 4, and 3 becomes 5.
                val bundle = bundleOf(IConst.PARAM.verifyMode to when(currentMode){
                    1 -> 3
                    2 -> 4
                    else -> 5
                })
                controller.setGraph(navGraph,bundle)
            }
        }
        // This registration pairs with the unregister call in onDestroy.
        registerEventBus()
    }

    override fun onPause() {
        super.onPause()
        // The soft keyboard is hidden whenever the page pauses, so it does not stay open over the
        // next screen.
        KeyboardUtils.hideSoftInput(this)
    }
}
