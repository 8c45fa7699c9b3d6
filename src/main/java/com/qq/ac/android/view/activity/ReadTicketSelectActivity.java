/*
 * Shows the reading tickets a user owns or can buy for one comic and opens a purchase dialog for a
 * chosen ticket. onNewCreate sets the layout, initView reads the intent extras and binds views,
 * and then the presenter's loadTicketIntercept result comes back through showBuyIntercept, which
 * stores the response and lets bindTicketHead fill the header and list. showTicketDialog records
 * which ticket was picked (selectedType, selectedIndex) so that after a payment returns, a reload
 * can push the refreshed ticket into the still-open dialog. The pending flags are consumed in
 * showBuyIntercept and onResume to decide whether to reload, refresh the dialog or toast success.
 */
package com.qq.ac.android.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.qq.ac.android.R;
import com.qq.ac.android.adapter.ReadTicketHeaderAdapter;
import com.qq.ac.android.bean.ReadTicketBuyIntercept;
import com.qq.ac.android.bean.UserAccountInfo;
import com.qq.ac.android.bean.enumstate.LoginType;
import com.qq.ac.android.bean.httpresponse.DownloadBuyInterceptInfo;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.ReadTicketPresenter;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.ReadTicketSelectCircleProgressBar;
import com.qq.ac.android.view.fragment.dialog.ReadTicketPurchaseDialog;
import com.qq.ac.android.view.fragment.dialog.ReadTicketStopDialog;
import com.qq.ac.android.view.interfacev.IReadTicket;
import com.qq.ac.android.view.themeview.ThemeIcon;

import java.util.List;

/**
 * Acts as its own click listener for the action bar, error placeholder and some header views, and
 * as the IReadTicket view the presenter calls back into.
 */
public class ReadTicketSelectActivity extends BaseActionBarActivity implements View.OnClickListener, IReadTicket {

    // topbar
    public LinearLayout backButton;
    public ThemeIcon backIcon;
    public LinearLayout questionButton;
    public ThemeIcon questionIcon;

    /**
     * Required: initView finishes the activity when this extra is missing or empty, and every
     * loadTicketIntercept call uses it.
     */
    public String comicId;
    public String chapterId;
    public String buySource;

    // 标识显示所有或只有借阅
    public boolean showAll;

    // 头部
    public View headView;
    public TextView comicTitleView;

    //借阅券
    public RelativeLayout borrowLayout;
    public TextView borrowCountText;
    public TextView collCountText;
    public View centerPointView;

    //余额
    public TextView balanceText;
    public TextView notSeenCountText;

    //为您摇号中
    public LinearLayout waitLayout;
    public ImageView waitQuestionIcon;

    //邀请有礼
    public LinearLayout friendLayout;
    public TextView friendTitleText;
    public TextView friendMsgText;
    public RelativeLayout sendGiftLayout;

    //券推荐
    public ImageView ticketIcon;
    public TextView ticketTitleText;

    // 折扣标签
    public TextView discountTipsText;

    public RecyclerView recyclerView;

    public ReadTicketHeaderAdapter headerAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * Latest presenter response; null until the first showBuyIntercept, so showTicketDialog and
     * bindTicketHead expect a load to have finished.
     */
    public ReadTicketBuyIntercept buyIntercept;

    public ReadTicketPresenter presenter;

    // 恢复或支付返回时需要重新加载
    public boolean reloadPending = false;
    /**
     * Set when the pay page returns code 0; the next showBuyIntercept uses it to update the open
     * purchase dialog, then clears it.
     */
    public boolean refreshPending = false;

    // 恢复时是否提示购买成功
    public boolean buySuccessPending = false;

    /**
     * Copies of the response lists, read by bindTicketHead to choose the header icon and to feed
     * the adapter.
     */
    public List<ReadTicketBuyIntercept.TicketInfo> borrowTicketList;
    public List<ReadTicketBuyIntercept.TicketInfo> collTicketList;

    /**
     * Event block of the last response; its friendsGiftId decides whether the invite section
     * shows.
     */
    public ReadTicketBuyIntercept.EventInfo eventInfo;

    public LinearLayout loadingBackLayout;
    public View loadingView;
    public View errorView;
    public ImageView errorBackIcon;
    public View retryButton;
    public TextView netDetectText;

