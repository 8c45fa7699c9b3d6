/*
 * Builds the danmu input in code: a white panel at the bottom of the frame with an optional
 * scrolling row of role names above a one-line text box and a send text. Tapping a role toggles
 * roleIndex and roleNick, which send() passes on with the trimmed text; onResume() focuses the box
 * and asks for the keyboard.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.interfacev.IReadingMenuListener

/**
 * The reader's danmu input, shown in a popup at the bottom of the page: an optional row of comic
 * roles to speak as, the text box and the send button. Sending hands the text, colour, role index
 * and role name to the menu listener.
 */
class ReadingMenuSendDanmuView(
    private val activity: Activity,
    private val menuListener: IReadingMenuListener?,
    private val sourceType: Int,
    private val roleConf: ComicViewConfResponse.DanmuRoleConf?
) : FrameLayout(activity) {

    private val hints = arrayOf("发条弹幕吧", "说点什么吧", "吐槽一下")
    private val editText = EditText(activity)
    private var popup: PopupWindow? = null
    /**
     * The 1-based position of the chosen role in roleList; 0 means no role, with an empty nick.
     */
    private var roleIndex = 0
    private var roleNick = ""
    private val roleViews = ArrayList<TextView>()

    init {
        val padding = ScreenUtils.dpToPxWithContext(activity, 10f)
        val panel = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            // The panel is clickable, so taps on it stop there.
            isClickable = true
        }
        // The role row exists only for a non-empty role list; otherwise roleViews stays empty and
        // roleIndex stays 0.
        roleConf?.roleList?.takeIf { it.isNotEmpty() }?.let { roles ->
            val row = LinearLayout(activity)
            roles.forEachIndexed { index, role ->
                val roleView = TextView(activity).apply {
                    text = role.nick
                    setPadding(padding, padding / 2, padding, padding / 2)
                    // A missing nick is passed as an empty string.
                    setOnClickListener { selectRole(index + 1, role.nick ?: "") }
                }
                roleViews.add(roleView)
                row.addView(roleView)
            }
            panel.addView(HorizontalScrollView(activity).apply { addView(row) })
        }
        val inputRow = LinearLayout(activity).apply { gravity = Gravity.CENTER_VERTICAL }
        // floorMod keeps the index within 0 to 2 for any sourceType: 4 gives 1 and -1 gives 2.
        editText.hint = hints[Math.floorMod(sourceType, hints.size)]
        editText.maxLines = 1
        inputRow.addView(editText, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        inputRow.addView(TextView(activity).apply {
            text = "发送"
            setPadding(padding, padding, 0, padding)
            setOnClickListener { send() }
        })
        panel.addView(inputRow)
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun setPopop(popup: PopupWindow) {
        this.popup = popup
    }

    /** Opens the keyboard on the text box once the popup shows. */
    fun onResume() {
        editText.requestFocus()
        // Posting runs the keyboard request on a later pass of the UI thread, after the focus
        // request; if the input service is missing, nothing happens.
        editText.post {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(editText, 0)
        }
    }

    private fun selectRole(index: Int, nick: String) {
        // Tapping the chosen role again clears it: a first tap on role 2 gives roleIndex 2, and a
        // second gives 0.
        val deselect = index == roleIndex
        roleIndex = if (deselect) 0 else index
        roleNick = if (deselect) "" else nick
        // Only the chosen role turns red; after a clear, every role is dark grey.
        roleViews.forEachIndexed { i, view -> view.setTextColor(if (i + 1 == roleIndex) Color.RED else Color.DKGRAY) }
    }

    private fun send() {
        val content = editText.text.toString().trim()
        // Blank or whitespace-only text sends nothing and leaves the box as it is.
        if (TextUtils.isEmpty(content)) return
        // The colour argument is always 0 here, and the box is cleared after the hand-off.
        menuListener?.onMenuActionTriggered(content, 0, roleIndex, roleNick)
        editText.setText("")
    }
}
