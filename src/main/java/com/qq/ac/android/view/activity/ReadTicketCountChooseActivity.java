/*
 * Screen where the user confirms buying read tickets for a comic, either paying from the account
 * balance or recharging first when the balance is short. onNewCreate reads the intent extras,
 * creates the presenter and asks it for the purchase-intercept data. The presenter answers through
 * the IReadTicket callbacks; showDownloadIntercept stores the data in interceptInfo and fills the
 * views. The confirm button either buys directly or starts a recharge. After a successful recharge
 * the account is reloaded, and showTicketAccount buys only when coins plus read points cover the
 * amount. A purchase-success broadcast closes the screen; its receiver is registered in
 * onNewCreate and unregistered in onDestroy.
 */
package com.qq.ac.android.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.MidasPayResponse;
import com.qq.ac.android.bean.ReadTicketBuyIntercept;
import com.qq.ac.android.bean.UserAccountInfo;
import com.qq.ac.android.bean.httpresponse.DownloadBuyInterceptInfo;
import com.qq.ac.android.core.callback.IPayCallback;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.midas.MidasPresenter;
import com.qq.ac.android.presenter.ReadTicketPresenter;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.interfacev.IReadTicket;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.qq.ac.android.view.themeview.ThemeIcon;

/**
 * 选择阅读券 界面
 */
public class ReadTicketCountChooseActivity extends BaseActionBarActivity implements View.OnClickListener, IReadTicket, IPayCallback {

    public LinearLayout backButton;
    public ThemeIcon backIcon;
    public LinearLayout questionButton;
    public ThemeIcon questionIcon;
    public TextView balanceView;
    public ThemeButton2 editTicketCountButton;
    public TextView useDqCountView;
    public TextView sureButton;
    public RelativeLayout discountLayout;
    public ImageView discountBgView;
    public TextView discountCountView;
    public View discountContainer;
    public TextView priceView;
    public TextView discountMsgView;
    public View loadingView;
    public LinearLayout loadingBackButton;
    public View errorView;
    public View retryButton;
    public TextView netDetectView;
    public View payLoadingView;

    /**
     * Created in onNewCreate after initView, so initView cannot use it; every later load and
     * purchase request goes through it.
     */
    public ReadTicketPresenter presenter;
    /**
     * When true, the next onResume clears it and reloads the account through startRecharge. It is
     * cleared before the call, so a later resume does not repeat the reload.
     */
    public boolean pendingRefresh = false;

