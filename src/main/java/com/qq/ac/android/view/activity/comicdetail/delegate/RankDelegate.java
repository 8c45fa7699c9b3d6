/*
 * Fills the rank module on the comic detail screen and reports its exposure and clicks. bindData
 * hides the module when the presenter has no classify view. Otherwise it shows the view's title
 * and lays out its children in a horizontal list through ComicDetailRankAdapter. It also attaches
 * a draw listener that reports a view once the module is on screen. bindClick attaches a listener
 * that jumps with the classify view's action and reports a "more" click. Both read the classify
 * view from the presenter at the moment they run, so bindData must be called again after the
 * presenter's data changes.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.presenter.ComicDetailPresenterNew;
import com.qq.ac.android.utils.BindViewLambda;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.CustomLayoutManager;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.activity.comicdetail.adapter.ComicDetailRankAdapter;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class RankDelegate {

    public final ComicDetailActivity activity;

    public final Lazy itemRankLazy;

    public final Lazy rankRecyclerLazy;

    public final Lazy rankTitleLazy;

    public final ComicDetailPresenterNew presenter;

    /**
     * The draw listener currently attached to the item's tree observer, or null before the first
     * bindData. It is kept so that the next bindData can remove it before adding a new one.
     */
    private ViewTreeObserver.OnDrawListener rankDrawListener;

    public RankDelegate(ComicDetailActivity comicDetailActivity, ComicDetailPresenterNew comicDetailPresenterNew) {
        Intrinsics.checkNotNullParameter(comicDetailActivity, "instance");
        Intrinsics.checkNotNullParameter(comicDetailPresenterNew, "presenter");
        this.activity = comicDetailActivity;
        this.presenter = comicDetailPresenterNew;
        this.itemRankLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.item_rank));
        this.rankRecyclerLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.rank_recycler));
        this.rankTitleLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.rank_title));
    }

    public static final View itemRankOf(RankDelegate rankDelegate) {
        return rankDelegate.getItemRank();
    }

    public final ComicDetailActivity getActivity() {
        return this.activity;
    }

    public final ComicDetailPresenterNew getPresenter() {
        return this.presenter;
    }

    /**
     * The listener is attached regardless of data. A click does nothing while the classify view or
     * its action is null.
     */
    public final void bindClick() {
        getItemRank().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ComicDetailPresenterNew clickPresenter = RankDelegate.this.getPresenter();
                DySubViewActionBase rankModule;
                ViewAction action;
                if (clickPresenter != null && (rankModule = clickPresenter.getClassifyView()) != null) {
                    action = rankModule.getAction();
                } else {
                    action = null;
                }
                if (action != null) {
                    DynamicViewBase.Companion companion = DynamicViewBase.Companion.INSTANCE;
                    ComicDetailPresenterNew jumpPresenter = RankDelegate.this.getPresenter();
                    DySubViewActionBase jumpModule;
                    ViewAction jumpAction;
                    if (jumpPresenter != null && (jumpModule = jumpPresenter.getClassifyView()) != null) {
                        jumpAction = jumpModule.getAction();
                    } else {
                        jumpAction = null;
                    }
                    // toViewJumpAction turns the action into a PubJumpType. startToJump then gets
                    // the whole classify view, not just the action, along with the "rank" from id.
                    PubJumpType type = companion.toViewJumpAction(jumpAction);
                    ComicDetailActivity jumpActivity = RankDelegate.this.getActivity();
                    ComicDetailPresenterNew targetPresenter = RankDelegate.this.getPresenter();
                    type.startToJump(jumpActivity, targetPresenter != null ? targetPresenter.getClassifyView() : null,
                            RankDelegate.this.getActivity().getFromId("rank"));
                    RankDelegate.this.getActivity().reportClick("rank", "more");
                }
            }
        });
    }

    public final void bindData() {
        // The constructor already rejects a null presenter, so only a null classify view reaches
        // the hide branch in practice.
        if ((this.presenter != null ? this.presenter.getClassifyView() : null) == null) {
            getItemRank().setVisibility(View.GONE);
            return;
        }
        getItemRank().setVisibility(View.VISIBLE);
        // A new layout manager and adapter are created on each bindData call, replacing any set
        // before.
        LinearLayoutManager customLayoutManager = new CustomLayoutManager(this.activity);
        // The children scroll sideways.
        customLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        getRankRecycler().setLayoutManager(customLayoutManager);
        TextView titleView = getRankTitle();
        DySubViewActionBase rankModule;
        SubViewData viewData;
        // The title becomes null when the classify view or its view data is missing.
        titleView.setText((this.presenter == null || (rankModule = this.presenter.getClassifyView()) == null || (viewData = rankModule.getView()) == null) ? null : viewData.getTitle());
        RecyclerView recycler = getRankRecycler();
        ComicDetailActivity comicDetailActivity = this.activity;
        ArrayList<DySubViewActionBase> children = null;
        if (this.presenter != null) {
            DySubViewActionBase module = this.presenter.getClassifyView();
            if (module != null) {
                children = module.getChildren();
            }
        }
        // children may be null when the classify view has no child list, and it is handed to the
        // adapter as is.
        recycler.setAdapter(new ComicDetailRankAdapter(comicDetailActivity, children));
        // onDraw runs on every draw pass, so the check runs repeatedly. Each call to bindData
        // replaces the previous listener. Reporting is gated by checkIsNeedReport, and the id is
        // recorded through addAlreadyReportId once it is reported.
        if (this.rankDrawListener != null) {
            getItemRank().getViewTreeObserver().removeOnDrawListener(this.rankDrawListener);
        }
        this.rankDrawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public final void onDraw() {
                // Report the rank module once it is fully inside the window
                if (RankDelegate.this.getActivity().checkIsNeedReport("rank")) {
                    int[] location = new int[2];
                    RankDelegate.itemRankOf(RankDelegate.this).getLocationOnScreen(location);
                    boolean visible = true;
                    // location[1] is the item's top on screen. A top at or above zero counts as
                    // not visible, so a module scrolled partly off the top is not reported.
                    if (location[1] > 0) {
                        // The bottom is estimated as the top plus a fixed 68 dp, not the measured
                        // height. For example, with a top of 1500 px and 68 dp at 204 px, the
                        // bottom is 1704 px. That counts as visible in a 1920 px tall decor view,
                        // because the bottom must be strictly less than the decor height.
                        int bottom = location[1] + ScreenUtils.dp2Px(68.0F);
                        Window window = RankDelegate.this.getActivity().getWindow();
                        Intrinsics.checkNotNullExpressionValue(window, "instance.window");
                        View decorView = window.getDecorView();
                        Intrinsics.checkNotNullExpressionValue(decorView, "instance.window.decorView");
                        if (bottom >= decorView.getHeight()) {
                            visible = false;
                        }
                    } else {
                        visible = false;
                    }
                    if (visible) {
                        RankDelegate.this.getActivity().addAlreadyReportId("rank");
                        RankDelegate.this.getActivity().reportView("rank");
                    }
                }
            }
        };
        getItemRank().getViewTreeObserver().addOnDrawListener(this.rankDrawListener);
    }

    /**
     * Unlike the other delegate, callers use this result without a null check. A null item would
     * throw in bindData and bindClick.
     */
    public final View getItemRank() {
        return (View) this.itemRankLazy.getValue();
    }

    public final RecyclerView getRankRecycler() {
        return (RecyclerView) this.rankRecyclerLazy.getValue();
    }

    public final TextView getRankTitle() {
        return (TextView) this.rankTitleLazy.getValue();
    }
}
