/*
 * Presenter for a comic's month-ticket pre-vote screen. requestPreVote loads pre-vote info for a
 * comic off the main thread, stores it in preVoteInfo and tells the view on the main thread. The
 * getters then read that stored info, and each falls back to an empty string, zero, false or null
 * when the info, its comic detail or its account is absent. The vote amount is set through
 * selectOption, and vote then sends it with the comic id that requestPreVote remembered. So
 * requestPreVote should run first; otherwise vote sends an empty id and every getter returns its
 * fallback.
 */
package com.qq.ac.android.monthticket;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.ComicMonthTicketDetail;
import com.qq.ac.android.bean.ComicMonthTicketPreVoteInfo;
import com.qq.ac.android.bean.UserAccount;
import com.qq.ac.android.bean.VoteMonthTicketInfo;
import com.qq.ac.android.bean.httpresponse.GetMonthTicketPreVoteResponse;
import com.qq.ac.android.bean.httpresponse.VoteMonthTicketResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.hybride.base.HybrideRxEvent;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import rx.functions.Action1;

/**
 * All fields are public and mutable, and both the Rx callbacks and the getters read them, so a
 * field set in one place changes what the view sees in the others.
 */
public final class MonthTicketPreVotePresent extends BasePresenter
        implements IMonthTicketPreVoteContract.IMonthTicketPreVotePresenter {
    public IMonthTicketPreVoteContract.IMonthTicketPreVoteView view;
    public MonthTicketPreVoteModel model;
    public String comicId;
    /**
     * Holds the amount that vote sends; it stays -1 until selectOption runs, and vote does not
     * check it before sending.
     */
    public int selectedVote;
    public ComicMonthTicketPreVoteInfo preVoteInfo;

    /**
     * Kept in ascending order (1, 5, 20), because getSelectedOptionIndex scans it from the largest
     * down and selectOption maps indices 0 to 2 straight onto it.
     */
    public List<Integer> optionList;
    /**
     * The three fixed vote amounts offered as choices; minOption is also the fallback for an
     * unknown index in selectOption.
     */
    public final int minOption = 1;
    public final int midOption = 5;
    public final int maxOption = 20;

    public MonthTicketPreVotePresent(IMonthTicketPreVoteContract.IMonthTicketPreVoteView view) {
        super();
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.model = new MonthTicketPreVoteModel();
        // -1 marks that no amount has been chosen yet.
        selectedVote = -1;
        optionList = new ArrayList<>();
        optionList.add(minOption);
        optionList.add(midOption);
        optionList.add(maxOption);
    }

    /**
     * Stores comicId before subscribing, so vote uses this id even if the fetch below fails. The
     * model call runs on the IO thread, and its result is handled on the main looper, so the view
     * is touched only there.
     */
    public void requestPreVote(String comicId) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        this.comicId = comicId;
        addSubscribes(model.getMonthTicketPreVoteInfo(comicId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<GetMonthTicketPreVoteResponse>() {
                    @Override
                    public final void call(GetMonthTicketPreVoteResponse getMonthTicketPreVoteResponse) {
                        // A null response skips every branch and ends in the generic net_error
                        // toast at the bottom of this callback.
                        if (getMonthTicketPreVoteResponse != null) {
                            // -1003 or an expired login state: the user has to sign in again
                            if (getMonthTicketPreVoteResponse.getErrorCode() == -1003 || getMonthTicketPreVoteResponse.isLoginStateExpired()) {
                                // The login case shows loading and then a toast. preVoteInfo is
                                // not touched, so earlier data, if any, stays in place.
                                view.showLoading();
                                IMonthTicketPreVoteContract.IMonthTicketPreVoteView iMonthTicketPreVoteView = view;
                                String message = getMonthTicketPreVoteResponse.msg;
                                // The server's message is preferred; the local net_error string is
                                // used only when msg is null.
                                if (message == null) {
                                    message = ComicApplication.getInstance().getString(R.string.net_error);
                                }
                                Intrinsics.checkNotNullExpressionValue(message, "it.msg\n                 …tring(R.string.net_error)");
                                iMonthTicketPreVoteView.showToast(message);
                                return;
                            }
                            // A success flag alone is not enough: a response with no data is
                            // treated as a failure, so the getters never see a half-filled result.
                            if (!getMonthTicketPreVoteResponse.isSuccess() || getMonthTicketPreVoteResponse.getData() == null) {
                                IMonthTicketPreVoteContract.IMonthTicketPreVoteView iMonthTicketPreVoteView = view;
                                String message = getMonthTicketPreVoteResponse.msg;
                                if (message == null) {
                                    message = ComicApplication.getInstance().getString(R.string.net_error);
                                }
                                Intrinsics.checkNotNullExpressionValue(message, "it.msg\n                 …tring(R.string.net_error)");
                                iMonthTicketPreVoteView.showToast(message);
                                return;
                            }
                            // Only this path replaces preVoteInfo. It is assigned before the view
                            // is notified, so the view's success handler already reads fresh
                            // values through the getters.
                            MonthTicketPreVotePresent.this.preVoteInfo = getMonthTicketPreVoteResponse.getData();
                            view.getMonthTicketPreVoteSuccess();
                            return;
                        }
                        IMonthTicketPreVoteContract.IMonthTicketPreVoteView iMonthTicketPreVoteView = view;
                        String string = ComicApplication.getInstance().getString(R.string.net_error);
                        Intrinsics.checkNotNullExpressionValue(string, "ComicApplication.getInst…tring(R.string.net_error)");
                        iMonthTicketPreVoteView.showToast(string);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                        // Any error thrown in the stream, such as a network or parse failure, ends
                        // here with the same net_error toast; the throwable itself is ignored.
                        IMonthTicketPreVoteContract.IMonthTicketPreVoteView iMonthTicketPreVoteView = view;
                        String string = ComicApplication.getInstance().getString(R.string.net_error);
                        Intrinsics.checkNotNullExpressionValue(string, "ComicApplication.getInst…tring(R.string.net_error)");
                        iMonthTicketPreVoteView.showToast(string);
                    }
                })
        );
    }

    /**
     * Checks connectivity first; with no network it only shows a toast through ToastHelper and
     * sends nothing, and the view gets no callback. Otherwise it sends comicId (or "" if
     * requestPreVote never ran), the current selectedVote and prevTokenParams unchanged. Unlike
     * the fetch, every failure here goes to showError rather than showToast.
     */
    public void vote(String prevTokenParams) {
        NetWorkManager manager = NetWorkManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(manager, "NetWorkManager.getInstance()");
        if (!manager.isNetworkAvailable()) {
            ToastHelper.showCurrentToastRes(R.string.no_network_please_check);
        } else {
            addSubscribes(model
                    .voteMonthTicket(comicId != null ? comicId : "", selectedVote, prevTokenParams)
                    .subscribeOn(getIOThread())
                    .observeOn(getMainLooper())
                    .subscribe(new Action1<VoteMonthTicketResponse>() {
                        @Override
                        public final void call(VoteMonthTicketResponse voteMonthTicketResponse) {
                            if (voteMonthTicketResponse != null) {
                                // Same login check as the fetch. It shows loading and then reports
                                // through showError.
                                if (voteMonthTicketResponse.getErrorCode() == -1003 || voteMonthTicketResponse.isLoginStateExpired()) {
                                    view.showLoading();
                                    IMonthTicketPreVoteContract.IMonthTicketPreVoteView iMonthTicketPreVoteView = view;
                                    String message = voteMonthTicketResponse.msg;
                                    if (message == null) {
                                        message = ComicApplication.getInstance().getString(R.string.net_error);
                                    }
                                    Intrinsics.checkNotNullExpressionValue(message, "it.msg\n                 …tring(R.string.net_error)");
                                    iMonthTicketPreVoteView.showError(message);
                                    return;
                                }
                                // A reply without data counts as a failed vote even when the
                                // success flag is set.
                                if (!voteMonthTicketResponse.isSuccess() || voteMonthTicketResponse.getData() == null) {
                                    IMonthTicketPreVoteContract.IMonthTicketPreVoteView iMonthTicketPreVoteView = view;
                                    String message = voteMonthTicketResponse.msg;
                                    if (message == null) {
                                        message = ComicApplication.getInstance().getString(R.string.net_error);
                                    }
                                    Intrinsics.checkNotNullExpressionValue(message, "it.msg\n                 …tring(R.string.net_error)");
                                    iMonthTicketPreVoteView.showError(message);
                                    return;
                                }
                                // Success path: the server message is used if present, otherwise a
                                // fixed success text.
                                IMonthTicketPreVoteContract.IMonthTicketPreVoteView iMonthTicketPreVoteView = view;
                                String message = voteMonthTicketResponse.msg;
                                if (message == null) {
                                    message = "投月票成功";
                                }
                                VoteMonthTicketInfo data = voteMonthTicketResponse.getData();
                                // The earlier check already rejected null data, so the success ad
                                // normally comes from the vote data; null is passed only if data
                                // is absent on this second read.
                                iMonthTicketPreVoteView.showVoteSuccess(message, data != null ? data.getVoteSuccessAd() : null);
                                return;
                            }
                            // A null response reaches this fallback and is reported as a network
                            // error.
                            IMonthTicketPreVoteContract.IMonthTicketPreVoteView iMonthTicketPreVoteView = view;
                            String string = ComicApplication.getInstance().getString(R.string.net_error);
                            Intrinsics.checkNotNullExpressionValue(string, "ComicApplication.getInst…tring(R.string.net_error)");
                            iMonthTicketPreVoteView.showError(string);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public final void call(Throwable e) {
                            // Stream errors get the generic net_error text through showError; the
                            // throwable is not shown.
                            IMonthTicketPreVoteContract.IMonthTicketPreVoteView iMonthTicketPreVoteView = view;
                            String string = ComicApplication.getInstance().getString(R.string.net_error);
                            Intrinsics.checkNotNullExpressionValue(string, "ComicApplication.getInst…tring(R.string.net_error)");
                            iMonthTicketPreVoteView.showError(string);
                        }
                    })
            );
        }
    }

    /**
     * Posts a COMIC_MONTH_TICKET_VOTE event with the FAIL result on RxBus channel 63. The success
     * event uses the same type and channel, so subscribers tell the two apart only by the result.
     */
    public final void postVoteFailEvent() {
        HybrideRxEvent event = new HybrideRxEvent(HybrideRxEvent.Type.COMIC_MONTH_TICKET_VOTE,
                HybrideRxEvent.Result.FAIL, null, 4, null);
        RxBus.getInstance().post(63, event);
    }

    /**
     * Mirror of postVoteFailEvent with the SUCCESS result on the same channel 63.
     */
    public final void postVoteSuccessEvent() {
        HybrideRxEvent event = new HybrideRxEvent(HybrideRxEvent.Type.COMIC_MONTH_TICKET_VOTE,
                HybrideRxEvent.Result.SUCCESS, null, 4, null);
        RxBus.getInstance().post(63, event);
    }

    /**
     * Returns "" when preVoteInfo, its comic detail or the title is missing, so the view never
     * gets null.
     */
    public String getComicTitle() {
        if (preVoteInfo != null) {
            ComicMonthTicketDetail detail = preVoteInfo.getComicDetail();
            if (detail != null) {
                String title = detail.getTitle();
                if (title != null) {
                    return title;
                }
            }
        }
        return "";
    }

    /**
     * A missing detail gives 0, so a real count of zero and absent data look the same to the
     * caller.
     */
    public int getComicMtCount() {
        ComicMonthTicketDetail detail;
        if (preVoteInfo != null) {
            detail = preVoteInfo.getComicDetail();
            if (detail != null) {
                return detail.getMtCount();
            }
        }
        return 0;
    }

    /**
     * Falls back to 0 like the other counts when no info or detail is loaded.
     */
    public int getComicPrevMtCount() {
        ComicMonthTicketDetail detail;
        if (preVoteInfo != null) {
            detail = preVoteInfo.getComicDetail();
            if (detail != null) {
                return detail.getPrevMtCount();
            }
        }
        return 0;
    }

    /**
     * Returns a boxed Integer that is never null: 0 unless a detail is present.
     */
    public Integer getComicRankBottomMtCount() {
        ComicMonthTicketDetail detail;
        int i = 0;
        if (preVoteInfo != null) {
            detail = preVoteInfo.getComicDetail();
            if (detail != null) {
                i = detail.getRankBottomMtCount();
            }
        }
        return Integer.valueOf(i);
    }

    /**
     * getSelectedOptionIndex uses this to decide whether to start at index 0.
     */
    public int getMyMtCount() {
        UserAccount myAccount;
        if (preVoteInfo != null) {
            myAccount = preVoteInfo.getMyAccount();
            if (myAccount != null) {
                return myAccount.getMtCount();
            }
        }
        return 0;
    }

    /**
     * selectOption, getSelectedOptionIndex and isVoteEnabled all read the limit from here; it is 0
     * when nothing is loaded.
     */
    public int getCanVoteCount() {
        UserAccount myAccount;
        if (preVoteInfo != null) {
            myAccount = preVoteInfo.getMyAccount();
            if (myAccount != null) {
                return myAccount.getCanVoteCount();
            }
        }
        return 0;
    }

    /**
     * Ranks above 999 are capped in the text. For example, 1200 becomes "999+", 37 becomes "37",
     * and a missing detail gives "0". The rank is read a second time for the uncapped branch.
     */
    public String getRankText() {
        String rankText;
        ComicMonthTicketDetail detail;
        int rankNo = 0;
        if (preVoteInfo != null) {
            detail = preVoteInfo.getComicDetail();
            if (detail != null) {
                rankNo = detail.getRankNo();
            }
        }
        if (rankNo > 999) {
            rankText = "999+";
        } else {
            int currentRankNo = 0;
            if (preVoteInfo != null) {
                detail = preVoteInfo.getComicDetail();
                if (detail != null) {
                    currentRankNo = detail.getRankNo();
                }
            }
            rankText = String.valueOf(currentRankNo);
        }
        return rankText;
    }

    /**
     * Joins the ticket count, the piece count and the total votable count between fixed labels.
     * num is an Integer, so a missing account makes StringBuilder append the text "null" in each
     * slot. For example, counts 3, 7 and 4 appear in that order.
     */
    public String getMyTicketText() {
        StringBuilder sb = new StringBuilder();
        sb.append("我的：月票");
        Integer num = null;
        UserAccount myAccount;
        if (preVoteInfo != null) {
            myAccount = preVoteInfo.getMyAccount();
        } else {
            myAccount = null;
        }
        if (myAccount != null) {
            num = myAccount.getMtCount();
        }
        sb.append(num);
        sb.append("   月票碎片");
        num = null;
        if (preVoteInfo != null) {
            myAccount = preVoteInfo.getMyAccount();
        } else {
            myAccount = null;
        }
        if (myAccount != null) {
            num = myAccount.getMtPieceCount();
        }
        sb.append(num);
        sb.append("(共可投");
        num = null;
        if (preVoteInfo != null) {
            myAccount = preVoteInfo.getMyAccount();
            if (myAccount != null) {
                num = myAccount.getCanVoteCount();
            }
        }
        sb.append(num);
        sb.append("月票)");
        return sb.toString();
    }

    /**
     * Three-way result: null when no info or detail is loaded, so a caller that unboxes it must
     * check for null first.
     */
    public Boolean isComicForbidden() {
        ComicMonthTicketDetail detail;
        if (preVoteInfo != null) {
            detail = preVoteInfo.getComicDetail();
            if (detail != null) {
                return detail.isForbidden();
            }
        }
        return null;
    }

    /**
     * A rank of zero or below counts as out of rank. For example, rank 0 gives false and rank 12
     * gives true; a missing detail also gives false.
     */
    public boolean isInRank() {
        ComicMonthTicketDetail detail;
        boolean inRank = true;
        if (preVoteInfo != null) {
            detail = preVoteInfo.getComicDetail();
            if (detail != null) {
                if (detail.getRankNo() <= 0) {
                    inRank = false;
                }
                return inRank;
            }
        }
        return false;
    }

    /**
     * Returns the element at index 1 only when the list has at least two entries, and ""
     * otherwise. The list is fetched again before reading, and the element is cast to String, so a
     * non-String entry would throw ClassCastException.
     */
    public String getSecondDescription() {
        ComicMonthTicketDetail detail;
        int size;
        if (preVoteInfo != null) {
            detail = preVoteInfo.getComicDetail();
            if (detail != null) {
                List descriptions = detail.getDescriptions();
                if (descriptions != null) {
                    size = descriptions.size();
                    if (size > 1) {
                        ComicMonthTicketDetail comicDetail;
                        if (preVoteInfo != null) {
                            comicDetail = preVoteInfo.getComicDetail();
                            if (comicDetail != null) {
                                List currentDescriptions = comicDetail.getDescriptions();
                                if (currentDescriptions != null) {
                                    String description = (String) currentDescriptions.get(1);
                                    if (description != null) {
                                        return description;
                                    }
                                }
                            }
                        }
                        return "";
                    }
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Same pattern as getSecondDescription but for index 0: it needs at least one entry and
     * returns "" for a missing or empty list or a null element.
     */
    public String getFirstDescription() {
        ComicMonthTicketDetail detail;
        int size;
        if (preVoteInfo != null) {
            detail = preVoteInfo.getComicDetail();
            if (detail != null) {
                List descriptions = detail.getDescriptions();
                if (descriptions != null) {
                    size = descriptions.size();
                    if (size > 0) {
                        ComicMonthTicketDetail comicDetail;
                        if (preVoteInfo != null) {
                            comicDetail = preVoteInfo.getComicDetail();
                            if (comicDetail != null) {
                                List currentDescriptions = comicDetail.getDescriptions();
                                if (currentDescriptions != null) {
                                    String description = (String) currentDescriptions.get(0);
                                    if (description != null) {
                                        return description;
                                    }
                                }
                            }
                        }
                        return "";
                    }
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * True only after a fetch with data has succeeded; a later failed fetch keeps it true.
     */
    public final boolean hasPreVoteInfo() {
        return preVoteInfo != null;
    }

    /**
     * With no month tickets, the first option is chosen. Otherwise it returns the index of the
     * largest fixed option that fits the votable count. For example, a count of 7 skips 20,
     * accepts 5 and returns index 1, and a count of 25 returns index 2.
     */
    public int getSelectedOptionIndex() {
        if (getMyMtCount() == 0) {
            return 0;
        }
        // index of the first option from the transformed list that the user can still afford
        Iterator it = CollectionsKt.reversed(optionList).iterator();
        while (it.hasNext()) {
            int option = ((Number) it.next()).intValue();
            if (option <= getCanVoteCount()) {
                return optionList.indexOf(Integer.valueOf(option));
            }
        }
        // Reached only when even 1 exceeds the votable count, such as a count of 0 while
        // getMyMtCount is non-zero; the last fixed index is returned.
        return 2;
    }

    /**
     * Indices 0 to 2 map to 1, 5 and 20, and index 3 takes the votable count at the time of the
     * call, which is 0 if nothing is loaded. Any other index falls back to 1. For example,
     * selectOption(1) sets 5 and selectOption(7) sets 1.
     */
    public void selectOption(int index) {
        if (index == 0 || index == 1 || index == 2) {
            selectedVote = ((Number) optionList.get(index)).intValue();
        } else if (index == 3) {
            // the last option votes every ticket that is available
            selectedVote = getCanVoteCount();
        } else {
            selectedVote = minOption;
        }
    }

    public final int getSelectedVote() {
        return selectedVote;
    }

    /**
     * Disabled outright when a loaded account can vote 0 tickets. Otherwise it is enabled when the
     * selected amount does not exceed the votable count. For example, with 4 votable tickets,
     * selecting 5 disables it and selecting 1 enables it.
     */
    public boolean isVoteEnabled() {
        UserAccount myAccount;
        if (preVoteInfo != null) {
            myAccount = preVoteInfo.getMyAccount();
            if (myAccount != null && myAccount.getCanVoteCount() == 0) {
                return false;
            }
        }
        int currentSelectVote = selectedVote;
        if (preVoteInfo != null) {
            myAccount = preVoteInfo.getMyAccount();
        } else {
            myAccount = null;
        }
        int canVoteCount;
        if (myAccount != null) {
            canVoteCount = myAccount.getCanVoteCount();
        } else {
            canVoteCount = 0;
        }
        if (currentSelectVote <= canVoteCount) {
            return true;
        }
        return false;
    }

    /**
     * The button text follows isVoteEnabled. The second text is shown whenever voting is disabled,
     * whether the account has no votable tickets or the selected amount is too high.
     */
    public String getVoteButtonText() {
        if (isVoteEnabled()) {
            return "投月票";
        }
        return "月票不足，去购买";
    }

    /**
     * Returns the fixed amount 1 that selectOption maps to index 0.
     */
    public final int getMinOption() {
        return this.minOption;
    }

    /**
     * Returns the fixed amount 5 that selectOption maps to index 1.
     */
    public final int getMidOption() {
        return this.midOption;
    }

    /**
     * Returns the fixed amount 20 that selectOption maps to index 2.
     */
    public final int getMaxOption() {
        return this.maxOption;
    }
}
