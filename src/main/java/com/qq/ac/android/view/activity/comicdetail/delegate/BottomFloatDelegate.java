/*
 * Runs the comic detail page's bottom bar: the start-reading button, the collect toggle with its
 * count, the topic entry and the coupon entry. Views are bound lazily, and bindClicks wires them
 * to the reader launch, onCollectClick, onTopicClick and onCouponClick. Collect requests go to
 * ComicDetailPresenterNew. Their outcomes arrive through onAddCollectResult and
 * onCancelCollectResult, which restyle the label and adjust the comic's collCount string in place.
 * Coupon claims go to a GiftComicDetailPresenter, which answers through the IGiftComicDetail
 * callbacks onGiftSent and showGiftError.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate;

import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.ComicDetailChapterInfo;
import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.bean.httpresponse.ComicDetailUserInfData;
import com.qq.ac.android.bean.httpresponse.ComicDetailUserInfGift;
import com.qq.ac.android.eventbus.event.ComicCollectEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.ComicDetailPresenterNew;
import com.qq.ac.android.presenter.GiftComicDetailPresenter;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.BindViewLambda;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.interfacev.IGiftComicDetail;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class BottomFloatDelegate implements IGiftComicDetail {

    public final ComicDetailActivity activity;
    /**
     * Each Lazy view field resolves its id through BindViewLambda on the first getter call, then
     * returns the same view on every later call.
     */
    public final Lazy collectCardLazy;
    public final Lazy collectCountLazy;
    public final Lazy collectStateLazy;
    public final Lazy commentIconLazy;
    public final Lazy commentViewLazy;
    public final Lazy couponIconLazy;
    public final Lazy couponViewLazy;
    /**
     * Created in the constructor with this delegate as its callback. onCouponClick checks it for
     * null before each use.
     */
    public GiftComicDetailPresenter giftPresenter;
    public final Lazy itemViewLazy;
    public final ComicDetailPresenterNew presenter;
    public final Lazy startReadViewLazy;

    public BottomFloatDelegate(ComicDetailActivity comicDetailActivity, ComicDetailPresenterNew comicDetailPresenterNew) {
        Intrinsics.checkNotNullParameter(comicDetailActivity, "instance");
        Intrinsics.checkNotNullParameter(comicDetailPresenterNew, "presenter");
        this.activity = comicDetailActivity;
        this.presenter = comicDetailPresenterNew;
        this.itemViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.item_bottom_float));
        this.startReadViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.bottom_float_start_read));
        this.collectCardLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.bottom_float_collect_card));
        this.collectStateLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.bottom_float_collect_state));
        this.collectCountLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.bottom_float_collect_count));
        this.commentIconLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.bottom_float_comment_icon));
        this.commentViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.bottom_float_comment));
        this.couponIconLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.bottom_float_coupon_icon));
        this.couponViewLazy = LazyKt.lazy(new BindViewLambda(comicDetailActivity, R.id.bottom_float_coupon));
        this.giftPresenter = new GiftComicDetailPresenter(this);
    }

    public final View getCollectCard() {
        return (View) this.collectCardLazy.getValue();
    }

    public final View getCommentIcon() {
        return (View) this.commentIconLazy.getValue();
    }

    public final View getCommentView() {
        return (View) this.commentViewLazy.getValue();
    }

    public final View getCouponIcon() {
        return (View) this.couponIconLazy.getValue();
    }

    public final TextView getCouponView() {
        return (TextView) this.couponViewLazy.getValue();
    }

    public final void onAddCollectResult(int result) {
        // result is compared against the presenter's STATE_SUCCESS and STATE_NEED_LOGIN values.
        // Any other value shows the generic failure toast.
        if (result == ComicDetailPresenterNew.Companion.getSTATE_SUCCESS()) {
            getCollectState().setText("已收藏");
            getCollectState().setTextColor(this.activity.getResources().getColor(R.color.text_color_9));
            getCollectCount().setTextColor(this.activity.getResources().getColor(R.color.text_color_9));
            Comic comic = this.presenter.getComic();
            if (comic != null) {
                Comic current = this.presenter.getComic();
                // collCount is kept as a string, so it is parsed with parseLongOrZero, incremented
                // and stored back. Example: "129" becomes 130 and is stored as "130".
                comic.collCount = String.valueOf(StringUtil.parseLongOrZero(current != null ? current.collCount : null) + 1);
            }
            TextView collectCount = getCollectCount();
            Comic updated = this.presenter.getComic();
            // The displayed count is re-read from the comic and formatted with formatCountWan.
            // With no comic, the parsed value is null, which gives the formatted count of 0.
            collectCount.setText(StringUtil.formatCountWan(StringUtil.parseLongOrZero(updated != null ? updated.collCount : null)));
            ToastHelper.showCurrentToast("已收藏");
        } else if (result == ComicDetailPresenterNew.Companion.getSTATE_NEED_LOGIN()) {
            ToastHelper.showAlertRes(this.activity, R.string.collection_exceeds_the_upper_limit);
        } else {
            ToastHelper.showCurrentWarningToast("添加收藏失败");
        }
    }

    public final void onCancelCollectResult(int result) {
        if (result == ComicDetailPresenterNew.Companion.getSTATE_SUCCESS()) {
            getCollectState().setText("收藏");
            getCollectState().setTextColor(this.activity.getResources().getColor(R.color.text_color_3));
            getCollectCount().setTextColor(this.activity.getResources().getColor(R.color.text_color_3));
            Comic comic = this.presenter.getComic();
            if (comic != null) {
                Comic current = this.presenter.getComic();
                // Uses the same string round trip as the add path but subtracts 1. Example: "130"
                // becomes "129", and a stored "0" becomes "-1".
                comic.collCount = String.valueOf(StringUtil.parseLongOrZero(current != null ? current.collCount : null) - 1);
            }
            TextView collectCount = getCollectCount();
            Comic updated = this.presenter.getComic();
            collectCount.setText(StringUtil.formatCountWan(StringUtil.parseLongOrZero(updated != null ? updated.collCount : null)));
            ToastHelper.showAlertWhenReady("已取消收藏");
            return;
        }
        // Any result other than STATE_SUCCESS shows the cancel-failure toast and leaves the label
        // and count unchanged.
        ToastHelper.showCurrentWarningToast("取消收藏失败");
    }

    public final TextView getCollectCount() {
        return (TextView) this.collectCountLazy.getValue();
    }

    public final TextView getCollectState() {
        return (TextView) this.collectStateLazy.getValue();
    }

    public final View getItemView() {
        return (View) this.itemViewLazy.getValue();
    }

    public final TextView getStartReadView() {
        return (TextView) this.startReadViewLazy.getValue();
    }

    /**
     * Asks the presenter by comic id. refreshCollectState instead reads collState from the cached
     * user info, so the two can disagree.
     */
    public final boolean isCollected() {
        return this.presenter.isComicCollected(this.activity.getComicId());
    }

    public final void onCollectEvent(ComicCollectEvent comicCollectEvent) {
        Intrinsics.checkNotNullParameter(comicCollectEvent, "data");
        // Only an event for this comic with collected set to true restyles the bar. Uncollect
        // events and events for other comics are ignored.
        if (Intrinsics.areEqual(comicCollectEvent.getComicId(), this.activity.getComicId()) && comicCollectEvent.getCollected()) {
            showCollected();
        }
    }

    public final void refreshCollectState() {
        getStartReadView().setText(this.presenter.getReadButtonText(this.activity.getComicId()));
        Integer collState = null;
        ComicDetailUserInfData userInfo = this.presenter != null ? this.presenter.getUserInfo() : null;
        if (userInfo != null) {
            collState = userInfo.getCollState();
        }
        // Only a collState of exactly 2 gets the collected style. Null user info, a null state or
        // any other value gets the uncollected style. The read-button text is refreshed in both
        // cases.
        if (collState == null || collState.intValue() != 2) {
            getCollectState().setText("收藏");
            getCollectState().setTextColor(this.activity.getResources().getColor(R.color.text_color_3));
            getCollectCount().setTextColor(this.activity.getResources().getColor(R.color.text_color_3));
            return;
        }
        getCollectState().setText("已收藏");
        getCollectState().setTextColor(this.activity.getResources().getColor(R.color.text_color_9));
        getCollectCount().setTextColor(this.activity.getResources().getColor(R.color.text_color_9));
    }

    /**
     * Refreshes the read-button text, then applies the same styles as refreshCollectState, but
     * based on isCollected.
     */
    public final void refreshBottomFloat() {
        getStartReadView().setText(this.presenter.getReadButtonText(this.activity.getComicId()));
        if (isCollected()) {
            showCollected();
        } else {
            showUncollected();
        }
    }

    /**
     * Returns a constant false. As a result, refreshCoupon always uses the "领券" label, and
     * onCouponClick's !canReceiveTicket() condition holds whenever a ticket entry exists.
     */
    public final boolean canReceiveTicket() {
        return false;
    }

    public final void refreshCoupon() {
        ComicDetailUserInfData userInfo = this.presenter.getUserInfo();
        // Both coupon views are shown only when the user info carries a receive-read-ticket entry.
        // Otherwise both are set to GONE.
        if ((userInfo != null ? userInfo.getReceiveReadTicket() : null) != null) {
            getCouponView().setVisibility(View.VISIBLE);
            getCouponIcon().setVisibility(View.VISIBLE);
            if (canReceiveTicket()) {
                getCouponView().setText("领卡");
            } else {
                getCouponView().setText("领券");
            }
        } else {
            getCouponView().setVisibility(View.GONE);
            getCouponIcon().setVisibility(View.GONE);
        }
    }

    public final void showCollected() {
        getCollectState().setText("已收藏");
        getCollectState().setTextColor(this.activity.getResources().getColor(R.color.text_color_9));
        getCollectCount().setTextColor(this.activity.getResources().getColor(R.color.text_color_9));
    }

    public final void showUncollected() {
        getCollectState().setText("收藏");
        getCollectState().setTextColor(this.activity.getResources().getColor(R.color.text_color_3));
        getCollectCount().setTextColor(this.activity.getResources().getColor(R.color.text_color_3));
    }

    public final void onCollectClick() {
        // A logged-out tap routes to login. If the comic is already collected, the method reports
        // the tap and opens a confirm dialog. If not, it adds the comic to the bookshelf, or shows
        // the network error toast when the network type is 0.
        if (this.activity.isLoggedIn()) {
            if (isCollected()) {
                this.activity.reportClick("tools", "collection_cancel");
                DialogHelper.showConfirmUnfavoriteDialog(this.activity, new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onClick() {
                        // The positive button of this dialog only reports "no". The removal is
                        // done in the negative-button callback below.
                        getActivity().reportClick("collection_cancel", "no");
                    }
                }, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onClick() {
                        NetWorkManager instance = NetWorkManager.getInstance();
                        Intrinsics.checkNotNullExpressionValue(instance, "NetWorkManager.getInstance()");
                        // A network type of 0 is treated as offline. Login is checked again when
                        // the button is pressed, and a logged-out user is sent to login instead of
                        // removing the comic.
                        if (instance.getNetworkType() != 0) {
                            if (getActivity().isLoggedIn()) {
                                getPresenter().removeFromBookshelf(getActivity().getComicId());
                            } else {
                                getActivity().routeToLogin();
                            }
                        } else {
                            ToastHelper.showAlertRes(getActivity(), R.string.net_error);
                        }
                        // The "yes" report is sent whether the removal ran, routed to login, or
                        // failed on the network check.
                        getActivity().reportClick("collection_cancel", "yes");
                    }
                });
                this.activity.reportView("collection");
            } else {
                NetWorkManager instance = NetWorkManager.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "NetWorkManager.getInstance()");
                if (instance.getNetworkType() != 0) {
                    this.presenter.addToBookshelf(this.activity.getComicId());
                } else {
                    ToastHelper.showAlertRes(this.activity, R.string.net_error);
                }
                // The collection click is reported whether or not the request was sent.
                this.activity.reportClick("tools", "collection");
            }
        } else {
            this.activity.routeToLogin();
        }
    }

    public final void onTopicClick() {
        this.activity.openTopicList();
        this.activity.reportClick("tools", "topic");
    }

    public final void onCouponClick() {
        ComicDetailUserInfData userInfo = this.presenter.getUserInfo();
        Integer giftType = null;
        // The claim is built only when the user info has a receive-read-ticket entry. Otherwise
        // the tap does nothing, and it is not reported.
        if ((userInfo != null ? userInfo.getReceiveReadTicket() : null) != null && !canReceiveTicket()) {
            Gift gift = new Gift();
            gift.comicId = this.activity.getComicId();
            gift.giftType = 1;
            ComicDetailUserInfData userInfo1 = this.presenter.getUserInfo();
            ComicDetailUserInfGift ticket;
            Integer specialGiftId;
            // A missing specialGiftId becomes 0. num goes through objectToInt, and title stays
            // null when there is no comic.
            if (userInfo1 != null && (ticket = userInfo1.getReceiveReadTicket()) != null
                    && (specialGiftId = ticket.getSpecialGiftId()) != null) {
                gift.specialGiftId = specialGiftId;
            } else {
                gift.specialGiftId = 0;
            }
            ComicDetailUserInfData userInfo2 = this.presenter.getUserInfo();
            ComicDetailUserInfGift ticket1;
            String num;
            if (userInfo2 != null && (ticket1 = userInfo2.getReceiveReadTicket()) != null) {
                num = ticket1.getNum();
            } else {
                num = null;
            }
            gift.num = StringUtil.objectToInt(num);
            Comic comic = this.presenter.getComic();
            gift.title = comic != null ? comic.title : null;
            ComicDetailUserInfData userInfo3 = this.presenter.getUserInfo();
            if (userInfo3 != null) {
                ComicDetailUserInfGift ticket2 = userInfo3.getReceiveReadTicket();
                if (ticket2 != null) {
                    giftType = ticket2.getGiftType();
                }
            }
            // A ticket gift type of 1 calls receiveGift, and 2 calls receiveComicGift. A null or
            // any other type sends no request, but the click is still reported.
            if (giftType != null && giftType.intValue() == 1) {
                GiftComicDetailPresenter giftComicDetailPresenter = this.giftPresenter;
                if (giftComicDetailPresenter != null) {
                    giftComicDetailPresenter.receiveGift(gift);
                }
            } else if (giftType != null && giftType.intValue() == 2) {
                GiftComicDetailPresenter giftComicDetailPresenter = this.giftPresenter;
                if (giftComicDetailPresenter != null) {
                    giftComicDetailPresenter.receiveComicGift(gift);
                }
            }
            this.activity.reportClick("tools", "coupon");
        }
    }

    public final ComicDetailActivity getActivity() {
        return this.activity;
    }

    @Override
    public void onGiftSent(Gift gift, AddGiftResponse addGiftResponse) {
        // Hides both coupon views, then adds gift.num to the cached pay info's ticketCount before
        // broadcasting the changed user info. Example: a ticketCount of 3 and gift.num of 2 gives
        // 5, and a null gift adds 0.
        getCouponIcon().setVisibility(View.GONE);
        getCouponView().setVisibility(View.GONE);
        ComicDetailUserInfData userInfo = this.presenter.getUserInfo();
        int giftType = 0;
        if (userInfo != null) {
            ComicDetailChapterInfo.PayInfo payInfo = userInfo.getPayInfo();
            if (payInfo != null) {
                payInfo.ticketCount += gift != null ? gift.num : 0;
            }
        }
        // The pay info is updated before notifyUserInfChanged so listeners receive the new ticket
        // count.
        ComicDetailPresenterNew.Companion.notifyUserInfChanged(this.activity.getComicId(), this.presenter.getUserInfo());
        DialogHelper.showGiftDialog(this.activity, gift, false);
        ComicDetailUserInfData userInfo1 = this.presenter.getUserInfo();
        if (userInfo1 != null) {
            ComicDetailUserInfGift ticket = userInfo1.getReceiveReadTicket();
            if (ticket != null) {
                Integer type = ticket.getGiftType();
                // giftType stays 0 when the user info, ticket or type is missing, and that value
                // is what sendGiftGetSuccess receives.
                if (type != null) {
                    giftType = type;
                }
            }
        }
        BroadcastManager.sendGiftGetSuccess(giftType);
    }

    public final ComicDetailPresenterNew getPresenter() {
        return this.presenter;
    }

    @Override
    public void showGiftError(String message) {
        // A null message shows no toast.
        if (message != null) {
            ToastHelper.showCurrentWarningToast(message);
        }
    }

    public final void bindClicks() {
        // A click listener makes the container clickable, so taps on the bar's empty areas are
        // consumed there and do nothing.
        getItemView().setOnClickListener(BottomFloatNoOpClickListener.INSTANCE);
        getStartReadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // While logged in but before the user info has loaded, the tap only shows the "is
                // loading, try later" toast.
                if (LoginManager.INSTANCE.isLoggedIn() && getPresenter().getUserInfo() == null) {
                    ToastHelper.showAlertWhenReady(getActivity().getString(R.string.is_loading_try_later));
                } else {
                    Pair<String, Integer> pair = getPresenter().getReadPosition(getActivity().getComicId());
                    String seq = null;
                    // The chapter seq comes from the second value of getReadPosition. A non-zero
                    // value is used as is, and 0 or a missing value becomes "1". Example: (id, 5)
                    // gives "5", and (id, 0) gives "1".
                    if ((pair != null ? pair.getSecond() : null) != null) {
                        Integer second;
                        if (pair != null) {
                            second = pair.getSecond();
                        } else {
                            second = null;
                        }
                        if (second == null || second.intValue() != 0) {
                            if (second != null) {
                                seq = String.valueOf(second.intValue());
                            }
                        } else {
                            seq = "1";
                        }
                    } else {
                        seq = "1";
                    }
                    // The chapter id comes from pair.getFirst(), and an empty string is passed in
                    // the seventh argument position.
                    ComicBookUtil.startComicReaderWithParams(getActivity(), getActivity().getComicId(), pair.getFirst(),
                            seq, getActivity().getTraceId(), getActivity().getFromId(), "",
                            getActivity().getMReport());
                    getActivity().reportItemClick("tools", "read", "");
                }
            }
        });
        getCollectCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onCollectClick();
            }
        });
        // The comment icon and the comment text both open the topic list through onTopicClick.
        getCommentIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onTopicClick();
            }
        });
        getCommentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onTopicClick();
            }
        });
        // The coupon icon and the coupon text share onCouponClick.
        getCouponIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onCouponClick();
            }
        });
        getCouponView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onCouponClick();
            }
        });
    }
}
