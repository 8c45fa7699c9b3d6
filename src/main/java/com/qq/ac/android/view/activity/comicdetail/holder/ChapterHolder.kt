/*
 * Binds one chapter row of the comic catalog list. bindData hands off to bindChapter, which marks
 * the row as current, new or already read, sets its tag, title, buy tip, update time and praise
 * count, and wires its clicks. The read-chapter ids are loaded from the cache only once, when the
 * holder is constructed. setSourceInfo and setTarget only store fields, so they must run before
 * binding for the highlight, praise lookup and reader launch to use the right comic. Praise state
 * is merged from the local counter store on bind and written back there when the user likes a
 * chapter.
 */
package com.qq.ac.android.view.activity.comicdetail.holder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.qq.ac.android.R
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.ComicDetailModel
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.activity.comicdetail.ComicCatalogActivity
import com.qq.ac.android.view.expand.recyclerview.ChildHolder
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeLine
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.widget.MyImageSpan

/**
 * Open so that subclasses can override hideLine and reach the protected views.
 */
open class ChapterHolder(
  private val activity: ComicCatalogActivity,
  private val item: View
) : ChildHolder<ComicDetailChapterList>(item) {

  /**
   * Used only to send the chapter like request.
   */
  private var model: ComicDetailModel = ComicDetailModel()
  /**
   * Local praise store: bindPraise reads it, and the praise click writes to it.
   */
  private var counterDb = CounterDBImpl()
  /**
   * These source fields stay null until setSourceInfo runs, and are passed unchanged to the reader
   * and the counter store.
   */
  private var comicId: String? = null
  private var sourceId: String? = null
  private var sourceType: String? = null
  private var sourceTitle: String? = null
  private var sourceFrom: String? = null

  /**
   * The JVM getter is renamed because the property's default getRoot would clash with the explicit
   * getRoot() below; tagFrame and tagText are renamed for the same reason.
   */
  @get:JvmName("rootView") protected val root: View = item.findViewById(R.id.root)
  protected val coverContainer: RelativeLayout = item.findViewById(R.id.rel_cover)
  private val msgContainer: RelativeLayout = item.findViewById(R.id.rel_msg)
  private val cover: RoundImageView = item.findViewById(R.id.cover)
  @get:JvmName("tagFrameView") protected val tagFrame: View = item.findViewById(R.id.tag_frame)
  protected val tagIcon: ImageView = item.findViewById(R.id.tag_icon)
  @get:JvmName("tagTextView") protected val tagText: TextView = item.findViewById(R.id.tag_txt)
  private val chapterSeq: ThemeTextView = item.findViewById(R.id.chapter_seq)
  private val chapterTitle: ThemeTextView = item.findViewById(R.id.chapter_title)
  private val bottomMsg: LinearLayout = item.findViewById(R.id.lin_bottom_msg)
  private val updateTime: TextView = item.findViewById(R.id.update_time)
  private val pageCount: TextView = item.findViewById(R.id.page_count)
  private val praiseLayout: LinearLayout = item.findViewById(R.id.lin_praise)
  protected val praiseIcon: ThemeIcon = item.findViewById(R.id.praise_icon)
  private val praiseCount: ThemeTextView = item.findViewById(R.id.praise_count)
  private val leftTime: TextView = item.findViewById(R.id.left_time)
  private val line: ThemeLine = item.findViewById(R.id.line)
  /**
   * Set by setTarget and read by currentChapter.
   */
  private var targetChapterId: String? = null
  private var targetSeqNo: Int? = null
  private var readChapterIds: ArrayList<String> = ArrayList()

  fun getActivity(): ComicCatalogActivity = activity

  init {
    // Uses the activity's comic id because the comicId field is still null during construction.
    readChapterIds = loadCachedChapterIds(activity.getComicId())
  }

  fun setSourceInfo(
    comicId: String?,
    sourceFrom: String?,
    sourceId: String?,
    sourceType: String?,
    sourceTitle: String?,
  ) {
    this.comicId = comicId
    this.sourceFrom = sourceFrom
    this.sourceId = sourceId
    this.sourceType = sourceType
    this.sourceTitle = sourceTitle
  }

  override fun bindData(
    data: ComicDetailChapterList?,
    isHeader: Boolean,
    position: Int,
    isDecode: Boolean,
    isFirst: Boolean,
  ) {
    // The arguments are positional, so isDecode becomes decorate and isFirst becomes isLast.
    bindChapter(data, position, isDecode, isFirst)
  }

  fun setTarget(
    chapterId: String?,
    seqNo: Int?,
  ) {
    this.targetChapterId = chapterId
    this.targetSeqNo = seqNo
  }

  fun bindChapter(
    data: ComicDetailChapterList?,
    position: Int,
    decorate: Boolean,
    isLast: Boolean,
  ) {
    // Both calls pass false as the fallback, so a row is new or current only when its data
    // matches.
    var isNewChapter = newChapter(data, false)
    var isCurrentChapter = currentChapter(data, false)

    // Besides returning the three params, this loads the cover image and updates the divider.
    val layoutParams = applyLayoutParams(data, decorate, isLast)

    bindTag(data)
    bindTitle(isCurrentChapter, data, isNewChapter)

    // A null or empty tip clears the text, so a recycled view does not keep the previous row's
    // tip.
    if (data?.buyTips != null && data.buyTips != "") {
      leftTime.text = data.buyTips
    } else {
      leftTime.text = ""
    }

    coverContainer.layoutParams = layoutParams.first
    msgContainer.layoutParams = layoutParams.second
    bottomMsg.layoutParams = layoutParams.third
    if (data?.updateDate != null) {
      updateTime.text = data?.updateDate
    } else {
      updateTime.text = ""
    }

    // The page count is hidden for every row.
    pageCount.visibility = View.GONE

    bindPraise(data)

    // Listeners are set again on each bind, so they capture this row's data.
    bindClickListeners(data)
  }

  fun applyLayoutParams(
    data: ComicDetailChapterList?,
    decorate: Boolean,
    isLast: Boolean,
  ): Triple<RelativeLayout.LayoutParams, RelativeLayout.LayoutParams, RelativeLayout.LayoutParams> {
    // The casts require RelativeLayout parents. These are the views' own param objects, changed in
    // place and assigned back in bindChapter.
    val cl = coverContainer.layoutParams as RelativeLayout.LayoutParams
    val cm = msgContainer.layoutParams as RelativeLayout.LayoutParams
    val bm = bottomMsg.layoutParams as RelativeLayout.LayoutParams

    hideLine(decorate, isLast)

    cover.setBorderRadiusInDP(2)
    ImageLoaderHelper.getDefault().loadImageDefault(activity, data?.coverHUrl, cover)

    // 12dp gap between the cover and the message block.
    cm.leftMargin = ScreenUtils.dpToPxWithContext(activity, 12f)
    bm.leftMargin = 0
    return Triple(cl, cm, bm)
  }

  open fun hideLine(
    show: Boolean,
    isDecode: Boolean,
  ) {
    // In this class the divider is hidden whatever the arguments are.
    line.visibility = View.GONE
  }

  fun bindTag(data: ComicDetailChapterList?) {
    // The first matching branch wins, so a chapter that is both a wait chapter and a pay chapter
    // shows the wait label.
    when {
      data?.isWaitChapter() == true -> {
        tagText.visibility = View.VISIBLE
        tagFrame.visibility = View.VISIBLE
        tagIcon.visibility = View.GONE
        tagText.text = "等就免费读"
      }

      data?.isPayChapter() == true -> {
        // Pay chapters show the icon instead of text. tagText keeps its old text, but it is
        // hidden.
        tagText.visibility = View.GONE
        tagIcon.visibility = View.VISIBLE
        tagFrame.visibility = View.VISIBLE
      }

      data?.isAdChapter() == true -> {
        tagText.visibility = View.VISIBLE
        tagFrame.visibility = View.VISIBLE
        tagIcon.visibility = View.GONE
        tagText.text = "看广告免费读"
      }

      data?.isVClubFreeChapter() == true -> {
        tagText.visibility = View.VISIBLE
        tagFrame.visibility = View.VISIBLE
        tagIcon.visibility = View.GONE
        tagText.text = "V会员免费"
      }

      data?.isVClubAdvanceChapter() == true -> {
        tagText.visibility = View.VISIBLE
        tagFrame.visibility = View.VISIBLE
        tagIcon.visibility = View.GONE
        tagText.text = "V会员抢先看"
      }

      else -> {
        // Only the frame is hidden; tagText and tagIcon keep whatever visibility they had before.
        tagFrame.visibility = View.GONE
      }
    }
  }

  fun bindTitle(
    isCurrentChapter: Boolean,
    data: ComicDetailChapterList?,
    isNewChapter: Boolean,
  ) {
    // The current chapter gets a fixed colour and skips the read/unread text types.
    if (isCurrentChapter) {
      chapterTitle.setTextColor(activity.resources.getColor(R.color.ff613e))
      chapterSeq.setTextColor(activity.resources.getColor(R.color.ff613e))
    } else {
      // A chapter counts as read when its id, as a string, appears in the cached list.
      if (readChapterIds.contains(data?.chapterId?.toString())) {
        chapterTitle.setTextType(5)
        chapterSeq.setTextType(5)
      } else {
        chapterTitle.setTextType(3)
        chapterSeq.setTextType(3)
      }
    }
    // For example, seqNo 12 gives the prefix "12 - ".
    var seqSb = SpannableStringBuilder(data?.seqNo.toString() + " - ")
    var titleSb = SpannableStringBuilder(data?.chapterTitle ?: "")

    // The marker appends a space and one character, then covers that last character with the icon
    // span. For example, "Ab" becomes "Ab 新", with length 4 and the span over 3..4.
    if (isNewChapter && !isCurrentChapter) {
      titleSb.append(" 新")
      val icon = MyImageSpan(activity, R.drawable.chapter_new_icon)
      titleSb.setSpan(
        icon,
        titleSb.length - 1,
        titleSb.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
      )
    }
    chapterSeq.text = seqSb
    chapterTitle.text = titleSb
  }

  /**
   * Only newState equal to 2 marks a chapter as new; any other value returns the fallback.
   */
  fun newChapter(
    data: ComicDetailChapterList?,
    fallback: Boolean,
  ): Boolean = if (data != null && data.newState == 2) true else fallback

  // Without a target chapter id, the target sequence number is matched as well.
  fun currentChapter(
    data: ComicDetailChapterList?,
    isDecode: Boolean,
  ): Boolean {
    // Kotlin's nullable equals returns true for null against null, so a null chapter id matches a
    // null target.
    var isCurrent = data?.chapterId?.toString().equals(targetChapterId)
    if (targetChapterId == null) {
      isCurrent =
        data?.chapterId?.toString().equals(targetChapterId) || data?.seqNo == targetSeqNo
    }
    // isDecode forces a match; bindChapter always passes false.
    return isCurrent || isDecode
  }

  fun bindPraise(data: ComicDetailChapterList?) {
    // The lookup is keyed by the comicId field, the chapter id and the CHAPTER type.
    val count =
      counterDb?.getCounter(comicId, data?.chapterId?.toString(), CounterBean.Type.CHAPTER)
    if (count != null) {
      // Whenever a stored record exists, its praised flag replaces the loaded one.
      data?.isPraised = count.isPraised
      // Keep the larger of the loaded count and the locally stored count.
      if (data != null) {
        // For example, a loaded 30 and a stored 31 give 31.
        data.goodCount = if (data.goodCount > count.goodCount) data.goodCount else count.goodCount
      }
    }
    if (data?.isPraised == true) {
      praiseIcon.setImageResource(R.drawable.praise_disable)
      praiseCount.setTextColor(activity.resources.getColor(R.color.ff613e))
    } else {
      praiseIcon.setImageResource(R.drawable.praise_enable)
      praiseCount.setTextType(6)
    }
    // Null data or a missing count shows 0.
    praiseCount.text = StringUtil.formatCountWan((data?.goodCount ?: 0).toLong())
  }

  fun bindClickListeners(data: ComicDetailChapterList?) {
    // Returning true consumes the long press, so no click follows it.
    item.setOnLongClickListener {
      true
    }
    // Opens the reader at this chapter with the stored source fields, then closes the catalog.
    item.setOnClickListener {
      activity.reportItemClick(activity.getPageId(), "chapter", "")
      ComicBookUtil.startComicReaderWithParams(
        activity,
        comicId,
        data?.chapterId?.toString(),
        null,
        sourceFrom,
        sourceId,
        sourceType,
        sourceTitle,
      )
      activity.finish()
    }
    praiseLayout.setOnClickListener {
      try {
        activity.reportButtonClick(activity.getPageId(), "like")
        // A click on an already praised chapter is still reported but changes nothing.
        if (data?.isPraised == true) {
          return@setOnClickListener
        }

        // Logged-out users are sent to login, and no like is recorded.
        if (!LoginManager.isLoggedIn()) {
          UIHelper.openLogin(activity)
          ToastHelper.showAlertRes(activity, R.string.please_login)
          return@setOnClickListener
        }

        // Local state is updated right after this call returns.
        model.addChapterGood(comicId, data?.chapterId?.toString())
        ToastHelper.showToastRes(activity, R.string.praise_success)
        data?.isPraised = true
        data?.goodCount = (data?.goodCount ?: 0) + 1
        // Stores the raised count and flag, so the next bindPraise keeps them through the max
        // merge.
        counterDb?.updateCounter(
          comicId,
          data?.chapterId?.toString(),
          data?.goodCount ?: 0,
          0,
          data?.isPraised == true,
          CounterBean.Type.CHAPTER,
        )
        activity.onChapterPraised()
      } catch (e: Exception) {
      }
    }
  }

  fun getRoot(): View = root

  fun getCoverContainer(): View = coverContainer

  fun getPraiseIcon(): View = praiseIcon

  fun getTagFrame(): View = tagFrame

  fun getTagIcon(): View = tagIcon

  fun getTagText(): TextView = tagText

  /**
   * The cache key is the prefix plus the comic id, and the value is a comma-separated id list. For
   * example, "1,2," splits into 1, 2 and an empty entry, and dropLastWhile removes the trailing
   * empty entry. A missing value, an empty value or any exception yields an empty list.
   */
  fun loadCachedChapterIds(comicId: String?): ArrayList<String> =
    try {
      CacheFacade.getCacheValue("COMIC_ALREADY_CHAPTER_$comicId")?.let {
        if (it.isNotEmpty()) {
          ArrayList(it.split(",").dropLastWhile { s -> s.isEmpty() })
        } else {
          ArrayList()
        }
      } ?: ArrayList()
    } catch (e: Exception) {
      ArrayList()
    }
}
