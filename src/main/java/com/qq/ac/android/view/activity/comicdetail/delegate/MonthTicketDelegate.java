/*
 * Shows the comic detail page's month-ticket card: the comic's rank, plus either the top
 * supporters or an empty tip. A tap on the card opens the month-ticket page. refresh reads
 * everything from the presenter's getComic on each call and toggles the lazily bound views.
 * bindClick wires the single tap target to openMonthTicket. The card's exposure report is sent
 * from refresh and is gated by the activity's checkIsNeedReport.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate;

import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.httpresponse.ComicDetailBasicInf;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.presenter.ComicDetailPresenterNew;
import com.qq.ac.android.tag.view.UserRankLayout;
import com.qq.ac.android.utils.BindViewLambda;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MonthTicketDelegate {

    public final ComicDetailActivity activity;
    /**
     * Each Lazy view field resolves its id through BindViewLambda on the first getter call, then
     * returns the same view on every later call.
     */
    public final Lazy emptyTipViewLazy;
    public final Lazy itemViewLazy;
    public final Lazy rankViewLazy;
    public final ComicDetailPresenterNew presenter;
    public final Lazy userRankViewLazy;

    public MonthTicketDelegate(ComicDetailActivity comicDetailActivity, ComicDetailPresenterNew comicDetailPresenterNew) {
        Intrinsics.checkNotNullParameter(comicDetailActivity, "instance");
        Intrinsics.checkNotNullParameter(comicDetailPresenterNew, "presenter");
        this.activity = comicDetailActivity;
        this.presenter = comicDetailPresenterNew;
        this.itemViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.item_mt));
        this.rankViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.month_ticket_rank));
        this.emptyTipViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.month_ticket_empty_tip));
        this.userRankViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.user_rank));
    }

    public final TextView getEmptyTipView() {
        return (TextView) this.emptyTipViewLazy.getValue();
    }

    public final View getItemView() {
        return (View) this.itemViewLazy.getValue();
    }

    public final TextView getRankView() {
        return (TextView) this.rankViewLazy.getValue();
    }

    public final UserRankLayout getUserRankView() {
        return (UserRankLayout) this.userRankViewLazy.getValue();
    }

    public final void openMonthTicket() {
        // Only the comic id is passed; the two remaining arguments are null.
        UIHelper.openMonthTicketById(this.activity, this.activity.getComicId(), null, null);
        this.activity.reportClick("monthTicket", "monthTicket");
    }

    public final void bindClick() {
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openMonthTicket();
            }
        });
    }

    public final void refresh() {
        Integer mtDisableState = null;
        ComicDetailBasicInf basicInfo = this.presenter.getComic();
        if (basicInfo != null) {
            mtDisableState = basicInfo.getMtDisableState();
        }
        // An mtDisableState of 2 hides the whole card. Null or any other value shows it.
        if (mtDisableState == null || mtDisableState.intValue() != 2) {
            getItemView().setVisibility(View.VISIBLE);
            Comic comic = this.presenter.getComic();
            // Rank text is set only when objectToInt gives a non-zero rank. With rank 0 or a
            // missing rank, the view keeps its previous text. Example: a rank of "12" shows
            // "NO.12".
            if (StringUtil.objectToInt(comic != null ? comic.monthTicketRank : null) != 0) {
                TextView rankView = getRankView();
                StringBuilder sb = new StringBuilder();
                sb.append("NO.");
                Comic rankComic = this.presenter.getComic();
                sb.append(rankComic != null ? rankComic.monthTicketRank : null);
                rankView.setText(sb.toString());
            }
            ComicDetailBasicInf topUserInfo = this.presenter.getComic();
            ArrayList<String> monthTicketTopUser;
            // size is 0 when the comic or its top-user list is null, so both cases show the empty
            // tip.
            int size = (topUserInfo == null || (monthTicketTopUser = topUserInfo.getMonthTicketTopUser()) == null) ? 0 : monthTicketTopUser.size();
            if (size == 0) {
                getEmptyTipView().setVisibility(View.VISIBLE);
                getEmptyTipView().setText("快来当第一个支持的人吧");
                getUserRankView().setVisibility(View.GONE);
            } else {
                getEmptyTipView().setVisibility(View.GONE);
                getUserRankView().setVisibility(View.VISIBLE);
                UserRankLayout userRankView = getUserRankView();
                ComicDetailBasicInf rankInfo = this.presenter.getComic();
                // The top-user list is passed to setDataByStringArray unchanged.
                userRankView.setDataByStringArray(rankInfo != null ? rankInfo.getMonthTicketTopUser() : null);
            }
            // The exposure check runs on every refresh that shows the card. A hidden card returns
            // earlier, so it is never reported.
            if (this.activity.checkIsNeedReport("monthTicket")) {
                this.activity.reportView("monthTicket");
                this.activity.addAlreadyReportId("monthTicket");
                return;
            }
            return;
        }
        getItemView().setVisibility(View.GONE);
    }
}