    /**
     * Comes from the DQ_PAY_FROM extra, 8 when absent, and is forwarded to the purchase dialog.
     */
    public int payFrom;
    /**
     * Current purchase dialog, replaced on each showTicketDialog; may stay non-null after being
     * dismissed.
     */
    public ReadTicketPurchaseDialog purchaseDialog;

    /**
     * 1 means the pick came from the borrow list, any other value from the permanent list; -1
     * means no pick. The refresh in showBuyIntercept only matches 1 and 2.
     */
    public int selectedType = -1;
    /**
     * Position of the picked ticket in its list, -1 when none or when indexOf did not find it,
     * which also disables the refresh.
     */
    public int selectedIndex = -1;

    /**
     * When true, onResume tells the dialog the purchase finished instead of reloading the page.
     */
    public boolean dialogResumePending = false;

    @Override
    public void showTicketDialog(int type, ReadTicketBuyIntercept.TicketInfo ticketInfo, DialogInterface.OnDismissListener onDismissListener) {
        selectedType = type;
        // Every ticket in the list is reset to 0 so only the picked one is marked chosen with 1.
        if (type == 1) {
            for (ReadTicketBuyIntercept.TicketInfo item: buyIntercept.borrowTicket) {
                item.chooseCount = 0;
            }
            ticketInfo.chooseCount = 1;
            selectedIndex = buyIntercept.borrowTicket.indexOf(ticketInfo);
            // Passes whether firstPayState is 2 as a flag, plus this activity as callback and the
            // presenter for the dialog to use.
            purchaseDialog = DialogHelper.showReadTicketPurchaseDialog(ReadTicketSelectActivity.this, ticketInfo, buyIntercept.firstPayState == 2, buySource, comicId, chapterId, payFrom, this, onDismissListener, presenter);
        } else {
            for (ReadTicketBuyIntercept.TicketInfo item : buyIntercept.collTicket) {
                item.chooseCount = 0;
            }
            ticketInfo.chooseCount = 1;
            selectedIndex = buyIntercept.collTicket.indexOf(ticketInfo);
            purchaseDialog = DialogHelper.showReadTicketPurchaseDialog(ReadTicketSelectActivity.this, ticketInfo, buyIntercept.firstPayState == 2, buySource, comicId, chapterId, payFrom, this, onDismissListener, presenter);
        }
    }

