/*
 * Shows a user's account balances (coupons, read points, read and month tickets, ticket pieces,
 * live coins and stones) and links each entry to login, a payment flow or a configured web page.
 * onNewCreate inflates the layout, looks up the views, wires one shared click listener, starts in
 * the loading state and creates the presenter. Every onResume, and every account-change broadcast
 * of type 0 or 1, asks the presenter to reload. The IUserAccount callbacks respond:
 * showUserAccountUpdate renders the counts, while showUserAccount handles failed or expired-login
 * responses. URLs, titles and labels come from CacheFacade keys, and most entry taps also send a
 * page-click report tagged with a scene name.
 */
package com.qq.ac.android.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.httpresponse.UserAccountInfoResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.UserAccountPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.utils.Base64;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IUserAccount;
import com.qq.ac.android.view.themeview.ThemeRelativeLayoutClick;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Implements IUserAccount to receive account responses; the view fields are filled by initView and
 * must be set before bindClickListeners or renderAccountInfo touch them.
 */
public class UserAccountActivity extends BaseActionBarActivity implements IUserAccount {
    public LinearLayout actionbarBackButton;
    public LinearLayout mainContainer;
    public LinearLayout loadingPlaceholder;
    public LinearLayout actionbarQuestionButton;
    public LinearLayout actionbarDocumentButton;
    public ThemeTextView dianquanCountView;
    public ThemeRelativeLayoutClick dianquanLayout;
    public RelativeLayout buyDqLayout;
    public RelativeLayout buyYpLayout;
    public RelativeLayout protocolLayout;
    public ThemeTextView yuedianCountView;
    public ThemeRelativeLayoutClick yuedianLayout;
    public ThemeTextView ydqCountView;
    public ThemeRelativeLayoutClick ydqLayout;
    public ThemeTextView ypCountView;
    public ThemeRelativeLayoutClick ypLayout;
    public View liveLayout;
    public ThemeRelativeLayoutClick coinLayout;
    public ThemeRelativeLayoutClick stoneLayout;
    public ThemeRelativeLayoutClick ypPieceLayout;
    public ThemeTextView ypPieceCountView;
    public ThemeTextView ypPieceLabelView;
    public ThemeTextView coinCountView;
    public ThemeTextView coinIntroView;
    public ThemeTextView stoneCountView;
    public ThemeTextView stoneIntroView;

    public TextView netDetectView;
    public View retryButton;
    public View errorPlaceholder;
    public View zhoubianTipLayout;
    public ThemeRelativeLayoutClick zhoubianLayout;
    public ThemeTextView zhoubianTitleView;
    public ThemeTextView zhoubianLabelView;
    public View buyHistoryView;
    public RelativeLayout alreadyBuyLayout;

    /**
     * Set after showUserAccount has sent one account-change broadcast for an expired login, so a
     * later expiry shows a toast instead of broadcasting again; nothing in this class resets it.
     */
    public boolean loginRetried = false;

    /**
     * Created last in onNewCreate; requestAccountInfo dereferences it, so it must exist before the
     * first onResume or account-change broadcast.
     */
    public UserAccountPresenter presenter;

    /**
     * One listener instance is shared by every clickable view; onViewClicked chooses the action by
     * view id.
     */
    public View.OnClickListener clickListener = v -> UserAccountActivity.this.onViewClicked(v);

    /**
     * Compares the view id against each known id in turn; an id not listed here falls through and
     * the tap does nothing.
     */
    private void onViewClicked(View v) {
        if (v.getId() == R.id.retry_button) {
            retryLoad();
        } else if (v.getId() == R.id.iv_error_back) {
            closePage();
        } else if (v.getId() == R.id.btn_actionbar_document) { //使用说明
            openHelp();
        } else if (v.getId() == R.id.btn_actionbar_question) { //工具
            openTools();
        } else if (v.getId() == R.id.buy_dq_layout) { // 购买点券
            openBuyCoupon();
        } else if (v.getId() == R.id.buy_yp_layout) { // 购买月票
            openBuyMonthTicket();
        } else if (v.getId() == R.id.dianquan_layout) { // 点券
            openCoupon();
        } else if (v.getId() == R.id.yuedian_layout) { // 阅点
            openReadPoint();
        } else if (v.getId() == R.id.ydq_layout) { //阅读券
            openReadTicket();
        } else if (v.getId() == R.id.yp_layout) { //月票
            openMonthTicket();
        } else if (v.getId() == R.id.protocol_layout) { //付款协议
            openProtocol();
        } else if (v.getId() == R.id.test_netdetect) { //网络诊断
            openNetDetect();
        } else if (v.getId() == R.id.zhoubian_layout) { // 我的周边
            openOrder();
        } else if (v.getId() == R.id.btn_actionbar_back) {
            finish();
        } else if (v.getId() == R.id.yp_piece_layout) { // 月票碎片
            handleMonthTicketPiece();
        } else if(v.getId() == R.id.alreadly_buy) {
            openMyBook();
        } else if (v.getId() == R.id.coin_layout) { // 能量币
            openEnergyCoin();
        } else if (v.getId() == R.id.stone_layout) { // 晶石
            openVitalityStone();
        }
    }

