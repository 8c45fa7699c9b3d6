/*
 * Shows a dialog for buying a reading ticket and sends the confirm tap either to a direct purchase
 * or to a recharge first. The constructor stores the ticket, scene and callback references, then
 * builds the views and fills them from ticketInfo; updateTicketInfo swaps the ticket and fills
 * them again. When the balance is enough, the presenter buys the ticket. Otherwise the user goes
 * to a first-recharge page or to Midas payment, and a successful payment makes the presenter
 * reload account info. Dismissing hides the loading view, disables the ticket view and passes this
 * dialog to the supplied dismiss listener.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.MidasPayResponse;
import com.qq.ac.android.bean.ReadTicketBuyIntercept;
import com.qq.ac.android.bean.UserAccountInfo;
import com.qq.ac.android.core.callback.IPayCallback;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.midas.MidasPresenter;
import com.qq.ac.android.presenter.ReadTicketPresenter;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.activity.ReadTicketSelectActivity;
import com.qq.ac.android.view.interfacev.IReadTicket;

/**
 * 购买阅读券Dialog
 */
public class ReadTicketPurchaseDialog extends BaseDialog implements View.OnClickListener, IPayCallback {
    /**
     * Every shown amount and every purchase argument comes from this object. It must be non-null
     * by the end of the constructor, because refreshContent reads its fields directly.
     */
    public ReadTicketBuyIntercept.TicketInfo ticketInfo;
    /**
     * The first-recharge route is offered only when this is true and the stored first-pay check
     * flag is still unset.
     */
    public boolean firstPay;//首充标志
    public String payPageId;
    public String comicId;
    public String chapterId;
    /**
     * Used only when payPageId is blank, to pick the Midas scene string in onClick.
     */
    public int payScene;
    public IReadTicket readTicketView;
    public DialogInterface.OnDismissListener dismissListener;
    public ReadTicketPresenter presenter;

    public TextView useDqCountView;
    public View discountLayout;
    public TextView priceView;
    public TextView discountMsgView;
    public TextView sureButton;
    public View cancelButton;
    public View payLoadingView;

    public ReadTicketPurchaseDialog(Activity context, ReadTicketBuyIntercept.TicketInfo ticketInfo, boolean firstPay,
                                    String payPageId, String comicId, String chapterId, int payScene, IReadTicket readTicketView,
                                    DialogInterface.OnDismissListener dismissListener, ReadTicketPresenter presenter) {
        // Every field is assigned before initView and refreshContent run, because both read
        // activity and ticketInfo.
        super(context);
        this.activity = context;
        this.ticketInfo = ticketInfo;
        this.firstPay = firstPay;
        this.payPageId = payPageId;
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.payScene = payScene;
        this.readTicketView = readTicketView;
        this.dismissListener = dismissListener;
        this.presenter = presenter;

        // 场景字符串，计算后未被使用
        String sceneStr = "";
        if (!StringUtil.isBlank(comicId) && !StringUtil.isBlank(chapterId)) {
            sceneStr = System.currentTimeMillis()/1000 + "_" + payScene + "_" + comicId + "_" + chapterId;
        } else if (!StringUtil.isBlank(comicId) && StringUtil.isBlank(chapterId)) {
            sceneStr = System.currentTimeMillis()/1000 + "_" + payScene + "_" + comicId;
        } else if (StringUtil.isBlank(comicId) && StringUtil.isBlank(chapterId)){
            sceneStr = System.currentTimeMillis() / 1000 + "_" + payScene;
        } else {
            sceneStr += System.currentTimeMillis() / 1000;
        }
        // initView must run before refreshContent, which writes into the views that initView looks
        // up.
        initView();
        refreshContent();
    };

    /**
     * 通知购买完成
     */
    public void notifyPurchased() {
        //加载账户信息
        presenter.loadAccountInfo(0);
    };

    public final void hidePayLoading() {
        payLoadingView.setVisibility(View.GONE);
    }

    public final void initView() {
        // The layout is inflated with no parent, and every findViewById below reads from this
        // view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_read_ticket_purchase, null);
        initDialog();
        useDqCountView = (TextView) contentView.findViewById(R.id.use_dq_count);
        discountLayout = contentView.findViewById(R.id.layout_discount);
        priceView = (TextView) contentView.findViewById(R.id.price);
        discountMsgView = (TextView) contentView.findViewById(R.id.discount_msg);
        sureButton = (TextView) contentView.findViewById(R.id.sure);
        cancelButton = contentView.findViewById(R.id.cancel);
        payLoadingView = contentView.findViewById(R.id.pay_loading);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Both flags are turned off here, so the cancel button, which calls dismiss, is the way
        // the user closes the dialog.
        setCanceledOnTouchOutsideFlag(false);
        setCancelableFlag(false);
        showContent(effectType);
    }

    public void updateTicketInfo(ReadTicketBuyIntercept.TicketInfo ticketInfo) {
        this.ticketInfo = ticketInfo;
        refreshContent();
    }

