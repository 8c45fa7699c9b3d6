/*
 * Binds a CommentInfo into the content and user sub-views supplied by IndentationCardView and
 * turns card interactions into IAction callbacks. setContentInfo fills the text, an author-praised
 * tag, up to two reply previews and the reply count. setUserInfo fills nickname, author flag,
 * header, level, time and privilege icons, each gated by the base-class flags isShowBottom,
 * isShowTime, isShowAuthor or isShowFooter. A praise click requires login: it updates the
 * CommentInfo, writes a counter record and then notifies the listener; otherwise it opens the
 * login screen. Long press and canManage both go through selectInfo, which reports onItemClick.
 */
package com.qq.ac.android.community;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qq.ac.android.bean.CommentInfo;
import com.qq.ac.android.bean.CounterBean;
import com.qq.ac.android.bean.ReplyInfo;
import com.qq.ac.android.bean.Tag;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.model.counter.CounterDBImpl;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class CommentIndentationCardView extends IndentationCardView<CommentInfo> {

    public interface IAction {
        void onItemClick(CommentInfo commentInfo);

        void onReplyClick(CommentInfo commentInfo);

        void onUserClick(CommentInfo commentInfo);

        void onCommentDelete(CommentInfo commentInfo);

        void onPraiseChanged(CommentInfo commentInfo, boolean isPraise, int praiseCount);
    }

    /**
     * May be null; every callback checks it before calling.
     */
    public IAction actionListener;

    @Override
    public void setContentInfo(final CommentInfo info, CardContentView mCardContentView) {
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(mCardContentView, "mCardContentView");
        // Reset first so that fields this comment leaves unset do not show values from a previous
        // binding of the same view.
        mCardContentView.resetViews();
        // Returning true consumes the long press, so no normal click follows, and the comment is
        // reported as selected.
        setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View view) {
                handleLongClick(CommentIndentationCardView.this, info);
                return true;
            }
        });
        CardContentView.setContentDefaults(mCardContentView, info.content, info.getTypeIconList(), null, Integer.MAX_VALUE, 0, 0, 48, null);
        Tag tag = null;
        // The tag is shown only when the bottom area is visible and the author praised this
        // comment under the current tagId; otherwise setTags receives null.
        if (isShowBottom() && info.isPraisedByAuthor(getTagId())) {
            tag = new Tag("", "作者赞过");
        }
        mCardContentView.setTags(tag, null, 1);
        // With no replies, the reply area is set off with null previews and a count of 0, and the
        // method returns before reading replyList.
        if (info.replyList == null || info.replyList.isEmpty()) {
            mCardContentView.setCommentInfo(false, null, null, 0);
            return;
        }
        // The first reply is always previewed and the second only when there are at least two. For
        // example, with 5 replies two previews are built and replyCount, not the list size, is
        // passed as the count.
        ReplyInfo first = info.replyList.get(0);
        // The author marker on a reply needs both a visible bottom area and the reply's fromUin
        // matching the author under tagId.
        boolean firstIsAuthor = isShowBottom() && info.isAuthorUin(getTagId(), first.fromUin);
        CardContentView.OvertArea firstArea = new CardContentView.OvertArea(first.fromNick, first.fromUin, first.content, firstIsAuthor);
        CardContentView.OvertArea overtArea;
        if (info.replyList.size() > 1) {
            String secondNick = info.replyList.get(1).fromNick;
            String secondUin = info.replyList.get(1).fromUin;
            String secondContent = info.replyList.get(1).content;
            boolean secondIsAuthor = isShowBottom() && info.isAuthorUin(getTagId(), info.replyList.get(1).fromUin);
            overtArea = new CardContentView.OvertArea(secondNick, secondUin, secondContent, secondIsAuthor);
        } else {
            overtArea = null;
        }
        mCardContentView.setCommentInfo(true, firstArea, overtArea, info.replyCount);
    }

    @Override
    public void setUserInfo(CommentInfo info, CardUserInfoView mCardUserInfoView) {
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(mCardUserInfoView, "mCardUserInfoView");
        mCardUserInfoView.setNickName(info.nickName);
        // The author flag needs a visible bottom area, a non-empty hostQq, and that hostQq to
        // match the author under tagId.
        mCardUserInfoView.setUserAuthorFlag(isShowBottom() && !TextUtils.isEmpty(info.hostQq) && info.isAuthorUin(getTagId(), info.hostQq));
        // The avatar box is passed only when time is shown; otherwise an empty string is passed.
        mCardUserInfoView.setHeader(info.qqHead, isShowTime() ? info.avatarBox : "", info.userType);
        mCardUserInfoView.setScore(false, 0);
        mCardUserInfoView.setLevel(isShowAuthor(), info.grade, info.level);
        mCardUserInfoView.setTime(info.date);
        // Each privilege icon is gated by isShowFooter, while comicFansAction is passed
        // regardless.
        mCardUserInfoView.setPrivilegeIcon(isShowFooter() && info.isVClub(), isShowFooter() && info.isYearVClub(), isShowFooter() && info.isComicFans(), info.comicFansAction);
    }

    public CommentIndentationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * When logged in, the order is: store the new count, set the praise state for tagId, persist
     * to the counter model, then notify the listener. The listener therefore sees an info object
     * that is already updated.
     */
    @Override
    public void onPraiseClick(CommentInfo info, boolean isPraise, int praiseCount) {
        if (LoginManager.INSTANCE.isLoggedIn()) {
            if (info != null) {
                info.goodCount = praiseCount;
            }
            if (info != null) {
                info.setPraise(isPraise, getTagId());
            }
            CounterDBImpl counterModel = getCounterModel();
            if (counterModel != null) {
                // The counter record is keyed by commentId and uses the just-stored goodCount, the
                // existing replyCount and the COMMENT type.
                counterModel.updateCounter("1", info != null ? info.commentId : null, info != null ? info.goodCount : 0,
                        info != null ? info.replyCount : 0, isPraise, CounterBean.Type.COMMENT);
            }
            IAction iAction = this.actionListener;
            if (iAction != null) {
                iAction.onPraiseChanged(info, isPraise, praiseCount);
            }
            return;
        }
        // When not logged in, nothing on the comment changes and only the login screen opens.
        UIHelper.openLogin(getContext());
    }

    /**
     * Reply clicks with a reply id are ignored here; tapping the reply area arrives through
     * onReplyContentClick instead.
     */
    @Override
    public void onReplyClick(CommentInfo item, String replyId) {
    }

    @Override
    public void onItemClick(CommentInfo item) {
        IAction iAction = this.actionListener;
        if (iAction != null) {
            iAction.onItemClick(item);
        }
    }

    @Override
    public boolean canManage(CommentInfo info) {
        selectInfo(info);
        return true;
    }

    @Override
    public void onHeaderClick(CommentInfo info) {
        IAction iAction = this.actionListener;
        if (iAction != null) {
            iAction.onUserClick(info);
        }
    }

    @Override
    public void onReplyContentClick(CommentInfo item) {
        IAction iAction = this.actionListener;
        if (iAction != null) {
            iAction.onReplyClick(item);
        }
    }

    @Override
    public void onImageClick(int index, ArrayList<Parcelable> imageSet, CommentInfo info) {
    }

    @Override
    public void onMoreClick(CommentInfo info) {
    }

    @Override
    public String getItemType() {
        return "comment/view";
    }

    /**
     * True only for a non-null info whose replyList is non-empty.
     */
    @Override
    public boolean hasReply(CommentInfo info) {
        if (info != null) {
            Collection list = info.replyList;
            if (!(list == null || list.isEmpty())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getPraiseCount(CommentInfo info) {
        int i;
        if (info != null) {
            i = info.goodCount;
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * The praise state is resolved from the counter model and the current tagId, not only from
     * fields on the comment.
     */
    @Override
    public boolean isPraised(CommentInfo info) {
        if (info != null) {
            boolean isPraised = info.isPraised(getCounterModel(), getTagId());
            return isPraised;
        }
        return false;
    }

    @Override
    public boolean isAuthorPraised(CommentInfo info) {
        if (info != null) {
            boolean isPraisedByAuthor = info.isPraisedByAuthor(getTagId());
            return isPraisedByAuthor;
        }
        return false;
    }

    /**
     * Returns the comment id rather than the comment's text; a null info gives null.
     */
    @Override
    public String getContentText(CommentInfo info) {
        return info != null ? info.getCommentId() : null;
    }

    /**
     * Shared by long press and canManage, so both reach the listener as onItemClick.
     */
    public final void selectInfo(CommentInfo info) {
        IAction iAction = this.actionListener;
        if (iAction != null) {
            iAction.onItemClick(info);
        }
    }

    public final void setIAction(IAction iAction) {
        Intrinsics.checkNotNullParameter(iAction, "iAction");
        this.actionListener = iAction;
    }

    public CommentIndentationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CommentIndentationCardView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Static entry point used by the anonymous long-click listener to reach selectInfo on the
     * card.
     */
    public static final void handleLongClick(CommentIndentationCardView commentIndentationCardView, CommentInfo commentInfo) {
        commentIndentationCardView.selectInfo(commentInfo);
    }
}