    /**
     * Null until showDownloadIntercept runs; until then the confirm button does nothing after its
     * network check.
     */
    public DownloadBuyInterceptInfo interceptInfo;
    public String comicId;
    /**
     * Entry-point code from the intent, defaulting to 8; it picks the recharge source tag only
     * when buySource is blank.
     */
    public int payFrom;
    public String buySource;
    /**
     * Ticket count shown on the count button and sent with every intercept load and purchase; 0
     * when the extra is absent.
     */
    public int notEnoughCount;
    /**
     * Only read to show the limited-free download tip when it is positive.
     */
    public int freeLimitCount;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_readticketcountchoose);
        initView();
        presenter = new ReadTicketPresenter(this);
        // The loading view stays up until the presenter calls showDownloadIntercept or
        // hideTicketLoading.
        showLoading();
        presenter.loadBuyIntercept(comicId, notEnoughCount);

        BroadcastManager.registerReadTicketPurchaseSuccess(purchaseReceiver);
    }

    public final void initView() {
        comicId = getIntent().getStringExtra("STR_MSG_COMIC_ID");
        getIntent().getStringExtra("STR_MSG_CHAPTER_ID");
        payFrom = getIntent().getIntExtra("DQ_PAY_FROM", 8);
        buySource = getIntent().getStringExtra("STR_MSG_BUY_SOURCE");
        notEnoughCount = getIntent().getIntExtra("not_enough_count", 0);
        freeLimitCount = getIntent().getIntExtra("FREE_LIMIT_COUNT", 0);
        if (freeLimitCount > 0) {
            ToastHelper.showAlertRes(this, R.string.limit_free_download_tip);
        }

        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        backIcon = (ThemeIcon) findViewById(R.id.iv_back);
        backIcon.setIconType(5);
        questionButton = (LinearLayout) findViewById(R.id.btn_actionbar_question);
        questionIcon = (ThemeIcon) findViewById(R.id.iv_question);
        questionIcon.setIconType(5);
        balanceView = (TextView) findViewById(R.id.balance);
        editTicketCountButton = (ThemeButton2) findViewById(R.id.edit_ticket_count);
        useDqCountView = (TextView) findViewById(R.id.use_dq_count);
        sureButton = (TextView) findViewById(R.id.sure);
        discountLayout = (RelativeLayout) findViewById(R.id.rel_discount);
        discountBgView = (ImageView) findViewById(R.id.discount_bg);
        discountCountView = (TextView) findViewById(R.id.discount_count);
        discountContainer = findViewById(R.id.layout_discount);
        priceView = (TextView) findViewById(R.id.price);
        discountMsgView = (TextView) findViewById(R.id.discount_msg);
        loadingView = findViewById(R.id.placeholder_loading);
        loadingBackButton = (LinearLayout) findViewById(R.id.loading_btn_back);
        // Hidden, so no back control shows inside the loading placeholder itself.
        loadingBackButton.setVisibility(View.GONE);
        errorView = findViewById(R.id.placeholder_error);
        ImageView errorBackButton = (ImageView) findViewById(R.id.iv_error_back);
        retryButton = findViewById(R.id.retry_button);
        netDetectView = (TextView) findViewById(R.id.test_netdetect);
        payLoadingView = findViewById(R.id.pay_loading);

        // Only these five views use this activity as click listener; onClick switches on their
        // ids.
        backButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        netDetectView.setOnClickListener(this);
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public final void showError() {
        errorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showDownloadIntercept(DownloadBuyInterceptInfo interceptInfo) {
        // Hiding the error first lets a successful retry clear an earlier failure. The intent's
        // comic id is set on the data before refreshViews reads it.
        hideError();
        hideLoading();
        this.interceptInfo = interceptInfo;
        this.interceptInfo.setComicId(comicId);
        refreshViews();
    }

    @Override
    public void showTicketDialog(int number, ReadTicketBuyIntercept.TicketInfo discountInfo,
                                 DialogInterface.OnDismissListener onDismissListener){
        // do nothing
    }

    @Override
    public void onTicketCountChanged(int count) {

    }

    @Override
    public void showBuyIntercept(ReadTicketBuyIntercept purchaseIntercept){
        // do nothing
    }

    @Override
    public void showTicketError() {
        // Each failure path ends the pay spinner before showing its feedback.
        payLoadingView.setVisibility(View.GONE);
        DialogHelper.showCouponDeliveringDialog(this);
    }

    @Override
    public void showTicketEmpty() {
        payLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showTicketAccount(UserAccountInfo accountInfo, int ticketNum) {
        // Coins and read points are summed against ticketNum. For example, 30 coins plus 20 read
        // points against 45 gives 50 ≥ 45, so the purchase is sent with the spinner still showing.
        // A total of 40 against 45 instead hides the spinner and shows the delivering dialog.
        if (accountInfo.getCoinAmt() + accountInfo.getReadPointAmt() >= ticketNum) {
            buyTicket(accountInfo);
        } else {
            payLoadingView.setVisibility(View.GONE);
            DialogHelper.showCouponDeliveringDialog(this);
        }
    }

    @Override
    public void showTicketMessage(int code, String msg) {
        // Codes -1104 and -1106 show the server message, or 购买失败 when it is blank; any other code
        // shows the generic network error.
        payLoadingView.setVisibility(View.GONE);
        if (code == -1104) {
            ToastHelper.showToast(this, StringUtil.isBlank(msg) ? "购买失败" : msg);
        } else if (code == -1106) {
            ToastHelper.showToast(this, StringUtil.isBlank(msg) ? "购买失败" : msg);
        } else {
            ToastHelper.showAlertRes(this, R.string.net_error);
        }
    }

    public final void refreshViews() {
        // The count label is notEnoughCount plus 张, so 3 gives 3张. For the amount due, a payDq of
        // 100 with enough balance gives 需支付：100; when the balance is short, the getPayRmb text is
        // appended right after the number.
        editTicketCountButton.setText(notEnoughCount + "张");
        if (TextUtils.isEmpty(interceptInfo.getDiscountText())) {
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            discountBgView.setImageResource(R.drawable.coll_gift_bg);
            discountCountView.setText(interceptInfo.getDiscountText());
        }
        balanceView.setText("账户余额：" + interceptInfo.getDqCount() + "点券 + " + interceptInfo.getYdCount() + "阅点");
        String useDqCount = "需支付：" + interceptInfo.getPayDq() + (interceptInfo.isEnough() ? "" : interceptInfo.getPayRmb());
        if (TextUtils.isEmpty(interceptInfo.getTips())) {
            discountContainer.setVisibility(View.GONE);
        } else {
            discountContainer.setVisibility(View.VISIBLE);
            // OR-ing keeps the paint's other flags set while adding strike-through to the list
            // price.
            priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
            priceView.setText(interceptInfo.getPrice());
            discountMsgView.setText(interceptInfo.getTips());
        }
        useDqCountView.setText(useDqCount);
        // The button text follows isEnough, the same test the confirm handler branches on: direct
        // purchase when true, recharge otherwise.
        sureButton.setText(interceptInfo.isEnough() ? "确认购买" : "充值并购买");
    }

    public final void hideError() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_back:
                // In night theme the keyboard is hidden first and finish runs 200 ms later through
                // the count button's handler. In other themes the screen finishes at once.
                if (ThemeManager.INSTANCE.isNightTheme()) {
                    hideInputKeyBoard(editTicketCountButton);
                    editTicketCountButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                } else {
                    finish();
                }
                break;
            case R.id.btn_actionbar_question:
                // Help page URL and title come from cached values and are passed on exactly as
                // returned.
                String url = CacheFacade.getCacheValue("TOOL_URL");
                String title = CacheFacade.getCacheValue("TOOL_TITLE");
                UIHelper.openWebPageHideShare(this, url, title, true);
                break;
            case R.id.retry_button:
                // Retry repeats the first load with the same comic id and count without showing
                // the loading view again; the error view stays until a success hides it.
                presenter.loadBuyIntercept(comicId, notEnoughCount);
                break;
            case R.id.test_netdetect:
                UIHelper.startActivityClass(this, NetDetectActivity.class);
                break;
            case R.id.sure:
                // The network is checked first, so offline taps never reach the presenter or the
                // recharge flow.
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showCurrentAlertRes(R.string.no_network_please_check);
                    return;
                }
                if (interceptInfo != null) {
                    if (interceptInfo.isEnough()) {
                        payLoadingView.setVisibility(View.VISIBLE);
                        // Sends the fixed string "2", the count and the discount converted to a
                        // string; a discount of 5 becomes "5".
                        presenter.buyTicket(comicId, "2", notEnoughCount, interceptInfo.getDiscount() + "");
                    } else {
                        // A non-blank buySource is passed through as the recharge source.
                        // Otherwise payFrom picks a fixed tag: 3 or 9 comic detail, 4 or 5 comic
                        // view, 2 user center, 6 comic download. Any other value, including the
                        // default 8, gives app_other.
                        if (StringUtil.isBlank(buySource)) {
                            if (payFrom == 3 || payFrom == 9) {
                                MidasPresenter.getInstance(this).recharge(ReadTicketCountChooseActivity.this, this, interceptInfo.getRechargeCoin() + "", "false", null, "app_comic_detail");
                            } else if (payFrom == 4 || payFrom == 5) {
                                MidasPresenter.getInstance(this).recharge(ReadTicketCountChooseActivity.this, this, interceptInfo.getRechargeCoin() + "", "false", null, "app_comic_view");
                            } else if (payFrom == 2) {
                                MidasPresenter.getInstance(this).recharge(ReadTicketCountChooseActivity.this, this, interceptInfo.getRechargeCoin() + "", "false", null, "app_user_center");
                            } else if (payFrom == 6) {
                                MidasPresenter.getInstance(this).recharge(ReadTicketCountChooseActivity.this, this, interceptInfo.getRechargeCoin() + "", "false", null, "app_comic_download");
                            } else {
                                MidasPresenter.getInstance(this).recharge(ReadTicketCountChooseActivity.this, this, interceptInfo.getRechargeCoin() + "", "false", null, "app_other");
                            }
                        } else {
                            MidasPresenter.getInstance(this).recharge(ReadTicketCountChooseActivity.this, this, interceptInfo.getRechargeCoin() + "", "false", buySource, null);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the same purchase request as the confirm button's enough-balance branch, with the same
     * string "2", count and discount.
     */
    public final void buyTicket(UserAccountInfo accountInfo) {
        presenter.buyTicket(comicId, "2", notEnoughCount, interceptInfo.getDiscount() + "");
    }

    @Override
    public void onPaySuccess(MidasPayResponse response) {
        // Only result code 0 reloads the account; any other code leaves the screen unchanged.
        if (response.resultCode == 0) {
            startRecharge();
        }
    }

    @Override
    public void onPayCancel() {
        UIHelper.openLogin(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            startRecharge();
        }
    }

    public final void startRecharge() {
        // The spinner shown here is hidden by showTicketError, showTicketEmpty, showTicketMessage
        // or the short-balance branch of showTicketAccount.
        payLoadingView.setVisibility(View.VISIBLE);
        // 重新拉取账户信息，余额足够时再购买
        presenter.loadAccountInfo(interceptInfo.getRechargeCoin());

    }

    @Override
    public void hideTicketLoading() {
        // Replaces the loading view with the error view, from which the retry button reloads.
        hideLoading();
        showError();
    }

    @Override
    public void setTicketEnabled(boolean enabled) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onNewCreate, so the receiver does not outlive the
        // activity.
        BroadcastManager.unregisterReceiver(this, purchaseReceiver);
    }

    /**
     * Finishes the screen when the purchase-success action arrives. A null action throws inside
     * the try and is only logged.
     */
    public BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.qq.ac.intent.action.READRICKET_PURCHASE_SUCCESS")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public String getReportPageId() {
        // Page id returned for reporting this screen.
        return "ReadTicketChoosePage";
    }
}
