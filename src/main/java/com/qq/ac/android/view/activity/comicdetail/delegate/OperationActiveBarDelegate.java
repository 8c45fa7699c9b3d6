/*
 * Shows or hides a promotional new-user bar on the comic detail screen. The choice depends on
 * whether the presenter has a new-user card. refresh reads the card's background, picture,
 * description and action from the presenter, sizes the bar to the screen width and starts the
 * image loads. It then wires the bar's click to a jump plus a click report, and reports an item
 * view. The three views are bound on first use through Lazy values built from the activity and a
 * view id, and the code treats each getter's result as possibly null.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.presenter.ComicDetailPresenterNew;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.utils.BindViewLambda;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OperationActiveBarDelegate {

    public final ComicDetailActivity activity;

    public final Lazy descTvLazy;

    public final Lazy imgViewLazy;

    public final Lazy operateBarLazy;

    public final ComicDetailPresenterNew presenter;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    public OperationActiveBarDelegate(ComicDetailActivity comicDetailActivity, ComicDetailPresenterNew comicDetailPresenterNew) {
        Intrinsics.checkNotNullParameter(comicDetailActivity, "instance");
        Intrinsics.checkNotNullParameter(comicDetailPresenterNew, "presenter");
        this.activity = comicDetailActivity;
        this.presenter = comicDetailPresenterNew;
        // Kotlin lazy caches its result, so each view is looked up on the first getter call and
        // the same value is returned on every later call.
        this.operateBarLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.view_operate_bar));
        this.imgViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.img_view));
        this.descTvLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.desc_tv));
    }

    /**
     * Static accessor that the anonymous image callback uses to reach the bar through the outer
     * instance when the load finishes.
     */
    public static final RelativeLayout operateBarOf(OperationActiveBarDelegate operationActiveBarDelegate) {
        return operationActiveBarDelegate.getOperateBar();
    }

    public final ComicDetailActivity getActivity() {
        return this.activity;
    }

    public final ComicDetailPresenterNew getPresenter() {
        return this.presenter;
    }

    public final void refresh() {
        RelativeLayout operateBar;
        // With no card, the bar is only hidden. A background, listener or text set by an earlier
        // refresh stays on the hidden views.
        if (!this.presenter.hasNewUserCard()) {
            RelativeLayout hiddenBar = getOperateBar();
            if (hiddenBar != null) {
                hiddenBar.setVisibility(View.GONE);
            }
            return;
        }
        RelativeLayout shownBar = getOperateBar();
        if (shownBar != null) {
            shownBar.setVisibility(View.VISIBLE);
        }
        // The bar spans the screen width with a fixed 7.5:1 aspect ratio
        int screenWidth = ScreenUtils.getScreenWidth();
        double width = (double) screenWidth;
        // The int cast truncates. A 1080 px wide screen gives 1080 / 7.5 = 144 px, and a 720 px
        // screen gives 96 px.
        int barHeight = (int) (width / 7.5d);
        RelativeLayout widthBar = getOperateBar();
        if (widthBar != null) {
            // The layout params are changed in place without calling setLayoutParams, so the new
            // size applies whenever the bar is next laid out.
            ViewGroup.LayoutParams layoutParams = widthBar.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = screenWidth;
            }
        }
        RelativeLayout heightBar = getOperateBar();
        if (heightBar != null) {
            ViewGroup.LayoutParams layoutParams = heightBar.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = barHeight;
            }
        }
        // The background loads asynchronously, and the callback fetches the bar again when it
        // fires. On error nothing happens, so the bar keeps whatever background it already had.
        ImageLoaderHelper.getDefault().loadBitmap(this.activity, this.presenter.getNewUserCardBackground(), new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                RelativeLayout loadedBar = OperationActiveBarDelegate.operateBarOf(OperationActiveBarDelegate.this);
                if (loadedBar != null) {
                    loadedBar.setBackground(new BitmapDrawable(OperationActiveBarDelegate.this.getActivity().getResources(), bitmap));
                }
            }

            @Override
            public void onError(String message) {
            }
        });
        // TextUtils.isEmpty treats null as empty, so a missing picture URL hides the picture view
        // instead of starting a load.
        if (!TextUtils.isEmpty(this.presenter.getNewUserCardPic())) {
            ImageView imgView = getImgView();
            if (imgView != null) {
                imgView.setVisibility(View.VISIBLE);
            }
            ImageLoaderHelper.getDefault().loadImage(this.activity, this.presenter.getNewUserCardPic(), getImgView());
        } else {
            ImageView imgView = getImgView();
            if (imgView != null) {
                imgView.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(this.presenter.getNewUserCardDescription())) {
            TextView descTv = getDescTv();
            if (descTv != null) {
                descTv.setVisibility(View.VISIBLE);
            }
            TextView descTv2 = getDescTv();
            if (descTv2 != null) {
                descTv2.setText(this.presenter.getNewUserCardDescription());
            }
            // The right arrow appears only when the card has an action, matching the bar being
            // tappable. It is cleared in the other case so that a later refresh without an action
            // removes an arrow left by an earlier one.
            if (this.presenter.getNewUserCardAction() != null) {
                TextView descTv3 = getDescTv();
                if (descTv3 != null) {
                    descTv3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_orange, 0);
                }
            } else {
                TextView descTv4 = getDescTv();
                if (descTv4 != null) {
                    descTv4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        } else {
            TextView descTv = getDescTv();
            if (descTv != null) {
                descTv.setVisibility(View.GONE);
            }
        }
        // The action is read from the presenter again here and inside the listener, so the click
        // uses whatever action the presenter holds at click time.
        if (this.presenter.getNewUserCardAction() != null) {
            operateBar = getOperateBar();
            if (operateBar != null) {
                operateBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PubJumpType.Companion companion = PubJumpType.Companion;
                        ComicDetailActivity jumpActivity = OperationActiveBarDelegate.this.getActivity();
                        ViewAction action = OperationActiveBarDelegate.this.getPresenter().getNewUserCardAction();
                        // Throws if the presenter's action has become null between refresh and the
                        // click.
                        Intrinsics.checkNotNull(action);
                        companion.startToJump(jumpActivity, action, "");
                        ComicDetailActivity reportActivity = OperationActiveBarDelegate.this.getActivity();
                        ViewAction reportAction = OperationActiveBarDelegate.this.getPresenter().getNewUserCardAction();
                        Intrinsics.checkNotNull(reportAction);
                        reportActivity.reportClick("newuser", new DyReportInfo(reportAction), OperationActiveBarDelegate.this.getActivity().getMReport(),
                                OperationActiveBarDelegate.this.getActivity().getFromId("newuser"), 1);
                    }
                });
            }
        } else {
            operateBar = getOperateBar();
            if (operateBar != null) {
                // This only clears the clickable flag. A listener attached by an earlier refresh
                // stays registered, and any later setOnClickListener call makes the view clickable
                // again.
                operateBar.setClickable(false);
            }
        }
        // An exposure for the "newuser" module is reported on every refresh that has a card. It
        // carries the action's report info when there is an action, and null info otherwise.
        if (this.presenter.getNewUserCardAction() != null) {
            ViewAction action = this.presenter.getNewUserCardAction();
            Intrinsics.checkNotNull(action);
            this.activity.reportItemView("newuser", new DyReportInfo(action), this.activity.getMReport(), this.activity.getFromId("newuser"), 1);
            return;
        }
        this.activity.reportItemView("newuser", null, this.activity.getMReport(), this.activity.getFromId("newuser"), 1);
    }

    /**
     * Can return null, which is why every caller in refresh checks the result before use.
     */
    public final RelativeLayout getOperateBar() {
        return (RelativeLayout) this.operateBarLazy.getValue();
    }

    public final TextView getDescTv() {
        return (TextView) this.descTvLazy.getValue();
    }

    public final ImageView getImgView() {
        return (ImageView) this.imgViewLazy.getValue();
    }
}
