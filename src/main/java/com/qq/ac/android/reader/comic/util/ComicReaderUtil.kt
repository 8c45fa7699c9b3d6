/*
 * Helpers for the comic reader. They work out a reader mode and a numeric mode code from a stored
 * reading-state preference and the comic's own flags, and turn screenshot blocking on or off for
 * each chapter. They also show the collect dialog, the mobile-network alert and the one-time
 * free-comic toast, build fragments that carry a comic identity, and warm Glide with a picture
 * sized to the screen width. The mode helpers chain: getReaderModeCode calls getReaderMode, which
 * falls back to getReadState and passes the result to parseReaderMode. The dialog helper reports
 * its exposure and clicks through BeaconReportUtil, with the activity cast to IReport.
 */
package com.qq.ac.android.reader.comic.util

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.bumptech.glide.GlideApp
import com.bumptech.glide.GlideRequest
import com.bumptech.glide.load.ComicGlideException
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.bean.Chapter
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.Picture
import com.qq.ac.android.core.appconfig.AppConfig
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.view.toast.EToastBase
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.ComicChapterManager
import com.qq.ac.android.library.manager.DWKManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf
import com.qq.ac.android.reader.comic.data.CacheType
import com.qq.ac.android.reader.comic.data.ComicChapterData
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.data.ComicIdentity
import com.qq.ac.android.reader.comic.data.ComicReaderMode
import com.qq.ac.android.reader.comic.listener.AddCollectionListener
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.glide.utils.DecodeEvent
import com.qq.ac.android.view.fragment.dialog.CommonDialog

/**
 * 通用工具类
 */

object ComicReaderUtil {

    /**
     * Returns 2 whenever ComicBookUtil reports a non-vertical orientation, whatever the mode.
     * Otherwise it returns 1 for ROLL and 3 for either paged mode. For example, a vertical device
     * with a stored "READ_STATE_VERTICAL_JAPAN" gives PAGE_RTL and so 3.
     */
    fun getReaderModeCode(comic: Comic): Int {
        if (!ComicBookUtil.isVerticalOrientation()) {
            return 2
        }

        return if (getReaderMode(comic) == ComicReaderMode.ROLL) {
            1
        } else {
            3
        }
    }

    /**
     * A stored preference wins over the comic's own default, and null or empty falls back to
     * getReadState. A comic with isStrip 2 is then forced to roll, even over a stored paged
     * preference.
     */
    fun getReaderMode(comic: Comic): ComicReaderMode {
        var readState: String? = SharedPreferencesUtil.getReadingState()
        if (readState == null || readState == "") {
            readState = getReadState(comic)
        }
        if (comic.isStrip == 2) { //条漫
            readState = "READ_STATE_ROLL"
        }
        return parseReaderMode(readState)
    }

    /**
     * Any unknown string, and "READ_STATE_ROLL_HORIZONTAL", maps to ROLL, so only the two vertical
     * states yield paged modes.
     */
    fun parseReaderMode(readState: String): ComicReaderMode {
        return when (readState) {
            "READ_STATE_ROLL" -> {
                ComicReaderMode.ROLL
            }
            "READ_STATE_VERTICAL_NORMAL" -> {
                ComicReaderMode.PAGE_LTR
            }
            "READ_STATE_VERTICAL_JAPAN" -> {
                ComicReaderMode.PAGE_RTL
            }
            "READ_STATE_ROLL_HORIZONTAL" -> {
                ComicReaderMode.ROLL
            }
            else -> {
                ComicReaderMode.ROLL
            }
        }
    }

    /**
     * The result stays roll unless the comic is non-null, not a strip and has isJapan exactly "2".
     * With a null comic, isStrip is null (not 2), but the isJapan null check keeps roll. This
     * method never returns "READ_STATE_VERTICAL_NORMAL".
     */
    fun getReadState(comic: Comic?): String {
        var readState: String = "READ_STATE_ROLL"
        if (comic?.isStrip != 2) { //漫画不为条漫
            if (comic?.isJapan != null && comic.isJapan == "2") {
                readState = "READ_STATE_VERTICAL_JAPAN"
            }
        }
        return readState
    }

