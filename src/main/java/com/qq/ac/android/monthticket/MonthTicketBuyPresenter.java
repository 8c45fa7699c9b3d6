/*
 * Holds the user's month ticket and coupon balances plus the ticket menu for a buy screen, and
 * answers the view's index-based questions about that menu. loadInfo fetches balances and menu
 * through MonthTicketModel on the IO thread and writes the fields on the main looper before
 * notifying the view. pay buys the menu entry at an index and refreshes the three balances from
 * the returned account. Each per-index getter checks only the upper bound against the current list
 * and returns null, 0, an empty string or false past it. The two post methods broadcast a purchase
 * outcome on RxBus.
 */
package com.qq.ac.android.monthticket;

import com.qq.ac.android.bean.ComicMonthTicketPreBuyMenuCell;
import com.qq.ac.android.bean.UserAccount;
import com.qq.ac.android.bean.httpresponse.GetMonthTicketInfoResponse;
import com.qq.ac.android.bean.httpresponse.MonthTicketBuyResponse;
import com.qq.ac.android.library.common.hybride.base.HybrideRxEvent;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public final class MonthTicketBuyPresenter extends BasePresenter
        implements IMonthTicketBuyContract.IMonthTicketBuyPresenter {
    /**
     * Month ticket balance, replaced by loadInfo and by a pay response that carries an account.
     */
    public int mtCount;
    /**
     * Tickets the user can vote with right now; findMenuIndex subtracts this from the requested
     * count.
     */
    public int canVoteCount;
    /**
     * Coupon balance that canAfford and getSelectPriceDiff compare against an entry's pay price.
     */
    public int dqCount;
    /**
     * Menu position chosen by the view; only getSelectPriceDiff reads it, and setSelectIndex does
     * no range check.
     */
    public int selectIndex;
    public IMonthTicketBuyContract.IMonthTicketBuyView view;
    public MonthTicketModel model;
    /**
     * Menu from the last successful load, replaced as a whole; it starts empty and loadInfo swaps
     * in an empty list for a missing one, so it is not null.
     */
    public ArrayList<ComicMonthTicketPreBuyMenuCell> ticketInfoList;


    public MonthTicketBuyPresenter(IMonthTicketBuyContract.IMonthTicketBuyView view) {
        super();
        this.view = view;
        model = new MonthTicketModel();
        ticketInfoList = new ArrayList();
    }

    @Override
    public ComicMonthTicketPreBuyMenuCell getMenuCell(int index) {
        if (index >= ticketInfoList.size()) {
            return null;
        }
        return ticketInfoList.get(index);
    }

    @Override
    public int getMenuCount() {
        return ticketInfoList.size();
    }

    @Override
    public int getMonthTicketCount() {
        return mtCount;
    }

    @Override
    public int getCouponCount() {
        return dqCount;
    }

    public int getCanVoteCount() {
        return canVoteCount;
    }

    // Picks the first menu entry whose ticket count covers what is still missing;
    // falls back to the second-to-last entry, or the first when the menu holds only one.
    public int findMenuIndex(int monthTicketCount) {
        // Example: asking for 10 with canVoteCount 3 needs 7; with entries of 1, 5, 10 and 50
        // tickets the loop returns index 2. If no entry reaches 7, or the need is exactly 0, the
        // result is size minus 2, here 2. A negative need matches the first entry whose count is
        // at least that negative number.
        int needMonthTicketCount = monthTicketCount - getCanVoteCount();
        // An empty menu gives 0, which the index getters then treat as out of range.
        if (ticketInfoList.size() == 0) {
            return 0;
        }
        if (needMonthTicketCount == 0) {
            return Math.max(0, ticketInfoList.size() - 2);
        }
        for (ComicMonthTicketPreBuyMenuCell comicMonthTicketPreBuyMenuCell : ticketInfoList) {
            if (comicMonthTicketPreBuyMenuCell.getMtCount() >= needMonthTicketCount) {
                return ticketInfoList.indexOf(comicMonthTicketPreBuyMenuCell);
            }
        }
        return Math.max(0, ticketInfoList.size() - 2);
    }

    public final int getSelectIndex() {
        return selectIndex;
    }

    public final void setSelectIndex(int index) {
        selectIndex = index;
    }

    @Override
    public boolean canAfford(int index) {
        if (ticketInfoList.size() <= index) {
            return false;
        }
        // Affordability depends on coupons alone: dqCount 60 against a pay price of 50 is true,
        // against 80 false.
        return dqCount >= ticketInfoList.get(index).getPayPrice();
    }

    public int getItemMtCount(int index) {
        if (index >= ticketInfoList.size()) {
            return 0;
        }
        return ticketInfoList.get(index).getMtCount();
    }

    public int getItemDiscountPrice(int index) {
        if (index >= ticketInfoList.size()) {
            return 0;
        }
        return ticketInfoList.get(index).getDiscountPrice();
    }

    public String getItemTitle(int index) {
        if (index >= ticketInfoList.size()) {
            return "";
        }
        return ticketInfoList.get(index).getTitle();
    }

    public boolean hasDiscount(int index) {
        if (index >= ticketInfoList.size()) {
            return false;
        }
        // Equal discount and original prices count as no discount; only a strictly lower discount
        // price returns true.
        return ticketInfoList.get(index).getDiscountPrice() < ticketInfoList.get(index).getOriginalPrice();
    }

    public int getItemOriginalPrice(int index) {
        if (index >= ticketInfoList.size()) {
            return 0;
        }
        return ticketInfoList.get(index).getOriginalPrice();
    }

    public final int getSelectPriceDiff() {
        // A selection at or past the end of the menu gives 0 instead of throwing.
        if (ticketInfoList.size() != 0 && ticketInfoList.size() > selectIndex) {
            ComicMonthTicketPreBuyMenuCell monthTicketPreBuyMenuCell =
                    ticketInfoList.get(selectIndex);
            // A positive result is the shortfall, e.g. pay price 100 with 30 coupons gives 70;
            // zero or below means the coupons cover the entry.
            return monthTicketPreBuyMenuCell.getPayPrice() - getCouponCount();
        }
        return 0;
    }

    @Override
    public void loadInfo() {
        // The request runs on the IO thread and this callback on the main looper, so the balance
        // fields are written on the main thread; the subscription is handed to addSubscribes.
        Subscription subscription = model.getMonthTicketInfo().subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<GetMonthTicketInfoResponse>() {
            @Override
            public final void call(GetMonthTicketInfoResponse getMonthTicketInfoResponse) {
                // A null response is reported as a load error with no message.
                if (getMonthTicketInfoResponse == null) {
                    view.onLoadError(null);
                } else if (getMonthTicketInfoResponse.getErrorCode() == -1003
                        || getMonthTicketInfoResponse.isLoginStateExpired()) {
                    // login is no longer valid
                    view.onReset();
                    view.onLoadError(getMonthTicketInfoResponse.msg);
                } else if (getMonthTicketInfoResponse.isSuccess()) {
                    // Balances and menu are all replaced before getMonthTicketInfoSuccess, so the
                    // view reads the new values together.
                    mtCount = getMonthTicketInfoResponse.getMTCount();
                    canVoteCount = getMonthTicketInfoResponse.getCanVoteCount();
                    dqCount = getMonthTicketInfoResponse.getDQCount();
                    ArrayList<ComicMonthTicketPreBuyMenuCell> list =
                            getMonthTicketInfoResponse.getTicketInfoList();
                    // A missing list becomes empty so the per-index getters always work on a list.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    ticketInfoList = list;
                    view.getMonthTicketInfoSuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                // Any error from the model, including its own IOException for a rejected response,
                // reaches the view as a load error without a message.
                view.onLoadError(null);
            }
        });
        addSubscribes(subscription);
    }

    @Override
    public void pay(int index, final String action) {
        // An index past the end of the menu is ignored and the view gets no callback.
        if (ticketInfoList.size() <= index) {
            return;
        }
        // The purchase sends the entry's ticket count, not its price, with the caller's action
        // string as the source.
        Subscription subscription = model.buyMonthTicket(ticketInfoList.get(index).getMtCount(), action).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<MonthTicketBuyResponse>() {
            @Override
            public final void call(MonthTicketBuyResponse response) {
                int newMtCount;
                int newCanVoteCount;
                int newDqCount;

                // Without an account the server message goes to onNetworkError; with one, all
                // three balances are overwritten from it before onBuyResult, each falling back to
                // 0 if the account read back is null.
                if (response.getUserAccount() != null) {
                    MonthTicketBuyPresenter monthTicketBuyPresenter = MonthTicketBuyPresenter.this;
                    UserAccount userAccount2 = response.getUserAccount();
                    if (userAccount2 != null) {
                        newMtCount = userAccount2.getMtCount();
                    } else {
                        newMtCount = 0;
                    }
                    monthTicketBuyPresenter.mtCount = newMtCount;
                    MonthTicketBuyPresenter monthTicketBuyPresenter2 = MonthTicketBuyPresenter.this;
                    UserAccount userAccount5 = response.getUserAccount();
                    if (userAccount5 != null) {
                        newCanVoteCount = userAccount5.getCanVoteCount();
                    } else {
                        newCanVoteCount = 0;
                    }
                    monthTicketBuyPresenter2.canVoteCount = newCanVoteCount;
                    MonthTicketBuyPresenter monthTicketBuyPresenter3 = MonthTicketBuyPresenter.this;
                    UserAccount userAccount6 = response.getUserAccount();
                    if (userAccount6 != null) {
                        newDqCount = userAccount6.getDQCount();
                    } else {
                        newDqCount = 0;
                    }

                    monthTicketBuyPresenter3.dqCount = newDqCount;
                    view.onBuyResult(response.msg);
                } else {
                    view.onNetworkError(response.msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                // Failures, including the model turning an unsuccessful response into an error,
                // are reported with no message.
                view.onNetworkError(null);
            }
        });
        addSubscribes(subscription);
    }

    public final void postBuySuccessEvent() {
        // Both events use the same type and RxBus code 63 and differ only in their result, so
        // subscribers tell success from failure by that field.
        HybrideRxEvent event = new HybrideRxEvent(HybrideRxEvent.Type.COMIC_MONTH_TICKET_BUY, HybrideRxEvent.Result.SUCCESS, null, 4, null);
        RxBus.getInstance().post(63, event);
    }

    public final void postBuyFailEvent() {
        HybrideRxEvent event = new HybrideRxEvent(HybrideRxEvent.Type.COMIC_MONTH_TICKET_BUY, HybrideRxEvent.Result.FAIL, null, 4, null);
        RxBus.getInstance().post(63, event);
    }
}
