/*
 * Supplies the Topic-specific hooks of IndentationCardView: counts and flags read from the topic,
 * filling of the content and user-info subviews, and handling of header, item, image, praise,
 * reply and more clicks. A praise toggle changes the topic's goodCount in place, reports it to
 * counterModel and then tells the optional Callback. The four-argument setMsg stores cardIndex and
 * cardPosition and then hands off to the two-argument setMsg; setContentInfo passes these values
 * on to the picture and video views. A topic's ad data supplies the link row, the target of a
 * reply click and an extra beacon view report.
 */
package com.qq.ac.android.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.Tag
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.community.gallery.GalleryActivity
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.MediaUtil
import com.qq.ac.android.utils.TraceUtil
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.ViewAction

class TopicIndentationCardView : IndentationCardView<Topic> {


    /**
     * Stays null until setPageFrom is called; both topic-detail openers then pass -1 instead.
     */
    private var pageFrom: Int? = null

    private var callback: Callback? = null

    /**
     * Taken from pageIndex in the four-argument setMsg and passed unchanged to setPicInfo.
     */
    var cardIndex = 0

    /**
     * Taken from pictureListCode in the four-argument setMsg and passed to both setPicInfo and
     * setVideoInfo.
     */
    var cardPosition = 0

    override fun getItemType(): String {
        return "topic/view"
    }

    override fun getContentText(info: Topic): String {
        return info.topicId
    }

    override fun getPraiseCount(info: Topic): Int {
        return info?.goodCount ?: 0
    }

    override fun hasReply(info: Topic): Boolean {
        return info?.overCommentInfo != null
    }

    /**
     * Returns the Boolean from Topic.setPraiseAndComment, evaluated against this view's
     * counterModel and tagId.
     */
    override fun isPraised(info: Topic): Boolean
            = info?.setPraiseAndComment(counterModel, tagId) ?: false

    override fun isAuthorPraised(info: Topic): Boolean
        = info?.isPraisedByComicAuthor(tagId) ?: false

    override fun setContentInfo(info: Topic, mCardContentView: CardContentView) {
        // Cleared first, because only one of the picture or video branches below fills its
        // section.
        mCardContentView.resetViews()
        val content = info.content
        val label = info.typeIconList
        val needCollapse = isShowReply
        // Attachment count only matters when pictures are not shown as a reply list
        val line = if (needCollapse || info.attach == null) {
            0
        } else {
            info.attach.size
        }
        mCardContentView.setContent(content, label, null, 4, line)
        // Pictures win: when reply mode is on and there is at least one attachment, the video is
        // never set, even if the topic has one.
        if (isShowReply && info.attach != null && info.attach.size != 0) {
            val picList = ArrayList<String?>()
            for (index in info.attach.indices) {
                picList.add(info.attach[index].picUrl)
            }
            mCardContentView.setPicInfo(info.attach, cardIndex, cardPosition)
        } else {
            val videoInfo = info.videoInfo
            if (videoInfo != null) {
                if (videoInfo.vid != null && videoInfo.videoPic != null) {
                    // The video is set only when both vid and videoPic are non-null. In state 3,
                    // MediaUtil fills the video info first and the last flag is true; every other
                    // state passes false with unfilled info.
                    if (info.state == 3) {
                        MediaUtil.fillVideoInfo(videoInfo)
                        mCardContentView.setVideoInfo(info.topicId, videoInfo.videoPic, -1,
                                videoInfo.duration.toFloat(),
                                videoInfo.vid, cardPosition, videoInfo.height,
                                videoInfo.width, true)
                    } else {
                        mCardContentView.setVideoInfo(info.topicId, videoInfo.videoPic, -1,
                                videoInfo.duration.toFloat(),
                                videoInfo.vid, cardPosition, videoInfo.height,
                                videoInfo.width, false)
                    }
                }
            }
        }
        // Each value is null when the ad or its view is missing. setLinkInfo is still called, so a
        // topic without an ad passes three nulls.
        val adIcon = info.ad?.view?.pic
        val adTitle = info.ad?.view?.title
        val adButton = info.ad?.view?.button
        mCardContentView.setLinkInfo(adIcon, adTitle, adButton)

        var tag: Tag? = null
        // The fixed label tag needs both the author's praise for tagId and isShowBottom; otherwise
        // setTags gets a null tag.
        if (info.isPraisedByComicAuthor(tagId) && isShowBottom) {
            tag = Tag("", "作者赞过")
        }
        mCardContentView.setTags(tag, null, 1)

        val isVote = info.isVote
        // Stays null when the topic has no voteInfo, so only isVote is passed in that case.
        val voteCount = if (info.voteInfo != null) info.voteInfo.voteCnt else null
        mCardContentView.setVoteState(isVote, voteCount)

        if(info.overCommentInfo != null) {
            val comment = info.overCommentInfo
            // The comment's author flag needs isShowBottom, and the comment's hostQq must match
            // the author uin for tagId.
            mCardContentView.setCommentInfo(true, CardContentView.OvertArea(comment.nickName, comment.hostQq, comment.content, isShowBottom && info.isAuthorUin(tagId, info.overCommentInfo.hostQq)), null, info.commentCount)
        }else{
            // With no overt comment, the section is switched off and given a count of 0.
            mCardContentView.setCommentInfo(false, null, null, 0)
        }
    }

