/*
 * Shows a user's nickname together with a level view, a privilege icon and an author flag, and
 * reports clicks on them. setMtaInfo stores the reporter, scene id and item extra that reportClick
 * later sends. Without a reporter, clicks are not reported. setPrivilegeIcon turns three
 * membership flags into one icon type through getPrivilegeType. It then shows the matching
 * drawable and installs a click handler that reports a module name and opens a jump target or
 * page. The level view's click handler, set once at inflation, reports "level" and opens the level
 * page.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.qq.ac.android.R
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.view.dynamicview.bean.ViewAction

/**
 * 主要用于显示漫画用户昵称的控件
 *
 */

class UserNick : LinearLayout {

    /**
     * Null until setMtaInfo is called. reportClick sends nothing while it is null, and the
     * privilege jumps then pass a null from-id.
     */
    private var report: IReport? = null

    private var fromId: String? = null

    private var extra: String? = null

    private lateinit var nickname: TextView
    private lateinit var privilegeIcon: ImageView
    private lateinit var authorFlag: ImageView
    private lateinit var level: LevelNumView

    // 特权图标类型
    val P_TIE_V = 1
    /**
     * Icon types returned by getPrivilegeType. Any other case yields -1, which hides the icon.
     */
    val P_TIE = 2
    val P_V_Y = 3
    val P_V = 4

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initViews()
    }

    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.user_nick, this)
        nickname = this.findViewById<View>(R.id.nickname) as TextView
        privilegeIcon = this.findViewById<View>(R.id.privilege_icon) as ImageView
        authorFlag = this.findViewById(R.id.author_flag)
        level = this.findViewById(R.id.detailLevel)
        level.setOnClickListener {
            reportClick("level")
            // The context is cast to Activity here, so the level page opens only from an
            // Activity-hosted view.
            val context = context as Activity
            UIHelper.openWeexPage(context, "我的等级", "user/level", "title=我的等级")
        }
    }

    fun getLevel(): LevelNumView {
        return level
    }

    fun getNickname(): TextView {
        return nickname
    }

    fun getPrivilegeIcon(): ImageView {
        return privilegeIcon
    }

    fun getPrivilegeType(isYuetie: Boolean, isVyue: Boolean, isHYS: Boolean): Int {
        // Checks run in priority order, with the HYS flag winning first. For example, Yuetie=true,
        // Vyue=false and HYS=false gives P_V. Vyue alone, or no flag at all, gives -1.
        if (isHYS && (isYuetie || isVyue)) {
            return P_TIE_V
        } else if (isHYS) {
            return P_TIE
        } else if (isVyue && isYuetie) {
            return P_V_Y
        } else if (isYuetie) {
            return P_V
        }
        return -1
    }

    fun reportClick(module: String?) {
        // The scene comes from the stored fromId and the item id from the stored extra.
        if (report != null) {
            BeaconReportUtil.reportOnPageClick(ReportBean()
                    .withReporter(report)
                    .withScene(fromId)
                    .withModule(module)
                    .withItemId(extra))
        }
    }

    fun setLevel(level: Int?, sort: Int?) {
        this.level.setLevel(level, sort)
    }

    fun setMtaInfo(iMta: IReport, page: String?) {
        // The page argument is stored as fromId, and the extra is cleared to null.
        setMtaInfo(iMta, page, null)
    }

    /**
     * 设置昵称
     */
    fun setNickName(name: String?) {
        nickname.text = name
    }

    fun setNickNameStyle(textSize: Int, @ColorInt textColor: Int, isSmall: Boolean) {
        // The size is applied in scaled pixels, so it follows the user's font-size setting.
        nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        nickname.setTextColor(textColor)
        if (isSmall) {
            level.setNormalStyle()
        } else {
            level.setSmallStyle()
        }
    }

    /**
     * 特权图标设置
     */
    fun setPrivilegeIcon(isYuetie: Boolean, isVyue: Boolean, isHYS: Boolean, action: ViewAction?) {
        val privilegeType = getPrivilegeType(isYuetie, isVyue, isHYS)
        // This local copy shadows the field inside the branches below.
        val privilegeIcon = privilegeIcon
        if (privilegeType == P_TIE_V) {
            privilegeIcon.visibility = View.VISIBLE
            privilegeIcon.setImageResource(R.drawable.v_and_comic_fans)
            // Each call replaces the previous click listener. The jump happens only when the host
            // is an Activity and an action was supplied, and the report is sent only in that case
            // too.
            privilegeIcon.setOnClickListener {
                if (context is Activity && action != null) {
                    reportClick("v_fans")
                    PubJumpType.Companion.startToJump(context as Activity, action, report?.getFromId(fromId))
                }
            }
        } else if (privilegeType == P_TIE) {
            privilegeIcon.visibility = View.VISIBLE
            privilegeIcon.setImageResource(R.drawable.comic_fans)
            privilegeIcon.setOnClickListener {
                if (context is Activity && action != null) {
                    reportClick("fans")
                    PubJumpType.Companion.startToJump(context as Activity, action, report?.getFromId(fromId))
                }
            }
        } else if (privilegeType == P_V_Y) {
            privilegeIcon.visibility = View.VISIBLE
            privilegeIcon.setImageResource(R.drawable.v_club_year_icon)
            // The v_club branches ignore the action and always report "v_club" and open the v_club
            // home page.
            privilegeIcon.setOnClickListener {
                reportClick("v_club")
                UIHelper.openWeexPage(context as Activity, null, "v_club/home", null)
            }
        } else if (privilegeType == P_V) {
            privilegeIcon.visibility = View.VISIBLE
            privilegeIcon.setImageResource(R.drawable.v_club_icon)
            privilegeIcon.setOnClickListener {
                reportClick("v_club")
                UIHelper.openWeexPage(context as Activity, null, "v_club/home", null)
            }
        } else {
            // The hidden icon keeps whatever click listener an earlier call set.
            privilegeIcon.visibility = View.GONE
        }
    }

    /**
     * 创作者标识的显示
     */
    fun setUserAuthorFlag(isShow: Boolean) {
        authorFlag.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setMtaInfo(iMta: IReport, fromId: String?, pageExtra: String? = null) {
        this.report = iMta
        this.fromId = fromId
        this.extra = pageExtra
    }
}
