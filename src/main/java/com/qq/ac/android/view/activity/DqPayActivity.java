/*
 * Shows the screen for buying point tickets and reports how the purchase ended back to the screen
 * that opened it. onNewCreate reads the intent, initView builds the views, and loadData asks
 * DqPayPresenter for the price list. The presenter answers through the IDqPay methods, which fill
 * payTypeList (shared with PayDqInfoAdapter) and call refreshViews. The confirm button starts a
 * MidasPresenter payment, and onPaySuccess maps the outcome onto resultCode. finishWithResult
 * turns resultCode into a DQ_RESULT_CODE extra and an RxBus event 13, but only closes the page
 * when autoCancel is set or the user leaves by a back action.
 */
package com.qq.ac.android.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.PayDqInfoAdapter;
import com.qq.ac.android.bean.DqPayInfo;
import com.qq.ac.android.bean.MidasPayResponse;
import com.qq.ac.android.bean.httpresponse.DqPayInfoResponse;
import com.qq.ac.android.bean.httpresponse.GetPrizesResponse;
import com.qq.ac.android.core.callback.IPayCallback;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.midas.MidasPresenter;
import com.qq.ac.android.presenter.DqPayPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.fragment.dialog.PrizesDialog;
import com.qq.ac.android.view.interfacev.IDqPay;
import com.qq.ac.android.view.themeview.ThemeIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every button in initView, the payment callback handed to
 * MidasPresenter.startPay, and the IDqPay view that DqPayPresenter reports to.
 */
public class DqPayActivity extends BaseActionBarActivity implements View.OnClickListener, IPayCallback, IDqPay {
    //用户取消购买
    private static final int RESULT_CANCEL = 0;
    //用户购买成功
    private static final int RESULT_SUCCESS = 1;
    //需要刷新登录状态
    private static final int RESULT_REFRESH_LOGIN = 2;


    public LinearLayout loadingView;
    public ImageView errorBackView;
    public RelativeLayout errorView;
    public View retryButton;
    public TextView netDetectText;
    public LinearLayout backLayout;
    public ThemeIcon backIcon;
    public TextView titleView;
    public ListView listView;
    public TextView sureButton;
    public PayDqInfoAdapter payAdapter;
    /**
     * When non-empty, this value is passed to startPay as is and replaces the payFrom-based source
     * mapping in onSureClick.
     */
    public String buySource;
    /**
     * Built once in initView from the current time in seconds and the intent ids, then handed to
     * PayDqInfoAdapter.
     */
    public String tradeId;
    public String comicId;
    public String chapterId;
    public String payCount;
    public int payFrom;//此次充值行为的来的位置信息
    /**
     * The adapter holds this same list instance, so showDqPayInfo clears and refills it in place
     * instead of replacing it; a new list would not reach the adapter.
     */
    public List<DqPayInfo.DqTypeInfo> payTypeList = new ArrayList<>();
    /**
     * Created lazily by loadData, which onNewCreate calls before anything else can use it, so
     * onDestroy and loadPrizes can call it directly.
     */
    public DqPayPresenter presenter;
    public RelativeLayout bannerView;
    public ImageView bannerPic;
    public View qqMobileEventView;//qq卡充值活动显示
    public ImageView eventIcon;
    public TextView eventText;
    public View eventBtn;
    /**
     * Read from PAY_SHOW_BANNER; refreshViews shows the banner picture only when this is true and
     * the banner has at least one child.
     */
    public boolean showBanner;//标记是否显示banner
    public DynamicViewData banner;//充值banner
    /**
     * Set only by refreshViews: true when the cumulative packet carries a non-zero prizeId. It
     * gates loadPrizes.
     */
    public boolean hasPrize;//是否有奖品
    public TextView goWebText;

    public LinearLayout prizesLayout;
    public DqPayInfo.Cumulative cumulative;
    public DqPayInfo.PayQQmobile qqMobile;
    public ImageView prizeIcon;
    public ProgressBar progressBar;
    public RelativeLayout progressCountLayout;
    public TextView progressCountText;
    public RotateAnimation rotateAnimation;