    override fun setUserInfo(info: Topic, mCardUserInfoView: CardUserInfoView) {
        mCardUserInfoView.setNickName(info.nickName)
        // An empty hostQq never counts as the author, whatever tagId is.
        val isAuthor = isShowBottom && !TextUtils.isEmpty(info.hostQq) && info.isAuthorUin(tagId, info.hostQq)
        mCardUserInfoView.setUserAuthorFlag(isAuthor)
        // The avatar box is shown only when isShowTime is set; otherwise an empty string is
        // passed.
        val header = if (isShowTime) info.avatarBox else ""
        mCardUserInfoView.setHeader(info.qqHead, header, info.userType)

        // A score is shown only when the grade is above 0; a missing gradeInfo or a grade of 0
        // hides it.
        if (info.gradeInfo != null && info.gradeInfo.grade > 0) {
            mCardUserInfoView.setScore(true, info.gradeInfo.grade)
        } else {
            mCardUserInfoView.setScore(false, 0)
        }
        mCardUserInfoView.setLevel(isShowAuthor, info.grade, info.level)
        mCardUserInfoView.setTime(info.date)
        // All three privilege icons are gated by isShowFooter, whatever the topic's own flags say.
        val isVClub = isShowFooter && info.isVClub
        val isYearVClub = isShowFooter && info.isYearVClub
        val isComicFans = isShowFooter && info.isComicFans
        mCardUserInfoView.setPrivilegeIcon(isVClub, isYearVClub, isComicFans, info.comicFansAction)
    }

    override fun onHeaderClick(info: Topic) = UIHelper.openUserCardDefault(context, false, info?.hostQq)

    /**
     * Same target as onReplyContentClick, except that the last argument here is false and there it
     * is true.
     */
    override fun onItemClick(info: Topic) = UIHelper.openTopicDetail(context, info?.topicId, null, pageFrom ?: -1, false)

    /**
     * Does nothing unless the topic's ad has an action. When it does, a click is reported under
     * module "ac" and then the jump starts. The jump needs context to be an Activity, or the cast
     * throws.
     */
    override fun onReplyClick(info: Topic, reportId: String?) {
        val action: ViewAction? = info?.ad?.action
        if (action != null) {
            val dyReportInfo = info?.ad?.dyReportInfo
            reportClick("ac", dyReportInfo, 1)
            val builder = DynamicViewBase.toViewJumpAction(action)
            builder.startToJump(context as Activity, info?.ad, reportId)
        }
    }

