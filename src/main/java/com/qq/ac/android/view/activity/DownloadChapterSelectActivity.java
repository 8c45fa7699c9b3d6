/*
 * Lets the user pick chapters of one comic to download, buy the chapters that need permanent
 * tickets, and queue the rest for download. onNewCreate reads the comic id, builds the presenter
 * and views, and asks the presenter for the comic; the presenter answers through the
 * IDownloadChapterSelect callbacks, which load chapters and balance, fill the adapter and switch
 * between the loading, content and error placeholders. The selection state lives in the adapter,
 * while the activity keeps the ticket count and the flags awaitingPurchase, needReload, purchased
 * and downloadPending. Four broadcast receivers, registered in initView and unregistered in
 * onDestroy, react to login, chapter purchase, ticket purchase and download progress for this
 * comic.
 */
package com.qq.ac.android.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.DownloadChapterSelectAdapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.bean.httpresponse.ComicResponse;
import com.qq.ac.android.bean.httpresponse.DownloadChapterListResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.DownloadChapterSelectPresenter;
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.utils.NetWorkUtilKt;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.interfacev.IDownloadChapterSelect;
import com.qq.ac.android.view.themeview.ThemeLine;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class DownloadChapterSelectActivity extends BaseActionBarActivity implements IDownloadChapterSelect {


    public String comicId;
    /**
     * Ids of the ticket chapters sent in the last batch purchase; showChapterSelectLoading marks
     * exactly these as purchased and subtracts their count from ticketCount.
     */
    public List<String> selectedChapters = new ArrayList<String>();
    /**
     * Set just before this page broadcasts its own purchase success, so purchaseReceiver can tell
     * that broadcast apart from purchases made elsewhere.
     */
    public boolean purchased = false;
    /**
     * Set when permanent tickets arrive while a purchase is awaited; onResume then runs the batch
     * purchase once and clears it.
     */
    public boolean needReload = false;

    /**
     * Confirm action shared by the size dialog and the mobile-network dialog; it hands the comic
     * and the adapter's current selection to the presenter, so the selection must not change
     * between opening the dialog and confirming it.
     */
    public CommonDialog.OnPositiveBtnClickListener positiveClickListener = new CommonDialog.OnPositiveBtnClickListener() {
        @Override
        public void onClick() {
            presenter.saveDownloadChapters(comic, adapter.getSelectedChapters());
        }
    };
    /**
     * Holds the VIP status read at creation; onResume reloads the chapters when the current VIP
     * status differs from it.
     */
    public boolean loggedInAtCreate = false;


    public DownloadChapterSelectPresenter presenter;
    public Comic comic;
    /**
     * Tracks the list order only for the sequence label and icon; the adapter reverses its own
     * list on each toggle, so the two stay in step only if every toggle goes through
     * toggleSequence.
     */
    public boolean ascending = true;
    public boolean allSelected = false;
    public boolean awaitingPurchase = false;
    /**
     * Passed to the download manager when it opens; checkAndDownload sets it true after a purchase
     * and false for a plain download.
     */
    public boolean downloadPending = false;
    /**
     * Count of permanent tickets; taken from the chapter list response, raised by
     * readTicketReceiver and lowered after a batch purchase, never below zero.
     */
    public int ticketCount;

    public DownloadChapterSelectAdapter adapter;

    /**
     * Reloads chapters and balance after a successful login, but not while a ticket purchase is
     * awaited, because the purchase flow reloads through onResume instead.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                LoginBroadcastState paramLoginBroadcastState = (LoginBroadcastState) intent.getSerializableExtra("state");
                if (paramLoginBroadcastState == null) {
                    return;
                }
                switch (paramLoginBroadcastState) {
                    default:
                        break;
                    case LOGIN_SUCCESS:
                        if (!awaitingPurchase)// 购买时不用获取
                        {
                            loadChapters();
                        }
                        break;
                }
            }
            return;

        }
    };
    /**
     * Reacts only to purchase broadcasts for this comic; a null or different comic id is ignored.
     */
    public BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("com.qq.ac.intent.action.CHAPTER_PURCHASE_SUCCESS")) {
                    String comicID = intent.getStringExtra("comic_id");
                    if (comicID == null || !comicID.equals(comicId)) {
                        return;
                    }
                    // 本页发起的购买已处理，只需复位标记
                    if (purchased) {
                        purchased = false;
                    } else {
                        loadChapters();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Restarts the whole flow from the comic request, which in turn reloads chapters and balance.
     */
    private void onRetryClick(View v) {
        showLoading();
        presenter.loadComic(comicId);
    }

    /**
     * Only type 2 tickets are counted; the count is added to ticketCount and shown at once. If
     * this page had sent the user to buy tickets, needReload makes onResume continue with the
     * batch purchase.
     */
    public BroadcastReceiver readTicketReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("com.qq.ac.intent.action.READRICKET_PURCHASE_SUCCESS")) {
                    String comicID = intent.getStringExtra("comic_id");
                    int type = intent.getIntExtra("read_ticket_type", 0);
                    int count = intent.getIntExtra("count", 0);
                    if (comicID == null || !comicID.equals(comicId)) {
                        return;
                    }
                    if (type == 2) // 永久券
                    {
                        ticketCount += count;
                        accountMsgView.setText("我的永久券" + ticketCount);
                        if (awaitingPurchase) {
                            awaitingPurchase = false;
                            needReload = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Each message only refreshes the list, so download broadcasts can ask for a redraw without
     * touching the adapter directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void openNetDetect(View v) {
        UIHelper.startActivityClass(DownloadChapterSelectActivity.this, NetDetectActivity.class);
    }

    /**
     * For start and success broadcasts of this comic, queues a list refresh and records the
     * chapter id in the adapter as the one being downloaded; broadcasts for other comics or
     * without a comic id are ignored.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("com.qq.ac.intent.action.ACTION_DOWNLOAD_START")
                        || action.equals("com.qq.ac.intent.action.ACTION_DOWNLOAD_SUCCESS")) {
                    String comic_id = intent.getStringExtra("STR_MSG_COMIC_ID");
                    if (comic_id != null && comic_id.equals(comicId)) {
                        handler.sendEmptyMessage(0);
                        String chapter_id = intent.getStringExtra("STR_MSG_CHAPTER_ID");
                        if (chapter_id != null && adapter != null) {
                            adapter.downloadingId = chapter_id;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public RelativeLayout autoSelectContainer;
    public TextView autoSelectView;
    public ImageView selectImg;
    public TextView selectBtn;
    public TextView accountMsgView;
    public TextView downloadMsgView;
    public TextView spaceAvailableView;
    public TextView spaceUsedView;
    public TextView sequenceText;
    public ImageView sequenceIcon;
    public TextView totalCountView;
    public TextView autoDeselectView;
    public TextView downloadBtn;
    public TextView titleView;
    public LinearLayout backButton;
    public RelativeLayout selectContainer;
    public RelativeLayout downloadContainer;
    public ThemeLine spaceBar;
    public CustomListView listView;
    public RelativeLayout mainContainer;
    public LinearLayout loadingPlaceholder;
    public RelativeLayout errorPlaceholder;
    public View retryButton;
    public View netDetectButton;
    public View payLoading;


    private void onBackClick(View v) {
        finish();
    }

    /**
     * Opens the membership join page and reports the click; used from the VIP chapter dialog for
     * V-club free comics.
     */
    private void joinVClubFree() {
        UIHelper.openWeexPage(DownloadChapterSelectActivity.this, null, "v_club/join", getUrlParams());
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        reportUtil.reportOnPageClick(new ReportBean().withReporter(this).withScene("v_join").withModule("v_join"));
    }

    private void joinVClubAdvance() {
        UIHelper.openWeexPage(DownloadChapterSelectActivity.this, null, "v_club/join", getUrlParams());
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        reportUtil.reportOnPageClick(new ReportBean().withReporter(this).withScene("v_join").withModule("v_join"));
    }

    /**
     * Defers the join prompt until a network connection is available.
     */
    private void joinVipWhenOnline() {
        NetWorkUtilKt.runWhenNetworkConnected(this::joinVipPrompt);
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function reference to runWhenNetworkConnected.
     */
    private Unit joinVipPrompt() {
        UIHelper.openWeexPage(DownloadChapterSelectActivity.this, null, "v_club/join", getUrlParams());
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        reportUtil.reportOnPageClick(new ReportBean().withReporter(this).withScene("vip_prompt").withModule("join_vip"));
        return Unit.INSTANCE;
    }

    /**
     * Undoes the automatic selection: clears it, refreshes the summary and hides the auto-select
     * banner.
     */
    private void onAutoDeselectClick(View v) {
        adapter.clearSelection();
        updateSelectionInfo();
        hideAutoSelectContainer();
    }

    private void onSequenceIconClick(View v) {
        toggleSequence();
    }

    private void onSequenceTextClick(View v) {
        toggleSequence();
    }

    private void onSelectAllClick(View v) {
        toggleSelectAll();
    }

    private void onDownloadButtonClick(View v) {
        startDownload();
    }

    @Override
    public void showDownloadChapters(DownloadChapterListResponse response) {
        if (response != null && response.getData() != null) {
            totalCountView.setText("共" + response.getData().chapterList.size() + "话");
            if (LoginManager.INSTANCE.isLoggedIn() && response.getData().payInfo != null) {
                ticketCount = response.getData().payInfo.collTicketCount;
                accountMsgView.setText("我的永久券" + ticketCount);
                accountMsgView.setVisibility(View.VISIBLE);
            } else {
                accountMsgView.setVisibility(View.GONE);
            }
            boolean autoSelect = false;
            if (adapter.getCount() == 0) {
                autoSelect = true;
            }
            adapter.setChapters(response.getData().chapterList);
            // This runs after the login check and decides the final visibility. V-club comics
            // always hide the ticket count and other comics show it only when the login check did.
            if (comic.isVClubFreeComic() || comic.isVClubAdvanceComic()) {
                accountMsgView.setVisibility(View.GONE);
            } else if (LoginManager.INSTANCE.isLoggedIn() && response.getData().payInfo != null) {
                accountMsgView.setVisibility(View.VISIBLE);
            }
            if (autoSelect) {
                updateAutoSelect();
            }
            updateSelectButtons();
            showContent();

        } else {
            hideLoading();
        }
    }

    @Override
    public void showChapterSelectEmpty() {
        allSelected = false;
        adapter.clearSelection();
        ToastHelper.showAlertRes(getActivity(), R.string.add_download_success);
        UIHelper.openDownloadManagerAndStart(getActivity(), comicId, downloadPending);
    }

    @Override
    public void showChapterSelectLoading() {
        payLoading.setVisibility(View.GONE);
        adapter.markPurchased(selectedChapters);
        ticketCount -= selectedChapters.size();
        if (ticketCount < 0) {
            ticketCount = 0;
        }
        accountMsgView.setText("我的永久券" + ticketCount);
        purchased = true;
        BroadcastManager.sendChapterPurchaseSuccess(comicId);
        checkAndDownload(true);
        adapter.notifyDataSetChanged();
        updateSelectionInfo();
    }

    /**
     * When every chapter is already downloaded or downloading there is nothing to select, so only
     * the label is reset and allSelected stays unchanged.
     */
    public final void toggleSelectAll() {
        if (adapter.getChapters().size() == adapter.getDownloadedCount() + adapter.getDownloadingCount()) {// 全部已下载或下载中
            selectBtn.setText("全选");
            return;
        }
        allSelected = !allSelected;
        if (allSelected) {
            adapter.selectAll();
            selectBtn.setText("取消全选");
            selectImg.setImageResource(R.drawable.deselect_all);
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            reportUtil.reportOnPageClick(new ReportBean().withReporter(this).withScene("all").withModule("all"));
        } else {
            adapter.clearSelection();
            selectBtn.setText("全选");
            selectImg.setImageResource(R.drawable.select_all);
        }
        updateSelectionInfo();
        hideAutoSelectContainer();
    }

    @Override
    public void showLoading() {
        mainContainer.setVisibility(View.GONE);
        loadingPlaceholder.setVisibility(View.VISIBLE);
        errorPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Flips the order flag, then shows the label and icon of the opposite order as the next
     * action, and reverses the adapter's list.
     */
    public final void toggleSequence() {
        ascending = !ascending;
        if (ascending) {
            sequenceIcon.setImageResource(R.drawable.negative_sequence);
            sequenceText.setText("倒序");
        } else {
            sequenceIcon.setImageResource(R.drawable.positive_sequence);
            sequenceText.setText("正序");
        }
        adapter.reverseChapters();
    }

    public void showContent() {
        mainContainer.setVisibility(View.VISIBLE);
        loadingPlaceholder.setVisibility(View.GONE);
        errorPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Runs the checks before the confirm dialog in order: click throttle, network, a non-empty
     * selection, then free space. downloadPending is stored first, so it is updated even when a
     * check stops the call.
     */
    public final void checkAndDownload(boolean autoComicPrompt) {
        this.downloadPending = autoComicPrompt;
        if (!UIHelper.isClickAllowed()) {
            return;
        }
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            ToastHelper.showWarningToastRes(DownloadChapterSelectActivity.this, R.string.net_error);
            return;
        }
        if (adapter.getSelectedCount() == 0) {
            ToastHelper.showAlertRes(DownloadChapterSelectActivity.this, R.string.downlaod_empty_warning);
            return;
        }
        // Selected bytes as megabytes with one decimal; for example 5,500,000 bytes give 5.245 MB,
        // times 10 is 52.45, rounded to 52, so 5.2.
        float requireSize = Math.round(adapter.getSelectedSize() / 1024.f / 1024.f * 10) / 10.0f;

        // Available size is compared as kilobytes: the low-space dialog appears when the size
        // can't be refreshed, when 10240 or less remain, or when the space in megabytes does not
        // exceed requireSize.
        if (!PathManager.updateAvailableSize()
                || PathManager.getAvailableSize() <= 10240
                || PathManager.getAvailableSize() / 1024.f <= requireSize) {
            DialogHelper.showLowSpaceDialog(DownloadChapterSelectActivity.this);
        } else {
            final String title = ComicFacade.getComicTitle(comicId);
            // On Wi-Fi the dialog shows the download size; on other networks the mobile-data
            // confirmation is shown instead, both ending in positiveClickListener.
            if (NetWorkManager.getInstance().isWifi()) {// 当前网络为wifi
                DialogHelper.showDownloadSizeDialog(DownloadChapterSelectActivity.this, title,
                        requireSize, positiveClickListener);
            } else {
                DialogHelper.showMobileDownloadConfirmDialog(
                        DownloadChapterSelectActivity.this, title, positiveClickListener);
            }

        }
    }

    /**
     * Rebuilds the summary line and button label from the adapter and keeps allSelected in step
     * with the actual selection. Does nothing before the adapter exists.
     */
    public void updateSelectionInfo() {

        if (adapter == null) {
            return;
        }
        StringBuffer msg = new StringBuffer();
        msg.append("已选择");
        msg.append(adapter.getSelectedCount());
        msg.append("话 ");
        // Ticket chapters take priority in the summary; the VIP count is shown only when no ticket
        // chapters are selected.
        if (adapter.hasCoupon()) {
            msg.append("(需要");
            msg.append(adapter.getCouponCount());
            msg.append("张永久券购买下载其中");
            msg.append(adapter.getCouponCount());
            msg.append("话) ");
        } else if (adapter.hasVip()) {
            msg.append("(其中");
            msg.append(adapter.getVipCount());
            msg.append("话为会员章节) ");
        }
        msg.append("共")
                .append(Math.round(adapter.getSelectedSize() / 1024.f / 1024.f * 10) / 10.0f)
                .append("MB");

        downloadMsgView.setText(msg.toString());
        if (adapter.getCouponCount() > 0 || adapter.getVipCount() > 0) {
            downloadBtn.setText("购买下载");
        } else {
            downloadBtn.setText("下载所选");
        }
        // Everything counts as selected when the selection equals the chapters minus downloaded
        // and downloading ones; for example 50 chapters, 10 downloaded and 5 downloading need
        // exactly 35 selected. The labels change only when the state flips.
        if (adapter.getChapters() == null || adapter.getSelectedCount() == 0
                || adapter.getSelectedCount() != adapter.getChapters().size()
                - adapter.getDownloadedCount() - adapter.getDownloadingCount()) {
            if (allSelected) {
                allSelected = false;
                selectBtn.setText("全选");
                selectImg.setImageResource(R.drawable.select_all);
            }
        } else {
            if (!allSelected) {
                allSelected = true;
                selectBtn.setText("取消全选");
                selectImg.setImageResource(R.drawable.deselect_all);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (adapter.isEmpty()) {
            mainContainer.setVisibility(View.GONE);
            loadingPlaceholder.setVisibility(View.GONE);
            errorPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectAllChanged() {
        payLoading.setVisibility(View.GONE);
        ToastHelper.showAlertRes(this, R.string.buy_is_fail);
    }

    /**
     * Lets the adapter make its initial selection and shows the banner only if it selected
     * something. Without reading history, more than 20 chapters are described as the first 20;
     * otherwise the rest is described and the select-all state is turned on. With history, the
     * list scrolls to lastReadIndex divided by 3, so index 30 scrolls to row 10.
     */
    public final void updateAutoSelect() {
        if (adapter.selectInitial() == 0) {
            autoSelectContainer.setVisibility(View.GONE);
        } else {
            autoSelectContainer.setVisibility(View.VISIBLE);
            if (adapter.getHistory() == null) {
                if (adapter.getChapterCount() > 20) {
                    autoSelectView.setText("大人，已为你智能选择：开篇20话");
                } else {
                    autoSelectView.setText("大人，已为你智能选择：剩余全部");
                    allSelected = true;
                    selectBtn.setText("取消全选");
                    selectImg.setImageResource(R.drawable.deselect_all);
                }
            } else {
                autoSelectView.setText("大人，已为你智能选择：剩余全部");
                listView.setSelection(adapter.getLastReadIndex() / 3);
            }
        }
        updateSelectionInfo();
    }

    public final void bindListeners() {
        backButton.setOnClickListener(this::onBackClick);
        autoDeselectView.setOnClickListener(this::onAutoDeselectClick);
        sequenceText.setOnClickListener(this::onSequenceTextClick);
        sequenceIcon.setOnClickListener(this::onSequenceIconClick);
        selectContainer.setOnClickListener(this::onSelectAllClick);
        downloadContainer.setOnClickListener(this::onDownloadButtonClick);
        retryButton.setOnClickListener(this::onRetryClick);
        netDetectButton.setOnClickListener(this::openNetDetect);
    }

    /**
     * Shows used and free space and sizes the usage bar. chapterSize is in bytes: above 1 GiB it
     * is shown in gigabytes, so 1,610,612,736 bytes show 1.5G.
     */
    @Override
    public void onChapterSizeLoaded(Long chapterSize) {
        if (chapterSize > 1024 * 1024 * 1024) {
            spaceUsedView.setText("已用" + Math.round(chapterSize / 1024.0f / 1024.0f / 1024.0f * 10) / 10.0f + "G");
        } else {
            spaceUsedView.setText("已用" + Math.round(chapterSize / 1024.0f / 1024.0f * 10) / 10.0f + "M");
        }
        PathManager.updateAvailableSize();
        long availableSize = PathManager.getAvailableSize();
        // Available size is in kilobytes here, so more than 1024 * 1024 KB is shown in gigabytes
        // and smaller values in megabytes.
        if (availableSize > 1024 * 1024) {
            spaceAvailableView.setText("剩余" + Math.round(availableSize / 1024.0f / 1024.0f * 10) / 10.0f + "G");
        } else {
            spaceAvailableView.setText("剩余" + Math.round(availableSize / 1024.0f * 10) / 10.0f + "M");
        }
        ViewGroup.LayoutParams param = spaceBar.getLayoutParams();
        // The bar width is the used share of used plus free bytes; with a 1080-pixel screen, 1 GB
        // used and 3 GB free, the width is 1080 * 1 / 4 = 270.
        param.width = (int) (ScreenUtils.getRealScreenWidth() * chapterSize / (chapterSize + availableSize * 1024));
        spaceBar.setLayoutParams(param);
        // Turns the bar orange once used bytes exceed 90 percent of the total.
        if (chapterSize > (chapterSize + availableSize * 1024) * 0.9f) {
            spaceBar.setBackgroundColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * Disables and dims both select-all and download when nothing is left to download, that is
     * when downloaded plus downloading chapters reach the chapter count.
     */
    public final void updateSelectButtons() {
        if (adapter.getDownloadedCount() + adapter.getDownloadingCount() >= adapter.getChapterCount()) {
            selectContainer.setClickable(false);
            downloadContainer.setClickable(false);
            selectContainer.setAlpha(0.3f);
            downloadContainer.setAlpha(0.3f);
        } else {
            selectContainer.setClickable(true);
            downloadContainer.setClickable(true);
            selectContainer.setAlpha(1f);
            downloadContainer.setAlpha(1f);
        }
    }

    /**
     * Registers the four receivers and then looks up the views; the adapter is created only if
     * none exists yet and is bound to this comic id.
     */
    public final void initView() {
        BroadcastManager.registerUserLogin(this, loginReceiver);
        BroadcastManager.registerChapterPurchaseSuccess(purchaseReceiver);
        BroadcastManager.registerReadTicketPurchaseSuccess(readTicketReceiver);
        BroadcastManager.registerDownloadReceiver(downloadReceiver);

        backButton = findViewById(R.id.btn_actionbar_back);
        titleView = findViewById(R.id.tv_actionbar_title);
        autoSelectContainer = findViewById(R.id.container_auto_select);
        autoSelectView = findViewById(R.id.auto_select);
        autoDeselectView = findViewById(R.id.auto_deselect);
        totalCountView = findViewById(R.id.chapter_total_count);
        sequenceIcon = findViewById(R.id.iv_sequence);
        sequenceText = findViewById(R.id.btn_sequence);
        spaceUsedView = findViewById(R.id.space_used);
        spaceAvailableView = findViewById(R.id.space_available);
        downloadMsgView = findViewById(R.id.download_msg);
        accountMsgView = findViewById(R.id.account_msg);
        selectBtn = findViewById(R.id.select_btn);
        downloadBtn = findViewById(R.id.download_btn);
        spaceBar = findViewById(R.id.space_bar);
        selectContainer = findViewById(R.id.container_select);
        downloadContainer = findViewById(R.id.container_download);
        selectImg = findViewById(R.id.select_img);
        mainContainer = findViewById(R.id.main_container);
        loadingPlaceholder = findViewById(R.id.placeholder_loading);
        errorPlaceholder = findViewById(R.id.placeholder_error);
        retryButton = findViewById(R.id.retry_button);
        netDetectButton = findViewById(R.id.test_netdetect);
        payLoading = findViewById(R.id.pay_loading);
        listView = findViewById(R.id.listview);
        if (adapter == null) {
            adapter = new DownloadChapterSelectAdapter(this, comicId);
        }
        listView.setAdapter(adapter);

        titleView.setText("选择下载章节");
    }

    /**
     * Without login only the login page opens. With too few tickets, awaitingPurchase is set and
     * the ticket purchase page opens for the shortfall, for example 5 needed and 2 held ask for 3,
     * with the free-chapter count added when there are free chapters. With enough tickets the
     * ticket chapter ids are stored and bought in one batch.
     */
    public final void buyChapters() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(getActivity());
        } else {
            if (ticketCount < adapter.getCouponCount()) {// 永久券不足，先去购买
                awaitingPurchase = true;
                if (adapter.getFreeCount() == 0) {
                    UIHelper.openReadTicketCountChoose(this, null, 2, null, comicId, null, 6, true, adapter.getCouponCount() - ticketCount);
                } else if (adapter.getFreeCount() > 0) {
                    UIHelper.openReadTicketCountChooseWithFree(this, null, 2, null, comicId, null, 6, true, adapter.getCouponCount() - ticketCount, adapter.getFreeCount());
                }
            } else {
                if (adapter.getFreeCount() > 0) {
                    ToastHelper.showAlertRes(this, R.string.limit_free_download_tip);
                }
                payLoading.setVisibility(View.VISIBLE);
                selectedChapters.clear();
                selectedChapters.addAll(adapter.getCouponChapterIds());
                presenter.batchBuyChapters(comicId, adapter.getCouponChapterIds());
            }
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            reportUtil.reportOnPageClick(new ReportBean().withReporter(this).withScene("buy").withModule("buy"));
        }
    }

    /**
     * Chooses the path by what is selected: with no ticket or VIP chapters it downloads directly,
     * ticket chapters go to buyChapters first, and VIP-only selections go to handleBuyOrDownload.
     */
    public final void startDownload() {
        if (adapter.getCouponCount() == 0 && adapter.getVipCount() == 0) {
            checkAndDownload(false);
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            reportUtil.reportOnPageClick(new ReportBean().withReporter(this).withScene("download").withModule("download"));
        } else if (adapter.getCouponCount() > 0) {
            buyChapters();
        } else if (adapter.getVipCount() > 0) {
            handleBuyOrDownload();
        } else {
            if (adapter.getFreeCount() > 0) {
                ToastHelper.showAlertRes(this, R.string.limit_free_download_tip);
            }
            payLoading.setVisibility(View.VISIBLE);
            selectedChapters.clear();
            selectedChapters.addAll(adapter.getCouponChapterIds());
            presenter.batchBuyChapters(comicId, adapter.getCouponChapterIds());
        }
    }

    /**
     * A logged-in VIP user downloads directly. Other users see one dialog, chosen in this order: a
     * pending V-club transition time, a V-club free comic, then a V-club advance comic; the buy
     * click is reported in every non-VIP case.
     */
    public final void handleBuyOrDownload() {
        if (LoginManager.INSTANCE.isLoggedIn() && LoginManager.INSTANCE.isVipUser()) {
            checkAndDownload(false);
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            reportUtil.reportOnPageClick(new ReportBean().withReporter(this).withScene("download").withModule("download"));
        } else {
            if (ComicReaderPayUtil.isFutureTime(comic.vClubTransTime)) {
                DialogHelper.showComicPaidDialog(this, comic.vClubTransTime, this::joinVipWhenOnline, null);
                BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                reportUtil.reportOnPageMod(new ReportBean().withReporter(this).withScene("vip_prompt"));
            } else if (comic.isVClubFreeComic()) {
                DialogHelper.showVipChapterDialog(this, this::joinVClubFree);
                BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                reportUtil.reportOnPageMod(new ReportBean().withReporter(this).withScene("v_club"));
            } else if (comic.isVClubAdvanceComic()) {
                DialogHelper.showVipChapterDialog(this, this::joinVClubAdvance);
                BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                reportUtil.reportOnPageMod(new ReportBean().withReporter(this).withScene("v_club"));
            }
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            reportUtil.reportOnPageClick(new ReportBean().withReporter(this).withScene("buy").withModule("buy"));
        }
    }

    @Override
    public void showComicInfo(ComicResponse response) {
        if (response.getData() != null && response.getData().getComic() != null) {
            comic = response.getData().getComic();
            ComicFacade.saveComic(comic);
            loadChapters();
        } else {
            hideLoading();
        }
    }

    /**
     * Requests the chapter list and the ticket balance from the presenter.
     */
    public final void loadChapters() {
        presenter.loadChapterList(comicId);
        presenter.loadBalance();
    }

    public void hideAutoSelectContainer() {
        if (autoSelectContainer != null) {
            autoSelectContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.unregisterReceiver(this, loginReceiver);
        BroadcastManager.unregisterReceiver(this, purchaseReceiver);
        BroadcastManager.unregisterReceiver(this, readTicketReceiver);
        BroadcastManager.unregisterReceiver(this, downloadReceiver);
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_download_chapter_select);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                comicId = intent.getStringExtra("STR_MSG_COMIC_ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmptyOrNullString(comicId)) {
            return;
        }
        loggedInAtCreate = LoginManager.INSTANCE.isVipUser();
        presenter = new DownloadChapterSelectPresenter(this);
        initView();
        bindListeners();
        showLoading();
        presenter.loadComic(comicId);
    }

    @Override
    public void onResume() {
        super.onResume();
        awaitingPurchase = false;
        if (needReload) {
            needReload = false;
            selectedChapters.clear();
            selectedChapters.addAll(adapter.getCouponChapterIds());
            presenter.batchBuyChapters(comicId, adapter.getCouponChapterIds());
        }
        if (adapter != null && adapter.getCount() != 0) {
            updateSelectionInfo();
        }
        if (loggedInAtCreate != LoginManager.INSTANCE.isVipUser()) {
            loadChapters();
        }
    }

    @Override
    public String getReportPageId() {
        return "ComicDownLoadPage";
    }
}