    public void refreshContent() {
        // payRmb is appended only when the balance is short, with no separator. For example, payDq
        // 30 with enough balance gives "需支付：30", while a short balance puts payRmb straight after
        // the 30.
        String dqCountStr = "需支付：" + ticketInfo.payDq + (ticketInfo.isEnough() ? "" : ticketInfo.payRmb);
        // With empty tips, the whole discount row is hidden and the price and tips views keep
        // their old text.
        if (TextUtils.isEmpty(ticketInfo.tips)) {
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            // OR-ing the strike-through flag keeps the paint's other flags, so the original price
            // shows crossed out beside the discount tips.
            priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceView.setText(ticketInfo.price);
            discountMsgView.setText(ticketInfo.tips);
        }
        useDqCountView.setText(dqCountStr);

        // The label follows the same three-way order as the branches in onClick: enough balance,
        // then unused first recharge, then plain recharge. Keep the two in step so the text
        // matches the action.
        if (ticketInfo.isEnough()) {
            sureButton.setText("确认购买");
        } else if (firstPay && !SharedPreferencesUtil.isCheckFirstPayState()) {
            sureButton.setText(getContext().getString(R.string.first_pay_tips));
        } else {
            sureButton.setText("充值并购买");
        }
    }

    public final void showPayLoading() {
        payLoadingView.setVisibility(View.VISIBLE);
    }

    public void purchaseTicket(UserAccountInfo userAccountInfo) {
        // Sends the same buy request as the confirm button, with ticket type and discount turned
        // into strings.
        presenter.buyTicket(comicId, ticketInfo.ticketType + "", ticketInfo.count,
                ticketInfo.discount + "");
    }

    @Override
    public void onPayCancel() {
        UIHelper.openLogin(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.sure:
                // With no network, a toast is shown, and break leaves the switch without starting
                // a purchase or payment.
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showCurrentAlertRes(R.string.no_network_please_check);
                    break;
                }
                // Enough balance buys at once, without showing the loading view.
                if (ticketInfo.isEnough()) {
                    presenter.buyTicket(comicId, ticketInfo.ticketType + "", ticketInfo.count,
                            ticketInfo.discount + "");
                } else if (firstPay && !SharedPreferencesUtil.isCheckFirstPayState()) {
                    //首充
                    SharedPreferencesUtil.setCheckFirstPayState(true);
                    // The first-pay flag is stored before this page opens, so this branch is taken
                    // only once. If the host is the select activity, its reloadPending and
                    // refreshPending flags are set.
                    if (activity instanceof ReadTicketSelectActivity) {
                        ((ReadTicketSelectActivity) activity).reloadPending = true;
                        ((ReadTicketSelectActivity) activity).refreshPending = true;
                    }
                    // Passes the comic and chapter ids and the ticket's rechargeCoin to the
                    // recharge page.
                    UIHelper.openDqPayWithMonkey(activity, true, true, comicId, chapterId, 11, ticketInfo.rechargeCoin);
                } else {
                    if (ticketInfo.isEnough()) {
                        showPayLoading();
                        presenter.buyTicket(comicId, ticketInfo.ticketType + "", ticketInfo.count,
                                ticketInfo.discount + "");
                    } else {
                        //充值
                        if (StringUtil.isBlank(payPageId)) {
                            // With no pay page id, the scene picks the Midas scene string: 2 gives
                            // app_user_center, 3 or 9 gives app_comic_detail, 4 or 5 gives
                            // app_comic_view, 6 gives app_comic_download, and 10 or any other
                            // value gives app_other. This dialog is the pay callback, so results
                            // come back to onPaySuccess or onPayCancel.
                            switch (payScene) {
                                case 2:
                                        MidasPresenter.getInstance(activity).pay(activity, this, ticketInfo.rechargeCoin + "", "false", null,
                                                "app_user_center");
                                    break;
                                case 3:
                                case 9:
                                        MidasPresenter.getInstance(activity).pay(activity, this, ticketInfo.rechargeCoin + "", "false", null,
                                                "app_comic_detail");
                                    break;
                                case 4:
                                case 5:
                                        MidasPresenter.getInstance(activity).pay(activity, this, ticketInfo.rechargeCoin + "", "false", null,
                                                "app_comic_view");
                                    break;
                                case 6:
                                        MidasPresenter.getInstance(activity).pay(activity, this, ticketInfo.rechargeCoin + "", "false", null,
                                                "app_comic_download");
                                    break;
                                case 10:
                                default:
                                        MidasPresenter.getInstance(activity).pay(activity, this, ticketInfo.rechargeCoin + "", "false", null,
                                                "app_other");
                                    break;
                            }
                        } else {
                            // A non-blank payPageId is passed in place of the scene string, which
                            // is null here.
                            MidasPresenter.getInstance(activity).pay(activity, this, ticketInfo.rechargeCoin + "", "false",
                                    payPageId, null);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        hidePayLoading();
        if (readTicketView != null) {
            readTicketView.setTicketEnabled(false);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(ReadTicketPurchaseDialog.this);
        }
    }

    @Override
    public void onPaySuccess(MidasPayResponse response) {
        hidePayLoading();
        if (response.resultCode == 0) {
            showPayLoading();
            notifyPurchased();
        }
    }
}