    /**
     * Sends the picture id as a string, and the URLs of every attachment in their original order.
     */
    override fun onImageClick(pictureId: Int, pictureList: ArrayList<Parcelable>?, info: Topic) {
        if (info == null) {
            return
        }
        val intent = Intent(context, GalleryActivity::class.java)
        intent.putParcelableArrayListExtra("imagePaths", pictureList)
        intent.putExtra("ID", pictureId.toString() + "")
        intent.putExtra("from", 3)
        val picUrl = ArrayList<String?>()
        for (i in 0 until info.attach.size) {
            picUrl.add(info.attach[i].picUrl)
        }
        intent.putStringArrayListExtra("data", picUrl)
        context.startActivity(intent)
    }

    /**
     * If the user is not logged in, only the login screen opens and the topic is left unchanged.
     * Example: goodCount 10 becomes 11 on praise and 9 on un-praise. The praise state, the
     * counterModel update and the callback follow, in that order.
     */
    override fun onPraiseClick(info: Topic, isItemPraised: Boolean, position: Int) {
        if (LoginManager.isLoggedIn()) {
            if (isItemPraised) {
                info?.goodCount = info!!.goodCount + 1
            } else {
                info?.goodCount = info!!.goodCount - 1
            }
            info?.setPraise(isItemPraised, tagId)
            counterModel.updateCounter("1", info?.topicId, position, info?.commentCount
                    ?: 0, isItemPraised, CounterBean.Type.TOPIC)
            callback?.onPraiseChanged(info, isItemPraised, position)
        } else {
            UIHelper.openLogin(context)
        }
    }

    override fun onReplyContentClick(info: Topic)
            = UIHelper.openTopicDetail(context, info?.topicId, null, pageFrom ?: -1, true)

    override fun onMoreClick(info: Topic) {
        if (info == null) {
            return
        }
        // Video info is filled only for feed videos in state 3, before the topic is handed to the
        // recommend screen.
        if (info.isFeedVideo && info.state == 3) {
            MediaUtil.fillVideoInfo(info.videoInfo)
        }
        // Stays empty when the topic has no report or its traceId is null.
        var traceId = ""
        info.report?.run {
            traceId = this.traceId ?: ""
        }
        UIHelper.openFeedRecommend(context, info, traceId)
    }

    override fun reportAndGetContent(reportId: String?, report: IReport?, info: Topic?): String {
        // The extra view report is sent only for ad topics, and it needs a non-null report for
        // getFromId. The base result is returned either way.
        if (info?.ad != null) {
            info.run {
                val reportBean = ReportBean()
                reportBean.withReporter(report).withScene(reportId).withModule("ac")
                        .withReportInfo(ad?.dyReportInfo).withStatus(1).withTag(report!!.getFromId(
                        reportId)).withItemId(topicId).withExtraParams(ad?.report)
                BeaconReportUtil.reportOnView(reportBean)
            }
        }
        return super.reportAndGetContent(reportId, report, info)
    }

    /**
     * Receives the topic, the new praise state and the position after a logged-in praise toggle.
     */
    interface Callback {
        fun onPraiseChanged(info: Topic?, isItemPraised: Boolean, position: Int)
    }

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setPageFrom(pageFrom: Int) {
        this.pageFrom = pageFrom
    }

    /**
     * Stores the page index and picture list code first, then delegates to the two-argument
     * setMsg.
     */
    fun setMsg(topic: Topic, pageIndex: Int, pictureListCode: Int, reportId: String?) {
        this.cardIndex = pageIndex
        this.cardPosition = pictureListCode
        setMsg(topic, reportId)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The trace span wraps only the base layout call; measuring is traced the same way below.
        TraceUtil.beginTrace("TopicIndentationCardView-onLayout")
        super.onLayout(changed, l, t, r, b)
        TraceUtil.endTrace()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        TraceUtil.beginTrace("TopicIndentationCardView-onMeasure")
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        TraceUtil.endTrace()
    }
}
