/*
 * Shows or hides the comic detail page's author card and lets the user follow the author.
 * showAuthor reads creator info from ComicDetailPresenterNew, fills the ComicAuthor view and
 * installs a draw listener that sends the card's exposure report. updateAuthor later refreshes the
 * data and the follow state without touching visibility. bindFollowClick sends follow taps either
 * to login or to a RelationshipPresenter, which calls back into this class through IRelationship.
 * On a successful follow, updateRelationship records the uin locally and broadcasts a
 * FollowRefreshEvent.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.CreatorInfData;
import com.qq.ac.android.eventbus.event.FollowRefreshEvent;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.ComicDetailPresenterNew;
import com.qq.ac.android.presenter.RelationshipPresenter;
import com.qq.ac.android.utils.BindViewLambda;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.ComicAuthor;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.interfacev.IRelationship;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class AuthorDelegate implements IRelationship {
    /**
     * Kotlin's lazy runs the BindViewLambda lookup for R.id.item_author on the first getAuthor
     * call only, then returns the same view on every later call.
     */
    public final Lazy authorViewLazy;
    public final ComicDetailActivity activity;
    public final ComicDetailPresenterNew presenter;
    public final RelationshipPresenter relationshipPresenter;
    /**
     * Holds the listener installed by the last showAuthor call so the next call can detach it.
     * Without this, each call would add another draw listener to the same view tree.
     */
    private ViewTreeObserver.OnDrawListener authorDrawListener;

    public AuthorDelegate(ComicDetailActivity comicDetailActivity, ComicDetailPresenterNew comicDetailPresenterNew) {
        Intrinsics.checkNotNullParameter(comicDetailActivity, "instance");
        Intrinsics.checkNotNullParameter(comicDetailPresenterNew, "presenter");
        this.activity = comicDetailActivity;
        this.presenter = comicDetailPresenterNew;
        this.authorViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.item_author));
        // Passing this makes this delegate the IRelationship target for follow results.
        this.relationshipPresenter = new RelationshipPresenter(this);
    }

    public final ComicAuthor getAuthor() {
        return (ComicAuthor) this.authorViewLazy.getValue();
    }

    public final ComicDetailActivity getActivity() {
        return this.activity;
    }

    /**
     * The loading, status and error callbacks only check that uin is non-null; none of them
     * changes the UI.
     */
    @Override
    public void showRelationshipLoading(String uin) {
        Intrinsics.checkNotNullParameter(uin, "uin");
    }

    @Override
    public void showRelationshipStatus(String uin) {
        Intrinsics.checkNotNullParameter(uin, "uin");
    }

    /**
     * Runs on a successful follow. It marks uin as followed in RelationshipUtil, then posts
     * Boolean.TRUE, the uin and the type to EventBus subscribers.
     */
    @Override
    public void updateRelationship(String uin, Integer type) {
        Intrinsics.checkNotNullParameter(uin, "uin");
        RelationshipUtil.addFollowed(uin);
        EventBus.getDefault().post(new FollowRefreshEvent(Boolean.TRUE, uin, type));
    }

    public final void showAuthor() {
        ComicDetailPresenterNew presenter = this.presenter;
        CreatorInfData creatorInfo = presenter != null ? presenter.getCreatorInfo() : null;
        // The card is hidden when the presenter is null, when creator info is missing, or when
        // checkAndShow returns false. In those cases the method returns before any draw listener
        // is touched.
        if (creatorInfo == null || !creatorInfo.checkAndShow()) {
            getAuthor().setVisibility(View.GONE);
            return;
        }
        getAuthor().setVisibility(View.VISIBLE);
        getAuthor().setIMta(this.activity);
        getAuthor().setData(this.presenter.getCreatorInfo());
        getAuthor().bindData();
        // Detaching before reassigning keeps at most one listener from this delegate attached to
        // the card's observer.
        if (this.authorDrawListener != null) {
            getAuthor().getViewTreeObserver().removeOnDrawListener(this.authorDrawListener);
        }
        this.authorDrawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public final void onDraw() {
                // onDraw runs on every draw pass of the view tree, so the position check below
                // only runs while the activity's checkIsNeedReport("author") returns true.
                if (getActivity().checkIsNeedReport("author")) {
                    int[] location = new int[2];
                    getAuthor().getLocationOnScreen(location);
                    // Reported once the card is on screen with 68dp above the window's bottom edge
                    boolean visible = false;
                    // location[1] is the card's top edge in screen pixels, so a top at 0 or above
                    // the screen never counts. Example: with a top of 1500px and 68dp being 204px,
                    // the bottom is 1704, which is below a 1920px decor height, so the card is
                    // reported.
                    if (location[1] > 0) {
                        int bottom = location[1] + ScreenUtils.dpToPx(68.0F);
                        Window window = getActivity().getWindow();
                        Intrinsics.checkNotNullExpressionValue(window, "instance.window");
                        View decorView = window.getDecorView();
                        Intrinsics.checkNotNullExpressionValue(decorView, "instance.window.decorView");
                        visible = bottom < decorView.getHeight();
                    }
                    if (visible) {
                        // The id is marked as reported before reportView is sent.
                        getActivity().addAlreadyReportId("author");
                        getActivity().reportView("author");
                    }
                }
            }
        };
        getAuthor().getViewTreeObserver().addOnDrawListener(this.authorDrawListener);
    }

    public final void updateAuthor() {
        ComicDetailPresenterNew presenter = this.presenter;
        // Unlike showAuthor, this passes the creator info through unchecked, even when it is null,
        // and leaves the card's visibility as it is.
        getAuthor().setData(presenter != null ? presenter.getCreatorInfo() : null);
        getAuthor().refreshFollowState();
    }

    public final void bindFollowClick() {
        getAuthor().setAuthorFollowClickListener(new ComicAuthor.IAuthorFollowClick() {
            @Override
            public void onFollowClick(String uin, Integer type) {
                // A logged-out tap opens login. A logged-in tap with a null uin does nothing. A
                // null type is sent as 0, and the trailing 1 is passed to followUser unchanged.
                if (LoginManager.INSTANCE.isLoggedIn()) {
                    if (uin != null) {
                        RelationshipPresenter relationship = relationshipPresenter;
                        if (relationship != null) {
                            relationship.followUser(uin, type != null ? type.intValue() : 0, 1);
                        }
                    }
                } else {
                    UIHelper.openLogin(getActivity());
                }
            }
        });
    }

    @Override
    public void showRelationshipError(String uin) {
        Intrinsics.checkNotNullParameter(uin, "uin");
    }
}