    /**
     * Must run after initView: each view is used without a null check, so a layout missing one of
     * these ids makes this throw NullPointerException.
     */
    public final void bindClickListeners() {
        actionbarBackButton.setOnClickListener(clickListener);
        actionbarDocumentButton.setOnClickListener(clickListener);
        actionbarQuestionButton.setOnClickListener(clickListener);
        buyDqLayout.setOnClickListener(clickListener);
        buyYpLayout.setOnClickListener(clickListener);
        dianquanLayout.setOnClickListener(clickListener);
        yuedianLayout.setOnClickListener(clickListener);
        ydqLayout.setOnClickListener(clickListener);
        ypLayout.setOnClickListener(clickListener);
        coinLayout.setOnClickListener(clickListener);
        stoneLayout.setOnClickListener(clickListener);
        ypPieceLayout.setOnClickListener(clickListener);
        protocolLayout.setOnClickListener(clickListener);
        netDetectView.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
        zhoubianLayout.setOnClickListener(clickListener);
        alreadyBuyLayout.setOnClickListener(clickListener);
    }

    /**
     * Each balance is written only when both data and that field are non-null; otherwise the view
     * keeps its previous text, so a partial response leaves older counts in place.
     */
    public final void renderAccountInfo(UserAccountInfoResponse resp) {
        // 设置点券数量
        if (resp.getData() != null && resp.getData().getCoinAmt() != null) {
            String coinText = "点券: " + resp.getData().getCoinAmt();
            dianquanCountView.setText(coinText);
        }
        // 阅点数量
        int count = 0;
        if (resp.getData() != null && resp.getData().getReadPointAmt() != null) {
            count = resp.getData().getReadPointAmt();
        }
        if (resp.getData() != null && resp.getData().getYdCountLastMonth() != null) {
            count += resp.getData().getYdCountLastMonth();
        }
        String rpAmountText = "阅点: " + count;
        yuedianCountView.setText(rpAmountText);
        if (resp.getData() != null && resp.getData().getMonthTicket() != null) {
            ypCountView.setText("月票: " + resp.getData().getMonthTicket());
        }
        if (resp.getData() != null && resp.getData().getReadTicket() != null) {
            String ydqText = "阅读券: " + resp.getData().getReadTicket();
            ydqCountView.setText(ydqText);
        }
        if (resp.getData() != null && resp.getData().getMonthTicketPiece() != null) {
            ypPieceCountView.setText("月票碎片：" + resp.getData().getMonthTicketPiece());
        }
        if (resp.getData() != null && resp.getData().getEnergyCoinCount() != null) {
            // The label prefix is the configured coin title, joined to the count with a full-width
            // colon. The intro text is set only when a coin count is present.
            coinCountView.setText(CacheFacade.getValue("LIVE_COIN_TITLE") + "：" + resp.getData().getEnergyCoinCount());
            coinIntroView.setText(CacheFacade.getValue("LIVE_COIN_INTRO"));
        }
        if (resp.getData() != null && resp.getData().getVitalityStoneCount() != null) {
            stoneCountView.setText(CacheFacade.getValue("LIVE_STONE_TITLE") + "：" + resp.getData().getVitalityStoneCount());
            stoneIntroView.setText(CacheFacade.getValue("LIVE_STONE_INTRO"));
        }
        // TextUtils.isEmpty is true for null as well as "", so a tip that was never stored also
        // gets the built-in default.
        String tips = SharedPreferencesUtil.getMtPieceTips();
        if (TextUtils.isEmpty(tips)) {
            tips = "5个碎片可换取一张月票为作品打CALL哟!";
        }
        ypPieceLabelView.setText(tips);
    }

    @Override
    public String getReportPageId() {
        return "UserAccountPage";
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before listeners are bound and before hideError
        // and showLoading toggle them. The presenter is created last.
        setContentView(R.layout.activity_user_account);
        initView();
        bindClickListeners();
        hideError();
        showLoading();
        presenter = new UserAccountPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so balances refresh after returning from a payment or web page.
        // showLoading is not called here, so the current content stays visible while the request
        // runs.
        requestAccountInfo();
    }

