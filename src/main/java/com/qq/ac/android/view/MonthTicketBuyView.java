/*
 * Purchase panel for month tickets paid in coupons, shown inside a dialog whose presenter is
 * supplied through setDialogPresent. MonthTicketBuyPresenter owns the menu data, the selected
 * index and the payment call, and reports back through the IMonthTicketBuyView callbacks. The flow
 * starts with loadData; getMonthTicketInfoSuccess then fills the four item views. Item clicks go
 * through setSelect, and the confirm button either pays or sends the user to top up. onBuyResult,
 * onLoadError and onNetworkError handle the outcome, and every call on the possibly absent dialog
 * presenter is null-checked.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.monthticket.IMonthTicketBuyContract;
import com.qq.ac.android.monthticket.IMonthTicketDialogContract;
import com.qq.ac.android.monthticket.MonthTicketBuyPresenter;
import com.qq.ac.android.view.fragment.dialog.MonthTicketVoteDialog;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.view.uistandard.text.T15TextView;

import java.util.Arrays;

import org.json.JSONObject;

public final class MonthTicketBuyView extends RelativeLayout implements IMonthTicketBuyContract.IMonthTicketBuyView, View.OnClickListener {

    /**
     * Created in the field initializer with this view as its callback target, so it exists before
     * any constructor body runs.
     */
    public MonthTicketBuyPresenter presenter = new MonthTicketBuyPresenter(this);

    /**
     * Optional link to the hosting dialog. It is null until setDialogPresent is called, and dialog
     * updates are skipped while it is null.
     */
    public IMonthTicketDialogContract.IMonthTicketDialogPresenter dialogPresenter;
    /**
     * Set by loadData and cleared by the next successful load, so the initial selection is made at
     * most once per loadData(true) call.
     */
    public boolean needsInitialSelect;

    public View backView;

    public BuyMtItemView firstItemView;
    public BuyMtItemView secondItemView;
    public BuyMtItemView thirdItemView;
    public BuyMtItemView fourthItemView;
    public ThemeTextView realPayCountView;
    public ThemeTextView realMoneyCountView;
    public View discountLayout;
    public StrikethroughTextView originalPriceView;
    public ThemeTextView discountDescriptionView;
    public ThemeTextView accountMsgView;
    public T15TextView sureButton;

    /**
     * Inflates the buy layout into this view and routes clicks from the back view, the four items
     * and the confirm button to onClick. Each lookup is null-checked, so a layout lacking a view
     * simply leaves it unwired.
     */
    public MonthTicketBuyView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mt_buy, this);

        backView = findViewById(R.id.back);
        firstItemView = findViewById(R.id.buy_item_first);
        secondItemView = findViewById(R.id.buy_item_second);
        thirdItemView = findViewById(R.id.buy_item_third);
        fourthItemView = findViewById(R.id.buy_item_four);
        realPayCountView = findViewById(R.id.real_pay_count);
        realMoneyCountView = findViewById(R.id.real_money_count);
        discountLayout = findViewById(R.id.layout_discount);
        originalPriceView = findViewById(R.id.original_price);
        discountDescriptionView = findViewById(R.id.discount_description);
        accountMsgView = findViewById(R.id.account_msg);
        sureButton = findViewById(R.id.sure_btn);

        if (backView != null) {
            backView.setOnClickListener(this);
        }
        if (firstItemView != null) {
            firstItemView.setOnClickListener(this);
        }
        if (secondItemView != null) {
            secondItemView.setOnClickListener(this);
        }
        if (thirdItemView != null) {
            thirdItemView.setOnClickListener(this);
        }
        if (fourthItemView != null) {
            fourthItemView.setOnClickListener(this);
        }
        if (sureButton != null) {
            sureButton.setOnClickListener(this);
        }
    }

    /**
     * Button text depends on whether the balance covers the given menu index. It reads confirm
     * purchase when the balance is enough, and otherwise says the balance is short and a tap goes
     * to top up.
     */
    private void setBtMsg(final int index) {
        if (presenter.canAfford(index)) {
            if (sureButton != null) {
                sureButton.setText("确认购买");
            }
        } else {
            if (sureButton != null) {
                sureButton.setText("余额不足，点击去充值");
            }
        }
    }

    @Override
    public void onBuyResult(String content) {
        ToastHelper.showAlertWhenReady(content != null ? content : getContext().getResources().getString(R.string.buy_month_ticket_success));
        if (dialogPresenter != null) {
            dialogPresenter.show2();
        }
        if (dialogPresenter != null) {
            dialogPresenter.updateCounts(MonthTicketVoteDialog.Companion.getSTEP_CANCEL(),
                    MonthTicketVoteDialog.Companion.getSTEP_BUY(),
                    presenter.getItemMtCount(presenter.getSelectIndex()));
        }
        presenter.postBuySuccessEvent();
        if (dialogPresenter != null) {
            dialogPresenter.reset();
        }
    }

    public final void loadData(boolean hasOnlyTicketType) {
        // Remembered until data arrives. getMonthTicketInfoSuccess then preselects the item
        // matching the dialog's ticket count.
        needsInitialSelect = hasOnlyTicketType;
        if (dialogPresenter != null) {
            // Loading is shown before the request starts; the success and error callbacks call
            // show2 afterwards.
            dialogPresenter.showLoading();
        }
        presenter.loadInfo();
    }

    public final void release() {
        presenter.unSubscribe();
    }

    /**
     * Builds the click report JSON. comic_id comes from the dialog's getVoteText, num is the
     * selected item's ticket count, and refer comes from getPageName. Missing values become empty
     * strings, and any exception yields an empty string instead of JSON. With no dialog presenter,
     * comic_id and refer are both empty.
     */
    public final String getExtInfoForClick() {
        try {
            JSONObject json = new JSONObject();
            String comicId = dialogPresenter != null ? dialogPresenter.getVoteText() : null;
            json.put("comic_id", comicId != null ? comicId : "");
            json.put("num", presenter.getItemMtCount(presenter.getSelectIndex()));
            String refer = dialogPresenter != null ? dialogPresenter.getPageName() : null;
            json.put("refer", refer != null ? refer : "");
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same as getExtInfoForClick but without num, for the page-load report.
     */
    public final String getExtInfoForPageLoad() {
        try {
            JSONObject json = new JSONObject();
            String comicId = dialogPresenter != null ? dialogPresenter.getVoteText() : null;
            json.put("comic_id", comicId != null ? comicId : "");
            String refer = dialogPresenter != null ? dialogPresenter.getPageName() : null;
            json.put("refer", refer != null ? refer : "");
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void getMonthTicketInfoSuccess() {
        if (dialogPresenter != null) {
            dialogPresenter.show2();
        }
        if (dialogPresenter != null) {
            dialogPresenter.setProgressVisible(false);
        }

        // Fills at most four items: menus past index 3 are ignored. With fewer menus, the
        // remaining item views keep whatever they showed before; for example, 3 menus fill the
        // first three items and leave the fourth untouched.
        for (int i = 0; i <= 3 && i < presenter.getMenuCount(); i++) {
            switch (i) {
                case 0:
                    if (firstItemView != null) {
                        firstItemView.setMsg(presenter.getItemMtCount(i), presenter.getItemTitle(i));
                    }
                    break;
                case 1:
                    if (secondItemView != null) {
                        secondItemView.setMsg(presenter.getItemMtCount(i), presenter.getItemTitle(i));
                    }
                    break;
                case 2:
                    if (thirdItemView != null) {
                        thirdItemView.setMsg(presenter.getItemMtCount(i), presenter.getItemTitle(i));
                    }
                    break;
                case 3:
                    if (fourthItemView != null) {
                        fourthItemView.setMsg(presenter.getItemMtCount(i), presenter.getItemTitle(i));
                    }
                    break;
                default:
                    break;
            }
        }

        if (accountMsgView != null) {
            // Shows the coupon balance after a label reading 'mine: coupons'.
            accountMsgView.setText("我的：点券" + presenter.getCouponCount());
        }

        // Runs once per loadData(true). It selects the menu found for the dialog's ticket count,
        // or for 0 when there is no dialog.
        if (needsInitialSelect) {
            needsInitialSelect = false;
            setSelect(presenter.findMenuIndex(dialogPresenter != null ? dialogPresenter.getTicketCount() : 0));
        }

        // Refreshes the button for the current selection, which is the presenter's existing index
        // when no initial select ran.
        setBtMsg(presenter.getSelectIndex());
    }

    public final int getSelectedBuyPrice() {
        return presenter.getSelectPriceDiff();
    }

    @Override
    public void onLoadError(String msg) {
        // Unlike onNetworkError, a load error posts no buy-failure event.
        ToastHelper.showAlertWhenReady(msg != null ? msg : getContext().getResources().getString(R.string.net_error));
        if (dialogPresenter != null) {
            dialogPresenter.show2();
        }
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which matches no branch, so nothing happens. The null check
        // also guards each unboxing comparison.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId != null && viewId == R.id.back) {
            if (dialogPresenter != null) {
                // Back only disables the dialog's button; this view closes and resets nothing
                // itself.
                dialogPresenter.setButtonEnabled(false);
            }
        } else if (viewId != null && viewId == R.id.buy_item_first) {
            setSelect(0);
        } else if (viewId != null && viewId == R.id.buy_item_second) {
            setSelect(1);
        } else if (viewId != null && viewId == R.id.buy_item_third) {
            setSelect(2);
        } else if (viewId != null && viewId == R.id.buy_item_four) {
            setSelect(3);
        } else if (viewId != null && viewId == R.id.sure_btn) {
            // Network is checked before anything else. Without a network the user is warned and no
            // state changes.
            NetWorkManager manager = NetWorkManager.getInstance();
            if (!manager.isNetworkAvailable()) {
                ToastHelper.showCurrentWarningRes(R.string.no_network_please_check);
                return;
            }

            // If the balance is enough, loading is shown and pay runs with the selected index and
            // an empty second argument. Otherwise the dialog receives the pay and buy steps with
            // the selected count and is dismissed through dismiss2.
            if (presenter.canAfford(presenter.getSelectIndex())) {
                if (dialogPresenter != null) {
                    dialogPresenter.showLoading();
                }
                presenter.pay(presenter.getSelectIndex(), "");
            } else {
                if (dialogPresenter != null) {
                    dialogPresenter.updateCounts(MonthTicketVoteDialog.Companion.getSTEP_PAY(),
                            MonthTicketVoteDialog.Companion.getSTEP_BUY(),
                            presenter.getItemMtCount(presenter.getSelectIndex()));
                }
                if (dialogPresenter != null) {
                    dialogPresenter.dismiss2();
                }
            }
        }
    }

    public final void setDialogPresent(IMonthTicketDialogContract.IMonthTicketDialogPresenter dialogPresent) {
        dialogPresenter = dialogPresent;
    }

    /**
     * Stores the selection in the presenter first, then highlights the matching item; an index
     * outside 0 to 3 highlights none. With a discount, the pay figure is the discount price and
     * the original price is shown beside it. Otherwise the pay figure is the original price and
     * the discount block is hidden.
     */
    public final void setSelect(final int index) {
        presenter.setSelectIndex(index);

        if (firstItemView != null) {
            firstItemView.setSelect(index == 0);
        }
        if (secondItemView != null) {
            secondItemView.setSelect(index == 1);
        }
        if (thirdItemView != null) {
            thirdItemView.setSelect(index == 2);
        }
        if (fourthItemView != null) {
            fourthItemView.setSelect(index == 3);
        }

        int count = 0;
        if (presenter.hasDiscount(index)) {
            if (discountLayout != null) {
                discountLayout.setVisibility(View.VISIBLE);
            }
            count = presenter.getItemDiscountPrice(index);
            if (originalPriceView != null) {
                originalPriceView.setText(presenter.getItemOriginalPrice(index) + "点券");
            }
            if (discountDescriptionView != null) {
                // Example: an original price of 1000 and a discount price of 800 give a savings
                // text of 200 coupons.
                discountDescriptionView.setText("折后省" + (presenter.getItemOriginalPrice(index) - presenter.getItemDiscountPrice(index)) + "点券");
            }
        } else {
            if (discountLayout != null) {
                discountLayout.setVisibility(View.GONE);
            }
            count = presenter.getItemOriginalPrice(index);
        }
        if (realPayCountView != null) {
            realPayCountView.setText(count + "点券");
        }
        if (realMoneyCountView != null) {
            String format = "%.2f";
            // Coupons are shown as yuan by dividing by 100, to two decimals. A pay count of 800
            // gives (8.00元), and 15 gives (0.15元).
            Object[] args = new Object[]{(float) count / 100};
            String cost = String.format(format, Arrays.copyOf(args, args.length));
            realMoneyCountView.setText("(" + cost + "元)");
        }

        // The button is re-evaluated for the new selection, since affordability differs per item.
        setBtMsg(index);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void onNetworkError(String msg) {
        ToastHelper.showAlertWhenReady(msg != null ? msg : getContext().getResources().getString(R.string.net_error));
        if (dialogPresenter != null) {
            dialogPresenter.show2();
        }
        presenter.postBuyFailEvent();
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    public MonthTicketBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mt_buy, this);

        backView = findViewById(R.id.back);
        firstItemView = findViewById(R.id.buy_item_first);
        secondItemView = findViewById(R.id.buy_item_second);
        thirdItemView = findViewById(R.id.buy_item_third);
        fourthItemView = findViewById(R.id.buy_item_four);
        realPayCountView = findViewById(R.id.real_pay_count);
        realMoneyCountView = findViewById(R.id.real_money_count);
        discountLayout = findViewById(R.id.layout_discount);
        originalPriceView = findViewById(R.id.original_price);
        discountDescriptionView = findViewById(R.id.discount_description);
        accountMsgView = findViewById(R.id.account_msg);
        sureButton = findViewById(R.id.sure_btn);

        if (backView != null) {
            backView.setOnClickListener(this);
        }
        if (firstItemView != null) {
            firstItemView.setOnClickListener(this);
        }
        if (secondItemView != null) {
            secondItemView.setOnClickListener(this);
        }
        if (thirdItemView != null) {
            thirdItemView.setOnClickListener(this);
        }
        if (fourthItemView != null) {
            fourthItemView.setOnClickListener(this);
        }
        if (sureButton != null) {
            sureButton.setOnClickListener(this);
        }
    }
}