    /**
     * If the canPayScreenshot preference is set, no chapter is protected. Otherwise && binds
     * tighter than ||, so there are two separate protected cases: icon_type other than 1 with
     * vipState 0, or icon_type 0 with vipState 2.
     */
    fun isProtectedChapter(chapter: Chapter): Boolean {
        if (SharedPreferencesUtil.canPayScreenshot()) {
            return false
        }
        return chapter.icon_type != 1 && chapter.vipState == 0 ||
                chapter.icon_type == 0 && chapter.vipState == 2
    }

    /**
     * FLAG_SECURE stays on the window until cleared. This must run on every chapter change, so
     * that moving from a protected chapter to an open one allows screenshots again.
     */
    fun updateSecureFlag(activity: Activity, chapter: Chapter) {
        if (isProtectedChapter(chapter)) {
            //禁止截屏
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Only detailId and imgId are compared; the other fields, such as the image URL, are ignored.
     */
    fun isSamePicture(leftItem: Picture, rightItem: Picture): Boolean {
        return leftItem.detailId == rightItem.detailId && leftItem.imgId == rightItem.imgId
    }

    /**
     * An exposure is reported when the dialog opens, and module "yes" or "no" on each button. The
     * activity must implement IReport, or each cast throws ClassCastException.
     */
    fun showCollectDialog(activity: Activity, comic: Comic, topic: String?) {
        DialogHelper.showFavoriteDialog(
            activity,
            object : CommonDialog.OnPositiveBtnClickListener {
                override fun onClick() {
                    // When logged in, the collect request is sent only if connected, yet the
                    // activity finishes either way. When not logged in, login opens and the
                    // activity stays.
                    if (LoginManager.isLoggedIn()) {
                        val manager = NetWorkManager.getInstance()
                        if (manager.isConnected) {
                            ComicBookUtil.collectComic(
                                comic,
                                AddCollectionListener(
                                    comic, topic
                                )
                            )
                        }
                        activity.finish()
                    } else {
                        UIHelper.openLogin(activity)
                    }
                    val bean = ReportBean()
                    bean.withReporter(activity as IReport)
                    bean.withScene("collection")
                    bean.withModule("yes")
                    BeaconReportUtil.reportOnPageClick(bean)
                }
            },
            object : CommonDialog.OnNegativeBtnClickListener {
                override fun onClick() {
                    activity.finish()
                    val bean = ReportBean()
                    bean.withReporter(activity as IReport)
                    bean.withScene("collection")
                    bean.withModule("no")
                    BeaconReportUtil.reportOnPageClick(bean)
                }
            })

        val bean = ReportBean()
        bean.withReporter(activity as IReport)
        bean.withScene("collection")
        BeaconReportUtil.reportOnPageMod(bean)
    }

    // 移动网络提醒
    fun showNetworkTips(activity: Activity, comicChapterData: ComicChapterData): Boolean {
        // Returns true only when an alert toast was queued. That needs isSomeModeOn, a network
        // type other than 5 and 0, and chapter data that did not come from the local cache.
        if (AppConfig.isSomeModeOn()) {
            val manager = NetWorkManager.getInstance()
            if (manager.getNetworkType() != 5
                && NetWorkManager.getInstance().getNetworkType() != 0
                && comicChapterData.cacheType != CacheType.LOCAL) {
                val listener = object : EToastBase.ToastListener {
                    override fun onRightClick() {
                    }

                    override fun onBottomClick() {
                    }
                }
                // When DWKManager is enabled, its own message (with no subtitle) is queued and the
                // method returns early, so each call queues at most one toast.
                if (DWKManager.enabled) {
                    ToastHelper.enqueueAlertToast(
                        activity,
                        activity.resources.getString(R.string.dwk_for_read),
                        null,
                        activity.resources.getString(R.string.nomore_tips),
                        null,
                        listener,
                        1003
                    )
                    return true
                }
                ToastHelper.enqueueAlertToast(
                    activity,
                    activity.resources.getString(R.string.no_wifi_for_read),
                    activity.resources.getString(R.string.no_wifi_for_read_small),
                    activity.resources.getString(R.string.nomore_tips),
                     null,
                    listener,
                    1003
                )
                return true
            }
        }
        return false
    }

    fun showFreeComicTip(activity: Activity, currentItem: ComicCurrentItem) {
        val comicId = currentItem.comic.comicId
        val chapterId: String? = currentItem.chapterId
        val extra: String? =
            ComicChapterManager.getInstance().getExtra(comicId, chapterId)
        // The extra is consumed: it is removed before any toast, so a stored tip is shown at most
        // once, and a blank extra exits without change.
        if (StringUtil.isBlank(extra)) {
            return
        }
        ComicChapterManager.getInstance().removeExtra(comicId, chapterId)
        //一个会员漫画只出现一次
        if (currentItem.comic.isVClubFreeComic() || currentItem.comic.isVClubAdvanceComic()) {
            // The id list is a comma-terminated string such as "101,202,". Splitting gives "101",
            // "202" and "", and appending "303," keeps the format. Matching is by whole token, so
            // "10" does not match "101".
            val ids: String = SharedPreferencesUtil.getShowedToastVclubComicIdList()
            if (!ids.split(",").contains(comicId)) {
                ToastHelper.showReadingToast(activity, extra)
                SharedPreferencesUtil.setShowedToastVclubComicIdList("$ids$comicId,")
            }
        } else { //普通tip多次都展示
            ToastHelper.showReadingToast(activity, extra)
        }
    }

    /**
     * Reflection calls the no-argument constructor, so T needs a public one. The fragment must
     * read its identity back with the same "comic_identity" key.
     */
    fun <T : Fragment> newFragment(clazz: Class<T>, comicIdentity: ComicIdentity): T {
        val instance = clazz.newInstance()
        val bundle = Bundle()
        bundle.putSerializable("comic_identity", comicIdentity)
        instance.arguments = bundle
        return instance
    }

    @JvmStatic
    fun isMonitorEnabled(): Boolean {
        // The forced-old-reader preference turns monitoring off before MonitorConf is asked.
        if (SharedPreferencesUtil.isForceUseOldComicReader()) {
            return false
        }

        return MonitorConf.instance.isEvent40004Enabled()
    }

    fun preloadPicture(picture: Picture) {
        val screenWidth: Int = ScreenUtils.getRealScreenWidth()
        // Height keeps the aspect ratio at screen width. For example, a 1080 screen and an
        // 800x1200 picture give 1080 * 1.5 = 1620. With a width of 0 the float division gives
        // Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
        val picH =
            (screenWidth * (picture.height.toFloat() / picture.width)).toInt()
        LogUtil.infoWithTag(
            "ComicReaderUtil",
            "preloadPicture: pic=" + picture.imageUrl + " width=" + screenWidth + " height=" + picH + " " + picture.imageUrl.hashCode()
        )
        // The application context keeps the preload from being tied to any activity's lifecycle.
        val app = ComicApplication.getInstance()
        val option: GlideRequest<Drawable> =
            GlideApp.with(app).load(picture.imageUrl)
        option.Z(DecodeEvent())
        option.H(ComicGlideException(picture.imageUrl))
        option.format(DecodeFormat.PREFER_ARGB_8888)
        option.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        option.centerInside()
        // The picture is decoded into Glide's caches at screenWidth x picH, so a later load with
        // the same size and options can hit the cache.
        option.preload(screenWidth, picH)
    }
}