    public final void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public final void bindTicketHead() {
        // The header block and its texts are filled only in the show-all mode; otherwise it is
        // hidden and never added to the list.
        if (showAll) {
            headView.setVisibility(View.VISIBLE);

            String title = buyIntercept.title;
            String subLimit = "";
            // Titles over 10 characters are cut, e.g. a 14-character title becomes its first 10
            // characters followed by "...".
            if (title.length() > 10) {
                subLimit = "...";
                title = title.substring(0,10);
            }
            comicTitleView.setText("我拥有“" + title + subLimit + "”的阅读券");

            // The borrow row and its separator dot show when borrowTicketState is 2 or the user
            // holds any borrow tickets; state 1 with 0 tickets hides both.
            if (buyIntercept.borrowTicketState == 2 || buyIntercept.borrowTicketCount != 0) {
                borrowLayout.setVisibility(View.VISIBLE);
                centerPointView.setVisibility(View.VISIBLE);
                borrowCountText.setText("借阅券 " + buyIntercept.borrowTicketCount + "张");
            } else {
                borrowLayout.setVisibility(View.GONE);
                centerPointView.setVisibility(View.GONE);
            }
            collCountText.setText("永久券 " + buyIntercept.collTicketCount + "张");

            balanceText.setText("账户余额：" + buyIntercept.dqCount + "点券 + " + buyIntercept.ydCount + "阅点");
            notSeenCountText.setVisibility(View.VISIBLE);
            notSeenCountText.setText(buyIntercept.userPayTips);
        } else {
            headView.setVisibility(View.GONE);
        }

        // The waiting section is hidden on every bind.
        waitLayout.setVisibility(View.GONE);

        // The invite section needs an event with a gift id, the show-all mode and a QQ login;
        // missing any one hides it.
        if (eventInfo != null && eventInfo.friendsGiftId != null && showAll && LoginManager.INSTANCE.getLoginType().equals(LoginType.QQ)) {
            friendLayout.setVisibility(View.VISIBLE);
            friendTitleText.setText("【限时】海量阅读券免费送");

            // Each "|" in the event title becomes a line break, so "a|b" shows as two lines.
            friendMsgText.setText(eventInfo.title.replaceAll("\\|", "\\\n"));
        } else {
            friendLayout.setVisibility(View.GONE);
        }

        // State 2 shows the generic buy header; otherwise permanent tickets win over borrow
        // tickets, and if both lists are empty the icon and title keep their previous values.
        if (buyIntercept.borrowTicketState == 2) {
            ticketIcon.setImageResource(R.drawable.ticket_icon);
            ticketTitleText.setText("购买券");
        } else {
            if (collTicketList != null && collTicketList.size() != 0) {
                ticketIcon.setImageResource(R.drawable.forever_icon);
                ticketTitleText.setText("永久券购买");
            } else if (borrowTicketList != null && borrowTicketList.size() != 0) {
                ticketIcon.setImageResource(R.drawable.borrow_icon);
                ticketTitleText.setText("借阅券购买");
            }
        }
        if (buyIntercept.discountTips != null && showAll) {
            discountTipsText.setVisibility(View.VISIBLE);
            discountTipsText.setText(buyIntercept.discountTips);
        } else {
            discountTipsText.setVisibility(View.GONE);
        }

        // The adapter is built once; the header view is attached only at that moment, so later
        // binds just swap data.
        if (headerAdapter == null) {
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            headerAdapter = new ReadTicketHeaderAdapter(this);
            if (showAll) {
                headerAdapter.setHeaderView(headView);
            }
            recyclerView.setAdapter(headerAdapter);
        }
        //先展示永久券，然后是借阅券
        headerAdapter.setData(collTicketList, buyIntercept.borrowTicketState == 2 ? borrowTicketList : null, buyIntercept, showAll, this, presenter);

        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBuyIntercept(ReadTicketBuyIntercept data) {
        hideLoading();
        hideErrorView();

        buyIntercept = data;
        // The response carries no comic id of its own here, so the requested one is copied on for
        // the adapter and dialogs.
        buyIntercept.comicId = comicId;

        ReadTicketBuyIntercept.WaitInfo waitInfo = data.waitInfo;
        eventInfo = data.event;
        borrowTicketList = data.borrowTicket;
        collTicketList = data.collTicket;

        bindTicketHead();

        // Only runs after a successful payment reload while a dialog exists and a ticket was
        // picked.
        if (refreshPending && purchaseDialog != null && selectedType != -1 && selectedIndex != -1) {
            boolean updateFinish = false;
            // Bounds check against the new list: with selectedIndex 3 and only 3 borrow tickets
            // returned, the dialog is left unchanged.
            if (selectedType == 1 && buyIntercept.borrowTicket.size() > selectedIndex) {
                purchaseDialog.updateTicketInfo(buyIntercept.borrowTicket.get(selectedIndex));
                updateFinish = true;
            }
            if (!updateFinish) {
                if (selectedType == 2 && buyIntercept.collTicket.size() > selectedIndex) {
                    purchaseDialog.updateTicketInfo(buyIntercept.collTicket.get(selectedIndex));
                }
            }
            // The pick is cleared after one refresh attempt, whether or not the dialog was
            // updated.
            selectedType = -1;
            selectedIndex = -1;
        }
        // Cleared on every response so a later ordinary load never touches the dialog.
        refreshPending = false;

        ReadTicketBuyIntercept.Interrupt interruptInfo = data.interruptInfo;
        // An interrupt from the server shows a stop dialog; both of its choices end in closing
        // this activity, the update choice after a latest-version dialog.
        if (interruptInfo != null) {
            DialogHelper.showReadTicketStopDialog(this, interruptInfo.ruleDescUrl, new ReadTicketStopDialog.ItemClickListener() {
                @Override
                public void onNoUpdate() {
                    DialogHelper.showLatestVersionDialog(ReadTicketSelectActivity.this, () -> finishPage());
                }

                @Override
                public void onExit() {
                    finish();
                }

                private void finishPage() {
                    finish();
                }
            });
        }
    }

    @Override
    public void showTicketError() {
        // The purchase dialog is closed first so the delivering dialog is not shown beneath it.
        if (purchaseDialog != null) {
            purchaseDialog.dismiss();
        }
        DialogHelper.showCouponDeliveringDialog(this);
    }

    @Override
    public void setTicketEnabled(boolean isEnable) {
        // Only clears the pick; isEnable is not read, so a following showBuyIntercept will not
        // update the dialog.
        selectedType = -1;
        selectedIndex = -1;
    }

    @Override
    public void showTicketMessage(int errorCode, String errorMsg) {
        if (purchaseDialog != null) {
            purchaseDialog.dismiss();
        }
        // -1104 shows the delivering dialog, -1106 toasts the server message or "购买失败" when blank,
        // and any other code shows the generic network error.
        if(errorCode == -1104) {
            DialogHelper.showCouponDeliveringDialog(getActivity());
        } else if (errorCode == -1106) {
            String message = "购买失败";
            if(!StringUtil.isBlank(errorMsg)) {
                message = errorMsg;
            }
            ToastHelper.showToast(this, message);
        } else {
            ToastHelper.showAlertRes(this, R.string.net_error);
        }
    }

    @Override
    public void onTicketCountChanged(int errorCode) {
        // errorCode is not read; the loading view is swapped for the error view, whose retry
        // button reloads.
        hideLoading();
        showError();
    }

    @Override
    public void showTicketEmpty() {
        if (purchaseDialog != null) {
            purchaseDialog.dismiss();
        }
        // Toasts purchase success; in show-all mode the page reloads to refresh counts and
        // reloadPending is cleared so onResume does not load a second time, otherwise the activity
        // closes.
        ToastHelper.showToastRes(this, R.string.buy_success);
        if (showAll) {
            reloadPending = false;
            showLoading();
            presenter.loadTicketIntercept(comicId);
        } else {
            finish();
        }
    }

    @Override
    public void showTicketAccount(UserAccountInfo data, int totalCount) {
        if (purchaseDialog != null) {
            // Hands the account info to the open dialog, which carries on with the purchase;
            // nothing happens when no dialog exists.
            purchaseDialog.purchaseTicket(data);
        }
    }

    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void initView() {
        // Missing extra defaults to true, the full view with header.
        showAll = getIntent().getBooleanExtra("isShowAll",true);
        getIntent().getBooleanExtra("isShowBorrow", true);
        comicId = getIntent().getStringExtra("STR_MSG_COMIC_ID");
        chapterId = getIntent().getStringExtra("STR_MSG_CHAPTER_ID");
        payFrom = getIntent().getIntExtra("DQ_PAY_FROM", 8);
        buySource = getIntent().getStringExtra("STR_MSG_BUY_SOURCE");

        // Returns before any view lookups, so all view fields stay null in this case.
        if (comicId == null || comicId.equals("")) {
            finish();
            return;
        }

        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        backIcon = findViewById(R.id.iv_back);
        backIcon.setIconType(5);
        questionButton = (LinearLayout) findViewById(R.id.btn_actionbar_question);
        questionIcon = findViewById(R.id.iv_question);
        questionIcon.setIconType(5);

        // Inflated without a parent; it becomes visible only once the adapter takes it as its
        // header.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_read_ticket_head, null);

        RelativeLayout ticketMsgLayout = headView.findViewById(R.id.rel_ticket_msg);
        comicTitleView = headView.findViewById(R.id.comic_title);

        borrowLayout = headView.findViewById(R.id.rel_borrow);
        borrowCountText = headView.findViewById(R.id.borrow_ticketcount);
        RelativeLayout collLayout = headView.findViewById(R.id.rel_coll);
        collCountText = headView.findViewById(R.id.coll_ticketcount);

        centerPointView = headView.findViewById(R.id.center_point);

        balanceText = headView.findViewById(R.id.balance);
        notSeenCountText = headView.findViewById(R.id.not_seen_chapter_count);

        // 为您摇号中控件
        waitLayout = headView.findViewById(R.id.lin_wait);
        TextView waitDayText = headView.findViewById(R.id.wait_day);
        waitQuestionIcon = headView.findViewById(R.id.wait_question_icon);
        ReadTicketSelectCircleProgressBar roundProgressBar = headView.findViewById(R.id.roundProgressBar);
        TextView userWaitTipsText = headView.findViewById(R.id.user_wait_tips);
        TextView chapterWaitTipsText = headView.findViewById(R.id.chapter_wait_tips);

        // 邀请有礼控件
        friendLayout = headView.findViewById(R.id.lin_friend);
        friendTitleText = headView.findViewById(R.id.friend_title);
        friendMsgText = headView.findViewById(R.id.friend_msg);

        sendGiftLayout = headView.findViewById(R.id.go_to_send_gift);

        // 购买功能头部
        RelativeLayout ticketLayout = headView.findViewById(R.id.rel_ticket);
        ticketIcon = headView.findViewById(R.id.ticket_icon);
        ticketTitleText = headView.findViewById(R.id.ticket_title);
        discountTipsText = headView.findViewById(R.id.discount_tips);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);

        loadingView = findViewById(R.id.placeholder_loading);
        loadingBackLayout = findViewById(R.id.loading_btn_back);
        // The loading placeholder's own back button is hidden on this page.
        loadingBackLayout.setVisibility(View.GONE);


        errorView = findViewById(R.id.placeholder_error);
        errorBackIcon = findViewById(R.id.iv_error_back);
        retryButton = findViewById(R.id.retry_button);
        netDetectText = findViewById(R.id.test_netdetect);

        backButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        waitQuestionIcon.setOnClickListener(this);

        errorBackIcon.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        netDetectText.setOnClickListener(this);
        sendGiftLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from request 10002 is handled; anything else is ignored.
        if (resultCode != RESULT_OK || requestCode != 10002) {
            return;
        }

        // 支付页返回的结果码
        int dqResult = data.getIntExtra("DQ_RESULT_CODE", 2);
        switch (dqResult) {
            // Code 0: reload with refreshPending set so the response updates the open dialog.
            case 0:
                showLoading();
                refreshPending = true;
                if (presenter != null) {
                    presenter.loadTicketIntercept(comicId);
                }
                break;
            // Code -1 shows the returned message, if any.
            case -1:
                if (data.getStringExtra("RESULT_MSG") != null) {
                    ToastHelper.showAlertToast(this, data.getStringExtra("RESULT_MSG"));
                }
                break;
            case 2:
                if (purchaseDialog != null) {
                    purchaseDialog.refreshContent();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry shows loading and requests the data again; the response hides the error view.
            case R.id.retry_button:
                showLoading();
                presenter.loadTicketIntercept(comicId);
                break;
            case R.id.iv_error_back:
            case R.id.btn_actionbar_back:
                finish();
                break;
            case R.id.btn_actionbar_question:
                // Opens a web page whose URL and title are read from the cache keys TOOL_URL and
                // TOOL_TITLE.
                UIHelper.openWebPageHideShare(this, CacheFacade.getCacheValue("TOOL_URL"),
                        CacheFacade.getCacheValue("TOOL_TITLE"), true);
                break;
            case R.id.test_netdetect:
                UIHelper.startActivityClass(this, NetDetectActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and the presenter is created
        // afterwards, before the first load.
        setContentView(R.layout.activity_readticketselect);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        initView();

        presenter = new ReadTicketPresenter(this);
        showLoading();
        presenter.loadTicketIntercept(comicId);
    }

    @Override
    public void showDownloadIntercept(DownloadBuyInterceptInfo data) {
        // nothing to do
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dialog notification takes precedence: if both flags are set, only the dialog is told and
        // reloadPending stays set until a later resume.
        if(dialogResumePending) {
            dialogResumePending = false;
            if (purchaseDialog != null) {
                purchaseDialog.notifyPurchased();
            }
        } else if(reloadPending) {
            // The success toast is shown only together with a reload.
            if(buySuccessPending) {
                ToastHelper.showToastRes(this, R.string.buy_success);
                buySuccessPending = false;
            }
            reloadPending = false;
            showLoading();
            presenter.loadTicketIntercept(comicId);
        }
    }

    public final void showError() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public final void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTicketLoading() {

    }

    @Override
    public String getReportPageId() {
        // Fixed page id used when this screen is reported.
        return "ReadTicketPage";
    }
}