    public final void requestAccountInfo() {
        presenter.loadAccountInfo();
    }

    public final void openNetDetect() {
        UIHelper.startActivityClass(getActivity(), NetDetectActivity.class);
    }

    /**
     * Opens the feedback page, then reports the click with scene "help".
     */
    public final void openHelp() {
        UIHelper.openFeedback(this);
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("help");
        reportUtil.reportOnPageClick(reportBean);
    }

    public final void openTools() {
        UIHelper.openWebPageHideShare(this,
                CacheFacade.getValue("TOOL_URL"),
                CacheFacade.getValue("TOOL_TITLE"), true);
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("tools");
        reportUtil.reportOnPageClick(reportBean);
    }

    /**
     * A logged-out user is sent to login instead of payment, and the click is reported as
     * "buy_coupon" in both cases. The extra arguments are passed to UIHelper unchanged.
     */
    public final void openBuyCoupon() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            UIHelper.openDqPayWithChapter(getActivity(), true, false, null, null, 2);
        }

        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("buy_coupon");
        reportUtil.reportOnPageClick(reportBean);

    }

    /**
     * Follows the same login-or-open pattern as openBuyCoupon, reported as "buy_month_ticket".
     */
    public final void openBuyMonthTicket() {
         if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            UIHelper.openBuyMonthTicketWithPay(getActivity(), 2, null, null);
        }
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("buy_month_ticket");
        reportUtil.reportOnPageClick(reportBean);
    }

    /**
     * Opens the configured live-coin page for logged-in users. This entry is visible only when
     * initView found LIVE_COIN_URL non-empty.
     */
    public final void openEnergyCoin() {
         if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            UIHelper.openWebPageHideShare(getActivity(), CacheFacade.getValue("LIVE_COIN_URL"),CacheFacade.getValue("LIVE_COIN_TITLE"), true);
        }
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("energy_coin");
        reportUtil.reportOnPageClick(reportBean);
    }

    public final void openCoupon() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            String couponUrl = CacheFacade.getValue("COIN_URL");
            String couponTitle = CacheFacade.getValue("COIN_TITLE");
            UIHelper.openWebPageHideShare(getActivity(), couponUrl, couponTitle, true);
        }
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("coupon");
        reportUtil.reportOnPageClick(reportBean);
    }

    public final void closePage() {
        finish();
    }

    /**
     * Opens without a login check, unlike the balance entries, so the protocol page is reachable
     * while logged out.
     */
    public final void openProtocol () {
        String title = CacheFacade.getValue("PAYPROTECOL_TITLE");
        String url = CacheFacade.getValue("PAYPROTECOL_URL");
        UIHelper.openWebPageHideShare(getActivity(), url, title, true);
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("protocol");
        reportUtil.reportOnPageClick(reportBean);
    }

    /**
     * 重试加载
     */
    public final void retryLoad() {
        hideError();
        showLoading();
        requestAccountInfo();
    }

    /**
     * 隐藏错误界面
     */
    public void hideError() {
        if (errorPlaceholder != null) {
            errorPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. Besides the
     * lookups, it sets visibility for the sections that depend on config and registers the
     * account-change receiver.
     */
    public final void initView() {
        actionbarBackButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        actionbarQuestionButton = (LinearLayout) findViewById(R.id.btn_actionbar_question);
        actionbarDocumentButton = (LinearLayout) findViewById(R.id.btn_actionbar_document);
        dianquanCountView = (ThemeTextView) findViewById(R.id.dianquan_count);
        dianquanLayout = (ThemeRelativeLayoutClick) findViewById(R.id.dianquan_layout);
        buyDqLayout = (RelativeLayout) findViewById(R.id.buy_dq_layout);
        yuedianCountView = (ThemeTextView) findViewById(R.id.yuedian_count);
        yuedianLayout = (ThemeRelativeLayoutClick) findViewById(R.id.yuedian_layout);
        ydqCountView = (ThemeTextView) findViewById(R.id.ydq_count);
        ydqLayout = (ThemeRelativeLayoutClick) findViewById(R.id.ydq_layout);
        ypCountView = (ThemeTextView) findViewById(R.id.yp_count);
        ypLayout = (ThemeRelativeLayoutClick) findViewById(R.id.yp_layout);
        liveLayout = findViewById(R.id.live_layout);
        coinLayout = (ThemeRelativeLayoutClick) findViewById(R.id.coin_layout);
        stoneLayout = (ThemeRelativeLayoutClick) findViewById(R.id.stone_layout);
        ypPieceLayout = (ThemeRelativeLayoutClick) findViewById(R.id.yp_piece_layout);
        ypPieceCountView = (ThemeTextView) findViewById(R.id.yp_piece_count);
        ypPieceLabelView = (ThemeTextView) findViewById(R.id.yp_piece_label);
        coinCountView = (ThemeTextView) findViewById(R.id.coin_count);
        coinIntroView = (ThemeTextView) findViewById(R.id.coin_intro);
        stoneCountView = (ThemeTextView) findViewById(R.id.stone_count);
        stoneIntroView = (ThemeTextView) findViewById(R.id.stone_intro);
        buyYpLayout = (RelativeLayout) findViewById(R.id.buy_yp_layout);
        protocolLayout = (RelativeLayout) findViewById(R.id.protocol_layout);
        zhoubianTipLayout = findViewById(R.id.zhoubian_tip_layout);
        zhoubianLayout = (ThemeRelativeLayoutClick) findViewById(R.id.zhoubian_layout);
        zhoubianTitleView = (ThemeTextView) findViewById(R.id.zhoubian_title);
        zhoubianLabelView = (ThemeTextView) findViewById(R.id.zhoubian_label);

        loadingPlaceholder = (LinearLayout) findViewById(R.id.placeholder_loading);
        ImageView errorBackButton = (ImageView) findViewById(R.id.iv_error_back);
        retryButton = findViewById(R.id.retry_button);
        errorPlaceholder = findViewById(R.id.placeholder_error);
        netDetectView = (TextView) findViewById(R.id.test_netdetect);
        // Paint.setFlags replaces the whole flag set with the underline flag instead of adding to
        // the existing flags.
        netDetectView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        buyHistoryView = findViewById(R.id.buy_history);
        alreadyBuyLayout = (RelativeLayout) findViewById(R.id.alreadly_buy);

        //配置了周边标题时才显示周边入口
        if (!StringUtil.isEmpty(CacheFacade.getValue("ORDER_TITLE"))) {
            zhoubianTipLayout.setVisibility(View.VISIBLE);
            zhoubianLayout.setVisibility(View.VISIBLE);
            zhoubianTitleView.setText(CacheFacade.getValue("ORDER_TITLE"));
            zhoubianLabelView.setText(CacheFacade.getValue("ORDER_DESC"));
        }

        // Registered once per creation; onDestroy unregisters this same receiver instance.
        BroadcastManager.registerUserAccountChange(this, accountChangeReceiver);

        // The purchased-history block is hidden only when MYBOOK_TITLE equals this exact marker
        // text; any other value, including empty or null, shows it.
        if ("无已购模块".equals(CacheFacade.getValue(
                "MYBOOK_TITLE"))) {
            buyHistoryView.setVisibility(View.GONE);
        } else {
            buyHistoryView.setVisibility(View.VISIBLE);
        }

        // The live section appears only when the module flag is on and both the coin and stone
        // URLs are configured. If either URL is empty, coin and stone are hidden together.
        if (SharedPreferencesUtil.isLiveModuleEnabled() && !TextUtils.isEmpty(CacheFacade.getValue("LIVE_COIN_URL"))
                && !TextUtils.isEmpty(CacheFacade.getValue("LIVE_STONE_URL"))) {
            liveLayout.setVisibility(View.VISIBLE);
            coinLayout.setVisibility(View.VISIBLE);
            stoneLayout.setVisibility(View.VISIBLE);
        } else {
            liveLayout.setVisibility(View.GONE);
            coinLayout.setVisibility(View.GONE);
            stoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView, so a destroyed page no longer reloads
        // on broadcasts.
        BroadcastManager.unregisterReceiver(getActivity(), accountChangeReceiver);
    }

    /**
     * Login-or-open pattern for the read-ticket page, reported as "read_ticket".
     */
    public final void openReadTicket() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            String readTicketUrl = CacheFacade.getValue("READ_TICKET_URL");
            String readTicketTitle = CacheFacade.getValue("READ_TICKET_TITLE");
            UIHelper.openWebPageHideShare(getActivity(), readTicketUrl, readTicketTitle, true);
        }
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("read_ticket");
        reportUtil.reportOnPageClick(reportBean);
    }

    /**
     * Login-or-open pattern for the month-ticket page, reported as "month_ticket".
     */
    public final void openMonthTicket() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            String monthTicketUrl = CacheFacade.getValue("MONTH_TICKET_URL");
            String monthTicketTitle = CacheFacade.getValue("MONTH_TICKET_TITLE");
            UIHelper.openWebPageHideShare(getActivity(), monthTicketUrl, monthTicketTitle, true);
        }
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("month_ticket");
        reportUtil.reportOnPageClick(reportBean);
    }

    /**
     * Uses the same MYBOOK_TITLE key that initView checks against the marker text, here as the
     * page title.
     */
    public final void openMyBook() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            String buyToolUrl = CacheFacade.getValue("MYBOOK_URL");
            String buyToolTitle = CacheFacade.getValue("MYBOOK_TITLE");
            UIHelper.openWebPageHideShare(getActivity(), buyToolUrl, buyToolTitle, true);
        }
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("buy_comics");
        reportUtil.reportOnPageClick(reportBean);
    }

    /**
     * The click is reported first, so it is counted even when no action is stored or decoding
     * fails. The stored string is Base64-decoded, read back as a serialized ViewAction and handed
     * to PubJumpType to navigate.
     */
    public final void handleMonthTicketPiece() {
        String objStr = SharedPreferencesUtil.getMtPieceAction();
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("month_ticket_piece");
        reportUtil.reportOnPageClick(reportBean);
        if (objStr == null) {
            return;
        }
        byte[] objBuf = Base64.decode(objStr);
        if (objBuf == null) {
            return;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(objBuf);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            ViewAction viewAction = (ViewAction) ois.readObject();
            if (viewAction != null) {
                PubJumpType.Companion.startToJump(getActivity(), viewAction, getFromId(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the byte stream it wraps; a failure to close
            // is only printed.
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Login-or-open pattern for the read-point page, using the USER_YD_H5 keys.
     */
    public final void openReadPoint() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            String ydH5Url = CacheFacade.getValue("USER_YD_H5_URL");
            String ydH5Title = CacheFacade.getValue("USER_YD_H5_TITLE");
            UIHelper.openWebPageHideShare(getActivity(), ydH5Url, ydH5Title, true);
        }

        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("read_point");
        reportUtil.reportOnPageClick(reportBean);
    }

    /**
     * Uses UIHelper.openWebPage rather than openWebPageHideShare and has no login check. It is
     * reachable only when initView made the entry visible.
     */
    public final void openOrder() {
        String zhoubianUrl = CacheFacade.getValue("ORDER_URL");
        String zhoubianTitle = CacheFacade.getValue("ORDER_TITLE");
        UIHelper.openWebPage(getActivity(), zhoubianUrl, zhoubianTitle);

        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("order");
        reportUtil.reportOnPageClick(reportBean);
    }

    @Override
    public void showUserAccountUpdate(UserAccountInfoResponse resp) {
        showContent();
        renderAccountInfo(resp);
    }

    @Override
    public void showUserAccount(UserAccountInfoResponse resp) {
        showContent();
        if (resp != null) {
            if (resp.getErrorCode() == -1003 || resp.isLoginStateExpired()) {
                if (!loginRetried) {
                    BroadcastManager.sendUserAccountChange(ComicApplication.getInstance(), 0);
                    loginRetried = true;
                } else {
                    ToastHelper.showToast(this, R.string.get_account_msg_fail);
                }
            }
        } else {
            ToastHelper.showToast(this, R.string.get_account_msg_fail);
        }
    }

    /**
     * Reacts only to this action name. A missing "type" extra defaults to 0, so it also triggers a
     * reload; other types are ignored.
     */
    public BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.qq.ac.intent.action.ACTION_USER_ACCOUNT_CHANGE")) {
                int accountType = intent.getIntExtra("type", 0);
                if (accountType == 0 || accountType == 1) {
                    showLoading();
                    requestAccountInfo();
                }
            }
        }
    };

    /**
     * 显示加载中状态
     */
    public void showLoading() {
        if (mainContainer != null) {
            mainContainer.setVisibility(View.GONE);
        }
        if (loadingPlaceholder != null) {
            loadingPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示获取数据状态界面
     */
    public void showContent() {
        if (mainContainer != null) {
            mainContainer.setVisibility(View.VISIBLE);
        }
        if (loadingPlaceholder != null) {
            loadingPlaceholder.setVisibility(View.GONE);
        }

    }

    /**
     * Login-or-open pattern for the live-stone page, visible only when LIVE_STONE_URL is
     * configured.
     */
    public final void openVitalityStone () {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            UIHelper.openWebPageHideShare(getActivity(), CacheFacade.getValue("LIVE_STONE_URL"), CacheFacade.getValue("LIVE_STONE_TITLE"), true);
        }
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.setReporter(this);
        reportBean.setScene("vitality_stone");
        reportUtil.reportOnPageClick(reportBean);
    }
}
