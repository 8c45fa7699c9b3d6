/*
 * Shows one reply as a card by filling the abstract hooks of IndentationCardView for ReplyInfo.
 * Most click hooks do nothing, so the card mainly renders content and user info. Long presses and
 * each canManage query pass the item to an optional IAction, and item clicks go to its
 * onReplyClick. When type is TYPE_REPLY_HINT, setContentInfo puts a reply-to prefix before the
 * text and links the target's nickname inside it.
 */
package com.qq.ac.android.community

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import com.qq.ac.android.bean.ReplyInfo
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.view.ComplexTextView
import org.apache.commons.lang3.StringEscapeUtils

/**
 * Reply card: no praise count, reply list or author praise of its own.
 */
class ReplyIndentationCardView : IndentationCardView<ReplyInfo> {

    /**
     * Read only in setContentInfo, so setType must come before the card is bound for the prefix to
     * appear.
     */
    private var type = 0

    private var action: IAction? = null

    interface IAction {
        fun onReplyAction(replyInfo: ReplyInfo?)
        fun onReplyClick(replyInfo: ReplyInfo?)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStytle: Int)
            : super(context, attrs, defStytle)

    fun setType(type: Int = 0) {
        this.type = type
    }

    fun setIAction(action: IAction?) {
        this.action = action
    }

    private fun notifyAction(replyInfo: ReplyInfo?) {
        action?.onReplyAction(replyInfo)
    }

    /**
     * Returns the comment id, not the reply text, as the base class's content text.
     */
    override fun getContentText(item: ReplyInfo): String {
        return item.commentId
    }

    override fun getItemType(): String {
        return "comment/view"
    }

    override fun getPraiseCount(item: ReplyInfo): Int {
        return 0
    }

    override fun hasReply(item: ReplyInfo): Boolean {
        return false
    }

    override fun isPraised(item: ReplyInfo): Boolean {
        return false
    }

    override fun isAuthorPraised(item: ReplyInfo): Boolean {
        return false
    }

    override fun onReplyContentClick(item: ReplyInfo) {
        // Do nothing
    }

    override fun onMoreClick(item: ReplyInfo) {
        // Do nothing
    }

    override fun onPraiseClick(item: ReplyInfo, isPraised: Boolean, praiseCount: Int) {
        // Do nothing
    }

    override fun onImageClick(position: Int, imageOperations: ArrayList<Parcelable>?,
                                 item: ReplyInfo) {
        // Do nothing
    }

    override fun onReplyClick(item: ReplyInfo, eventName: String?) {
        // Do nothing
    }

    override fun onItemClick(item: ReplyInfo) {
        action?.onReplyClick(item)
    }

    /**
     * Besides answering true, this notifies the action listener every time the base class asks.
     */
    override fun canManage(item: ReplyInfo): Boolean {
        notifyAction(item)
        return true
    }

    /**
     * Opens the card of the user being replied to, identified by toUin.
     */
    override fun onUserClick(item: ReplyInfo) {
        UIHelper.openUserCardDefault(context, false, item?.toUin)
    }

    override fun onHeaderClick(item: ReplyInfo) {
        // The card opens in own-profile mode when hostQq equals the logged-in faked uin.
        UIHelper.openUserCardDefault(context, item?.hostQq == LoginManager.getFakedUin(), item?.hostQq)
    }

    override fun setContentInfo(item: ReplyInfo, mCardContentView: CardContentView) {
        // Cleared first so nothing from a previously bound item stays visible.
        mCardContentView.resetViews()

        // Set again on each bind so a long press reports the item currently shown.
        setOnLongClickListener { notifyAction(item); true }

        var content = item.content
        val replyTargetHLList = ArrayList<ComplexTextView.Hyperlink>()
        // 回复@XX：形式的回复文案
        if (type == TYPE_REPLY_HINT) {
            // Example: with toNick "abc" and content "hi", the text becomes the prefix, then the
            // nickname, a full-width colon and "hi"; the user hyperlink starts at index 2, just
            // past the prefix, and its third argument is the unescaped nickname length plus one.
            content = "回复@" + (item.toNick ?: "") + '：' + content
            replyTargetHLList.add(ComplexTextView.Hyperlink(ComplexTextView.HyperType.Type_User,
                    2, (StringEscapeUtils.unescapeHtml4(item.toNick ?: "").length + 1)))
        }
        // Type icons depend on isShowBottom, tagId and the target uin.
        mCardContentView.setContent(content, item.getTypeIconList(isShowBottom, tagId, item.toUin), replyTargetHLList, Int.MAX_VALUE)
        mCardContentView.setTags(null, null, 1)
    }

    override fun setUserInfo(item: ReplyInfo, mCardUserInfoView: CardUserInfoView) {
        mCardUserInfoView.setNickName(item.nickName)
        // The author flag shows only when isShowBottom is set, hostQq is not empty and the item
        // reports hostQq as the author for tagId.
        mCardUserInfoView.setUserAuthorFlag(isShowBottom && !TextUtils.isEmpty(item.hostQq) && item.isAuthorUin(tagId, item.hostQq))
        // The avatar box is passed only when isShowTime is set; otherwise an empty string is used.
        mCardUserInfoView.setHeader(item.qqHead, if (isShowTime) item.avatarBox else "", item.userType)
        // Replies show no score, so it is turned off with zero.
        mCardUserInfoView.setScore(false, 0)
        mCardUserInfoView.setLevel(isShowAuthor, item.grade, item.level)
        mCardUserInfoView.setTime(item.date)
        // Each privilege icon shows only when isShowFooter is set and the item has that flag.
        mCardUserInfoView.setPrivilegeIcon(isShowFooter && item.isVClub, isShowFooter && item.isYearVClub, isShowFooter && item.isComicFans, item.comicFansAction)
    }

    companion object {
        const val TYPE_REPLY_HINT = 1
    }
}