    //-1为初始状态，按取消处理
    public int resultCode = -1;
    /**
     * From PAY_AUTO_CANCEL. When false, finishCancel, finishSuccess and the account receiver only
     * record the result, and the page stays open until a back action.
     */
    public boolean autoCancel;
    /**
     * When true, the next onResume clears it and calls refreshLogin.
     */
    public boolean needRefresh = false;

    //账号状态变化时按当前结果关闭页面
    public BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.qq.ac.intent.action.ACTION_USER_ACCOUNT_CHANGE")) {
                int accountState = intent.getIntExtra("type", 0);
                if (accountState == 0 || accountState == 1) {
                    // Passing false means the page closes only when autoCancel is set, and it
                    // reports whatever resultCode holds at that moment.
                    finishWithResult(null, false);
                }
            }
        }
    };

    /**
     * Maps resultCode to the caller's result: -1 or RESULT_CANCEL give DQ_RESULT_CODE 2 and RxBus
     * payload -1; RESULT_SUCCESS gives -1, the Midas result message when present, and payload -2;
     * RESULT_REFRESH_LOGIN gives 0 and payload 0. Every branch uses RESULT_OK, so callers must
     * read DQ_RESULT_CODE. These extra values match the Midas codes handled in onPaySuccess.
     */
    public final void finishWithResult(MidasPayResponse responseData, boolean isAsBackPressed) {
        // Back actions pass true and skip this guard, so a result recorded earlier without
        // autoCancel is still delivered when the user leaves.
        if (!autoCancel && !isAsBackPressed) {
            //不是按返回键，也不是自动关闭，则留在此页面不做处理
            return;
        }
        switch (resultCode) {
            case -1:
            case RESULT_CANCEL: {
                Intent intent = new Intent();
                intent.putExtra("DQ_RESULT_CODE", 2);
                setResult(RESULT_OK, intent);
                RxBus.getInstance().post(13, -1);
                finish();
            }
                break;
            case RESULT_SUCCESS: {
                Intent intent = new Intent();
                intent.putExtra("DQ_RESULT_CODE", -1);
                if (responseData != null) {
                    intent.putExtra("RESULT_MSG", responseData.resultMsg);
                }
                setResult(RESULT_OK, intent);
                RxBus.getInstance().post(13, -2);
                finish();
            }
                break;
            case RESULT_REFRESH_LOGIN: {
                Intent intent = new Intent();
                intent.putExtra("DQ_RESULT_CODE", 0);
                setResult(RESULT_OK, intent);
                RxBus.getInstance().post(13, 0);
                finish();
            }
                break;
        }
    }

    /**
     * A cancelled payment here opens the login screen instead of closing the page.
     */
    @Override
    public void onPayCancel() {
        UIHelper.openLogin(getActivity());
    }

    /**
     * resultCode is set before finishWithResult so its switch picks the cancel branch. Without
     * autoCancel the value stays stored for the next back action.
     */
    public final void finishCancel() {
        resultCode = RESULT_CANCEL;
        finishWithResult(null, false);
    }

    public final void finishSuccess(MidasPayResponse responseData) {
        resultCode = RESULT_SUCCESS;
        finishWithResult(responseData, false);
    }

    /**
     * Records the refresh-login result first, so a close during the refresh reports DQ_RESULT_CODE
     * 0. With autoCancel only the spinner is shown, because the page is expected to close.
     * Otherwise the price list reloads for the refreshed account. If an account-change broadcast
     * of type 0 or 1 then arrives, the receiver closes the page.
     */
    public final void refreshLogin() {
        resultCode = RESULT_REFRESH_LOGIN;
        //自动关闭时只显示转圈，否则重新加载数据
        if (autoCancel) {
            showLoading();
        } else {
            loadData();
        }
        LoginManager.INSTANCE.refreshAccountInfo(this);
    }

    public final void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * showLoading also hides any error placeholder, so a retry starts from a clean state.
     * MidasPresenter.getInstance is called so that the payment presenter for this activity exists
     * before the user confirms.
     */
    public final void loadData() {
        showLoading();
        if (null == presenter) {
            presenter = new DqPayPresenter(this);
        }
        presenter.loadPayInfo(buySource);
        MidasPresenter.getInstance(this);
    }

    /**
     * Only the first banner child is reported and followed. Any exception from malformed banner
     * data is printed and swallowed, so a bad banner click does nothing rather than crashing.
     */
    public final void openBannerJump() {
        if (banner == null) {
            return;
        }

        try {
            ArrayList<DySubViewActionBase> children = banner.getChildren();
            if (children == null || children.isEmpty()) {
                return;
            }
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter(this);
            reportBean.withScene("ac");
            reportBean.withReportInfo(children.get(0).getDyReportInfo());
            reportBean.withStatus(1);
            reportBean.withTag(getFromId("ac"));
            reportUtil.reportOnClick(reportBean);
            DynamicViewBase.toViewJumpAction(children.get(0).getAction()).startToJump(getActivity(), children.get(0), getFromId(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasPrize becomes true only after refreshViews has read a non-null cumulative with a prizeId,
     * so cumulative and presenter are set here. The answer arrives in showPrizes.
     */
    public final void loadPrizes() {
        if (hasPrize) {
            showLoading();
            presenter.loadPrizes(cumulative.prizeId + "");
        }
    }

    /**
     * Checks the network first, then needs a selected option from the adapter. buySource wins when
     * present. Otherwise payFrom picks the source tag; for example, payFrom 4 or 5 gives
     * "app_comic_view", and the intent default of 8 falls to "app_other". The count goes to
     * startPay as a string.
     */
    public final void onSureClick() {
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check);
            return;
        }

        DqPayInfo.DqTypeInfo dqType = payAdapter.getSelectedType();
        if (dqType != null) {
            if (!StringUtil.isNullOrEmpty(buySource)) {
                MidasPresenter.getInstance(this).startPay(this, this, dqType.count + "", "false", buySource, null);
            } else {

                switch (payFrom) {
                    case 2:
                        MidasPresenter.getInstance(this).startPay(this, this, dqType.count + "", "false", null, "app_user_center");
                        break;
                    case 3:
                    case 9:
                        MidasPresenter.getInstance(this).startPay(this, this, dqType.count + "", "false", null, "app_comic_detail");
                        break;
                    case 4:
                    case 5:
                        MidasPresenter.getInstance(this).startPay(this, this, dqType.count + "", "false", null, "app_comic_view");
                        break;
                    case 6:
                        MidasPresenter.getInstance(this).startPay(this, this, dqType.count + "", "false", null, "app_comic_download");
                        break;
                    case 10:
                        MidasPresenter.getInstance(this).startPay(this, this, dqType.count + "", "false", null, "app_ad_default");
                        break;
                    default:
                        MidasPresenter.getInstance(this).startPay(this, this, dqType.count + "", "false", null, "app_other");
                        break;
                }


            }

            // Kept as the clicked amount so it can be used as the report item id for the recharge
            // click.
            payCount = dqType.count + "";
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter(this);
            reportBean.withScene("buy");
            reportBean.withModule("recharge");
            reportBean.withItemId(payCount);
            reportUtil.reportOnPageClick(reportBean);
        } else {
            ToastHelper.showAlertRes(this, R.string.choose_recharge_count);
        }
    }

    /**
     * Re-applies the banner, prize progress and QQ card state from the latest response fields, and
     * asks the adapter to redraw the refilled list.
     */
    public final void refreshViews() {
        if (showBanner && banner != null && banner.getChildren() != null && banner.getChildren().size() != 0) {
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter(this);
            reportBean.withScene("ac");
            reportBean.withReportInfo(banner.getChildren().get(0).getDyReportInfo());
            reportBean.withStatus(1);
            reportBean.withTag(getFromId("ac"));
            reportUtil.reportOnView(reportBean);
            bannerPic.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getDefault().loadImageDefault(this, banner.getChildren().get(0).getView().getPic(), bannerPic);
        } else {
            bannerPic.setVisibility(View.GONE);
        }

        payAdapter.notifyDataSetChanged();

        // Runs only when the range and progress are both non-negative. For example, start 100, end
        // 300 and current 250 give max 200, progress 150 and text "75". A current of 400 is
        // clamped to progress 200 and shows "100". A zero-width range shows 100 directly, which
        // avoids dividing by zero.
        if (cumulative != null && cumulative.end - cumulative.start >= 0 && cumulative.current - cumulative.start >= 0) {
            int max = cumulative.end - cumulative.start;
            int progress = cumulative.current - cumulative.start > max ? max : cumulative.current - cumulative.start;
            prizesLayout.setVisibility(View.VISIBLE);
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            progressCountText.setText((max == 0 ? 100 : progress * 100 / max) + "");

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressCountLayout.getLayoutParams();
            // Centres the count label over the filled end of the bar, using the bar's laid-out
            // left and right edges. When max is 0, progress/max is 0f/0 = NaN, which casts to a
            // margin of 0.
            params.leftMargin = (int) (progressBar.getLeft() + (progressBar.getRight() - progressBar.getLeft()) * ((float) progress / max) - progressCountLayout.getWidth() / 2);
            progressCountLayout.setLayoutParams(params);
            // A non-zero prizeId means a prize is ready to claim, so the icon wiggles and tapping
            // it calls loadPrizes. Reaching the end with no prizeId shows the claimed icon
            // instead.
            if (cumulative.prizeId != 0) {
                hasPrize = true;
                prizeIcon.startAnimation(rotateAnimation);
            } else if (cumulative.end - cumulative.current <= 0) {
                prizeIcon.setImageResource(R.drawable.pay_prize_icon_geted);
                hasPrize = false;
                rotateAnimation.cancel();
            } else {
                hasPrize = false;
                rotateAnimation.cancel();
            }
        } else {
            prizesLayout.setVisibility(View.GONE);
        }

        // The QQ card event is shown only when isOnline is anything other than 1. Its button opens
        // the event page with the event text as the title.
        if (qqMobile != null && qqMobile.isOnline != 1) {
            qqMobileEventView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getDefault().loadImage(this, qqMobile.icon, eventIcon);
            eventText.setText(qqMobile.text);
            eventBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.openWebPage(getActivity(), qqMobile.specialEventUrl, qqMobile.text);
                }
            });
        } else {
            qqMobileEventView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the pay info after the prize dialog closes, so the progress bar reflects the claimed
     * prize.
     */
    public PrizesDialog.OnPrizesDialogDismissListener prizesDismissListener = new PrizesDialog.OnPrizesDialogDismissListener() {
        @Override
        public void onDismissed(int style) {
            loadData();
        }
    };

    @Override
    public void showDqPayLoading() {
        showError();
    }

    @Override
    public void getDqPayError() {
        showError();

    }

    @Override
    public void showDqPayInfo(DqPayInfoResponse dqPayInfoResponse) {
        // A missing body or data shows the error placeholder and stops before any field is read.
        if (dqPayInfoResponse == null || dqPayInfoResponse.getData() == null) {
            showError();
            return;
        }

        // For error -1003 or an expired login, the error placeholder is made visible but the
        // method keeps going and fills the list from the data.
        if (dqPayInfoResponse.getErrorCode() == -1003 || dqPayInfoResponse.isLoginStateExpired()) {
            showError();
        }
        hideLoading();
        // The list is refilled in place so the adapter, which shares it, sees the new options.
        payTypeList.clear();
        banner = dqPayInfoResponse.getData().payBanner;
        ArrayList<DqPayInfo.DqTypeInfo> typeList = dqPayInfoResponse.getData().payTypeList;
        payTypeList.addAll(typeList);

        //默认选中第三项，不足三项时选中第一项
        if (payTypeList.size() >= 3) {
            payTypeList.get(2).isSelected = true;
        } else if (!payTypeList.isEmpty()) {
            payTypeList.get(0).isSelected = true;
        }

        cumulative = dqPayInfoResponse.getData().payPacket;
        qqMobile = dqPayInfoResponse.getData().payQqmobile;
        if (payTypeList.size() != 0) {
            refreshViews();
        } else {
            showError();
        }
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Reads the remaining intent extras before building views, because tradeId depends on them and
     * the adapter needs tradeId.
     */
    @SuppressLint("WrongViewCast")
    public final void initView() {
        showBanner = getIntent().getBooleanExtra("PAY_SHOW_BANNER", false);
        autoCancel = getIntent().getBooleanExtra("PAY_AUTO_CANCEL", false);
        comicId = getIntent().getStringExtra("STR_MSG_COMIC_ID");
        chapterId = getIntent().getStringExtra("STR_MSG_CHAPTER_ID");
        payFrom = getIntent().getIntExtra("DQ_PAY_FROM", 8);
        // tradeId takes one of these forms: "<seconds>_<payFrom>_<comicId>_<chapterId>" with both
        // ids, "<seconds>_<payFrom>_<comicId>" with only the comic, "<seconds>_<payFrom>" with
        // neither, and bare seconds when only a chapter id is given.
        if (!StringUtil.isNullOrEmpty(comicId) && !StringUtil.isNullOrEmpty(chapterId)) {
            tradeId = System.currentTimeMillis() / 1000 + "_" + payFrom + "_" + comicId + "_" + chapterId;
        } else if (!StringUtil.isNullOrEmpty(comicId) && StringUtil.isNullOrEmpty(chapterId)) {
            tradeId = System.currentTimeMillis() / 1000 + "_" + payFrom + "_" + comicId;
        } else if (StringUtil.isNullOrEmpty(comicId) && StringUtil.isNullOrEmpty(chapterId)) {
            tradeId = System.currentTimeMillis() / 1000 + "_" + payFrom;
        } else {
            tradeId = System.currentTimeMillis() / 1000 + "";
        }
        loadingView = (LinearLayout) findViewById(R.id.placeholder_loading);
        errorBackView = (ImageView) findViewById(R.id.iv_error_back);
        errorBackView.setVisibility(View.GONE);
        errorView = (RelativeLayout) findViewById(R.id.placeholder_error);
        retryButton = findViewById(R.id.retry_button);
        netDetectText = (TextView) findViewById(R.id.test_netdetect);
        backLayout = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        backIcon = (ThemeIcon) findViewById(R.id.iv_back);
        backIcon.setIconType(14);
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        listView = (ListView) findViewById(R.id.list);
        sureButton = (TextView) findViewById(R.id.sure);
        goWebText = (TextView) findViewById(R.id.go_web);
        goWebText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The banner, prize progress and QQ card widgets live in this inflated header. It is added
        // to the list before setAdapter, which older ListView versions require.
        bannerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dq_banner, null);
        bannerPic = (ImageView) bannerView.findViewById(R.id.banner_pic);
        prizesLayout = (LinearLayout) bannerView.findViewById(R.id.lin_prizes);
        prizeIcon = (ImageView) bannerView.findViewById(R.id.prize);
        progressBar = (ProgressBar) bannerView.findViewById(R.id.pro);
        progressCountLayout = (RelativeLayout) bannerView.findViewById(R.id.rel_pro_count);
        progressCountText = (TextView) bannerView.findViewById(R.id.pro_count);
        listView.addHeaderView(bannerView);

        qqMobileEventView = bannerView.findViewById(R.id.qqmobile_event);
        eventIcon = (ImageView) bannerView.findViewById(R.id.event_icon);
        eventText = (TextView) bannerView.findViewById(R.id.event_text);
        eventBtn = bannerView.findViewById(R.id.event_btn);

        LinearLayout footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_pay_footer, null);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText("充值点券");

        //点券充值选择框商品列表adapter
        payAdapter = new PayDqInfoAdapter(this, this, payTypeList, tradeId);
        listView.setAdapter(payAdapter);
        // The icon swings up to 10 degrees around a pivot at 50% of its width and 80% of its
        // height. CycleInterpolator(3) makes three back-and-forth swings per 800 ms run. A repeat
        // count of -1 (Animation.INFINITE) keeps it going until refreshViews or onDestroy cancels
        // it.
        rotateAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
        rotateAnimation.setStartOffset(1000);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(-1);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(3);
        rotateAnimation.setInterpolator(cycleInterpolator);

        retryButton.setOnClickListener(this);
        netDetectText.setOnClickListener(this);
        bannerPic.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        prizeIcon.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        goWebText.setOnClickListener(this);
    }

    /**
     * Passing true sets the result for the caller regardless of autoCancel, before the default
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(null, true);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The action-bar back button delivers the result like the system back key, but through
            // finishWithResult alone.
            case R.id.btn_actionbar_back: {
                finishWithResult(null, true);
            }
            break;
            // Retry and the network-detect link share one case. The id check separates opening the
            // diagnostic screen from reloading.
            case R.id.retry_button:
            case R.id.test_netdetect: {
                if (v.getId() == R.id.test_netdetect) {
                    UIHelper.startActivityClass(getActivity(), NetDetectActivity.class);
                } else {
                    loadData();
                }
            }
            break;
            case R.id.banner_pic: {
                openBannerJump();
            }
            break;
            case R.id.sure: {
                onSureClick();
            }
            break;
            case R.id.go_web:
                UIHelper.openPayProtocol(this);
                break;
            case R.id.prize: {
                loadPrizes();
            }
            break;
        }
    }

    /**
     * The presenter is non-null here because onNewCreate always calls loadData. The receiver is
     * unregistered to match its registration in onNewCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        presenter.unSubscribe();
        BroadcastManager.unregisterReceiver(getActivity(), accountReceiver);
    }

    /**
     * The layout must be set before initView looks up views. loadData comes after initView because
     * showLoading touches the loading and error views. The account receiver is registered last.
     */
    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dq_pay);
        if (getIntent() != null) {
            buySource = getIntent().getStringExtra("STR_MSG_BUY_SOURCE");
            getIntent().getIntExtra("STR_MSG_BUY_MONKEY", 0);
        }

        initView();
        loadData();
        BroadcastManager.registerUserAccountChange(this, accountReceiver);
    }

    /**
     * The flag is cleared before refreshLogin so the refresh runs once per request.
     */
    @Override
    public void onResume() {
        super.onResume();

        //需要时刷新登录态
        if (needRefresh) {
            needRefresh = false;
            refreshLogin();
        }
    }

    /**
     * After a successful claim, resultCode becomes RESULT_REFRESH_LOGIN, so the caller later gets
     * DQ_RESULT_CODE 0 and refreshes its own data. An expired login opens the login screen and
     * finishes directly, without going through finishWithResult.
     */
    @Override
    public void showPrizes(GetPrizesResponse getPrizesResponse) {
        if (getPrizesResponse != null && getPrizesResponse.isSuccess() && getPrizesResponse.getPrizesInfo() != null) {
            hideLoading();
            DialogHelper.showPrizesDialog(this, prizesDismissListener, getPrizesResponse.getPrizesInfo(), -1);
            ToastHelper.showAlertToast(this, getPrizesResponse.getPrizesInfo().desc);

            //领取礼盒后，返回时需要刷新前部界面数据
            resultCode = RESULT_REFRESH_LOGIN;

        } else if (getPrizesResponse != null && getPrizesResponse.isLoginStateExpired()) {
            UIHelper.openLogin(getActivity());
            ToastHelper.showAlertRes(this, R.string.login_overdue);
            finish();
        } else {
            showError();
        }
    }

    /**
     * showError and showLoading each hide the other placeholder, so at most one is visible after
     * either call.
     */
    public final void showError() {
        hideLoading();
        errorView.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        hideErrorView();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Midas -1 closes with success, 0 refreshes the login, and 2 closes as cancelled. Any other
     * code leaves the page and resultCode unchanged.
     */
    @Override
    public void onPaySuccess(MidasPayResponse midasPayResponse) {
        switch (midasPayResponse.resultCode) {
            case -1: //支付成功
                finishSuccess(midasPayResponse);
                break;
            case 0: //需要刷新登录态
                refreshLogin();
                break;
            case 2: //支付取消
                finishCancel();
                break;
        }
    }

    @Override
    public String getReportPageId() {
        return "PointTicketBuyPage";
    }
}
