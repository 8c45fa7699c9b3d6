/*
 * Shows the downloaded and queued chapters of one comic, whose id comes from the launching intent,
 * and lets the user start or pause them all, select and delete chapters, and retry a failed
 * purchase. onNewCreate reads the extras, registers the two broadcast receivers, builds the views
 * and listeners, optionally starts downloading and then calls refreshData. refreshData loads the
 * title, the active ids and the chapter list from the database facades, and showDownloadList hands
 * them to the adapter before updateOperateBar sets up the bottom bars. Purchase state is shared
 * between onDownloadProgress, ticketReceiver and onResume: the receiver raises needRefreshPay, and
 * the next onResume calls retryBuy. Deletion runs on an executor thread and reports back to the
 * main thread through deleteHandler.
 */
package com.qq.ac.android.view.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.DownloadManagerAdapter;
import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.presenter.DownloadManagerPresenter;
import com.qq.ac.android.service.download.DownloadManager;
import com.qq.ac.android.service.download.DownloadService;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.interfacev.IDownloadManager;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.qq.ac.android.view.themeview.ThemeImageView;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerActivity extends BaseActionBarActivity implements IDownloadManager {
    public LinearLayout backButton;
    public TextView actionbarTitle;
    public ThemeIcon editIcon;
    public RelativeLayout secondBarContainer;
    public LinearLayout operaContainer;
    public RelativeLayout operateAllContainer;
    public ThemeImageView operateIcon;
    public TextView operateAllText;
    public View payLoadingView;

    public RelativeLayout btnLayout;
    public RelativeLayout editContainer;
    public RelativeLayout selectContainer;
    public RelativeLayout deleteContainer;
    public ThemeIcon selectIcon;
    public ThemeIcon deleteIcon;
    public TextView selectText;
    public TextView deleteText;
    /**
     * Tracks the select-all toggle; it is reset to false whenever edit mode is entered or left.
     */
    public boolean allSelected = false;
    /**
     * Chooses the pause or start label of the operate bar; showDownloadList only ever sets it to
     * true, and toggleDownloadAll flips it.
     */
    public boolean allDownloading = false;

    /**
     * Saved by onDownloadProgress on code -1101, read by retryBuy, and cleared at the end of each
     * onResume.
     */
    public String buyErrorMessage;
    public int buyErrorCode;
    /**
     * One-shot flag raised by ticketReceiver for this comic and consumed by the next onResume.
     */
    public boolean needRefreshPay = false;

    public ListView listView;

    public DownloadManagerAdapter adapter;
    public DownloadManagerPresenter presenter;

    public String comicId;
    public boolean showPaidToast = false;
    public boolean autoStartDownload = false;
    /**
     * Lets onResume skip its reload on the first resume, because onNewCreate has just called
     * refreshData.
     */
    public boolean firstResumeDone = false;
    public DownloadManager downloadManager;
    /**
     * Ids from DownloadFacade.getActiveComicIds; updateOperateBar hides the start/pause-all
     * control when this is null or empty.
     */
    public List<String> chapterIdList;

    public ProgressDialog deleteProgressDialog;
    /**
     * Built with the no-argument Handler constructor while the activity is created, so it binds to
     * the main looper and its messages run on the UI thread even though deletion runs elsewhere.
     */
    public Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only message sent, by the delete task once adapter.deleteChapters
            // returns.
            if (msg.what == 0) {//delete success
                updateOperateBar();
                // With nothing left to show, the list view is hidden rather than left empty.
                if (adapter.getChapters().size() == 0) {
                    hideList();
                }
                if (deleteProgressDialog != null) {
                    deleteProgressDialog.cancel();
                }
                ToastHelper.showSuccess(DownloadManagerActivity.this, R.string.delete_success);
            }
        }
    };

    @Override
    public String getReportPageId() {
        return "DownLoadingPage";
    }

    @Override
    public void showManagerLoading() {
        // Hides the spinner that retryBuy shows, then reloads everything from the database.
        payLoadingView.setVisibility(View.GONE);
        refreshData();
    }

    public void showDownloadList(final List<com.qq.ac.android.bean.DownloadChapter> downloadList) {
        // listView is null when onNewCreate returned early for a missing comic id, so nothing is
        // updated then.
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            adapter.setChapters(downloadList);
            scrollToDownloadingChapter();
            for (DownloadChapter data : downloadList) {
                // One chapter with status 3 or 4 is enough to switch the bar to the pause label,
                // so the loop stops at the first match.
                if (data.getStatus() == 3 || data.getStatus() == 4) {
                    allDownloading = true;
                    break;
                }
            }
            // Called last so the operate bar reflects the allDownloading value just computed.
            updateOperateBar();
        }
    }

    public void hideList() {
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadProgress(int code, int error_code, String msg) {
        // Hides the spinner shown by retryBuy whatever the result.
        payLoadingView.setVisibility(View.GONE);
        // Only code -1101 opens the pay page, for the whole comic when no chapter id came back and
        // for that chapter when one did. Any other code just shows a failure toast.
        if (code == -1101) {
            // Kept so that retryBuy can resend the same request when the user comes back from the
            // pay page.
            buyErrorMessage = msg;
            buyErrorCode = error_code;
            if (StringUtil.isEmpty(msg)) {
                UIHelper.openDqPayWithChapter(this, false, true, comicId, null, 6);
            } else {
                UIHelper.openDqPayWithChapter(this, false, true, comicId, msg, 6);
            }
        } else {
            ToastHelper.showError(this, R.string.buy_is_fail);
        }
    }

    public final void scrollToDownloadingChapter() {
        // Scrolls only when the adapter reports a chapter in progress; otherwise the list keeps
        // its position.
        if (adapter.getFirstDownloadingChapter() != null) {
            listView.setSelection(adapter.getFirstDownloadingPosition());
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered before the base class tears down the activity.
        BroadcastManager.unregisterReceiver(getActivity(), downloadReceiver);
        BroadcastManager.unregisterReceiver(getActivity(), ticketReceiver);
        super.onDestroy();
    }

    @Override
    public void onNewCreate(Bundle bundle) {
        setContentView(R.layout.activity_download_manager);
        Intent intent = getIntent();
        if (intent != null) {
            comicId = intent.getStringExtra("STR_MSG_COMIC_ID");
            showPaidToast = intent.getBooleanExtra("STR_MSG_DOWNLOAD_PAID_WORK", false);
            autoStartDownload = intent.getBooleanExtra("STR_MSG_DOWNLOAD_START", false);
        }
        // Without a comic id no receivers are registered and no views are bound, so later
        // callbacks must cope with null views and a null adapter.
        if (comicId == null) {
            return;
        }
        BroadcastManager.registerDownloadReceiver(downloadReceiver);
        BroadcastManager.registerReadTicketPurchaseSuccess(ticketReceiver);
        // initView has to run before initListeners and refreshData, because both use the views and
        // the adapter it creates.
        initView();
        initListeners();
        startDownloadIfNeeded();
        refreshData();
    }

    public final void initView() {
        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        actionbarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        editIcon = (ThemeIcon) findViewById(R.id.tv_actionbar_edit);
        secondBarContainer = (RelativeLayout) findViewById(R.id.secendbar_container);
        btnLayout = (RelativeLayout) findViewById(R.id.btn_layout);
        operaContainer = (LinearLayout) findViewById(R.id.opera_container);
        operateAllContainer = (RelativeLayout) findViewById(R.id.operate_all_container);
        operateIcon = (ThemeImageView) findViewById(R.id.operate_icon);
        operateAllText = (TextView) findViewById(R.id.operation_all);
        payLoadingView = findViewById(R.id.pay_loading);
        editContainer = (RelativeLayout) findViewById(R.id.edit_container);
        selectContainer = (RelativeLayout) findViewById(R.id.select_container);
        deleteContainer = (RelativeLayout) findViewById(R.id.delete_container);
        selectIcon = (ThemeIcon) findViewById(R.id.select_img);
        deleteIcon = (ThemeIcon) findViewById(R.id.delete_img);
        selectText = (TextView) findViewById(R.id.select_text);
        deleteText = (TextView) findViewById(R.id.delete_text);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter is bound to this comic id, which is why it is created only after the intent
        // has been read.
        adapter = new DownloadManagerAdapter(this, comicId);
        listView.setAdapter(adapter);
        presenter = new DownloadManagerPresenter(this);
        // Shown once, when the caller says the download follows a paid purchase.
        if (showPaidToast) {
            ToastHelper.showToast(this, "购买成功，开始下载");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes refresh the borrow state and reading history, then repaint, since they may
        // have changed on another page.
        if (firstResumeDone) {
            if (adapter != null) {
                adapter.refreshBorrowState();
                adapter.loadHistory();
                adapter.notifyDataSetChanged();
            }
        } else {
            firstResumeDone = true;
        }
        // The flag is cleared before retrying, so one ticket broadcast causes exactly one retry.
        if (needRefreshPay) {
            needRefreshPay = false;
            retryBuy();
        }
        // Cleared after retryBuy has passed them to the presenter, so a resume without a pending
        // retry forgets any earlier failure.
        buyErrorMessage = null;
        buyErrorCode = 0;
    }

    public final void startDownloadIfNeeded() {
        if (autoStartDownload) {
            // Runs before refreshData, so the first list load can already see chapters queued by
            // this call.
            getDownloadManager().startDownload(comicId);
        }
    }

    public final void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DownloadManagerActivity.this.finish();
            }
        });

        // Toggles edit mode. Leaving it brings the operate bar back only if its start/pause-all
        // control is visible, and either way the selection is reset to none.
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!adapter.isEditMode()) {
                    adapter.setEditMode(true);
                    editIcon.setImageResource(R.drawable.actionbar_cancel);
                    operaContainer.setVisibility(View.GONE);
                    editContainer.setVisibility(View.VISIBLE);
                } else {
                    adapter.setEditMode(false);
                    editIcon.setImageResource(R.drawable.edit_icon_orange);
                    if (operateAllContainer.getVisibility() == View.GONE) {
                        operaContainer.setVisibility(View.GONE);
                    } else {
                        operaContainer.setVisibility(View.VISIBLE);
                    }
                    editContainer.setVisibility(View.GONE);
                }
                allSelected = false;
                selectText.setText(getString(R.string.select_all));
                selectIcon.setImageResource(R.drawable.select_all);
                adapter.selectAll(allSelected);
                // The outer button layout is hidden only when both the edit bar and the operate
                // bar are hidden, for example when leaving edit mode with no active chapters.
                if (editContainer.getVisibility() == View.GONE && operaContainer.getVisibility() == View.GONE) {
                    btnLayout.setVisibility(View.GONE);
                } else {
                    btnLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        secondBarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comic detail page and closes this one, so going back does not return
                // here.
                UIHelper.openComicDetail(DownloadManagerActivity.this, comicId, 4);
                DownloadManagerActivity.this.finish();
            }
        });
        // The container, its icon and its text share one handler, so a tap on any of the three
        // acts the same; the select and delete groups below follow the same pattern.
        operateAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDownloadAll();
            }
        });
        operateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDownloadAll();
            }
        });
        operateAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDownloadAll();
            }
        });

        selectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });

        deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    public final void retryBuy() {
        // The spinner stays up until showManagerLoading or onDownloadProgress hides it.
        payLoadingView.setVisibility(View.VISIBLE);
        // With no saved message the pay info is requested again for every chapter id in the
        // adapter; otherwise a code of 2 goes to unlockChapter and any other code to
        // buyChapter.
        if (StringUtil.isEmpty(buyErrorMessage)) {
            if (adapter != null) {
                presenter.removeChapters(comicId, adapter.getChapterIds(), buyErrorCode);
            }
        } else if (buyErrorCode == 2) {
            presenter.unlockChapter(comicId, buyErrorMessage);
        } else {
            presenter.buyChapter(comicId, buyErrorMessage);
        }
    }

    /**
     * Syncs the select-all control with the selection made on single items: 0 selected resets it
     * to select all, and with 5 rows and 5 selected it switches to cancel all. A partial count
     * leaves the control as it is.
     */
    public void updateSelectAllState() {
        if (adapter.getSelectedCount() == 0) {
            allSelected = false;
            selectText.setText(getString(R.string.select_all));
            selectIcon.setImageResource(R.drawable.select_all);
            adapter.selectAll(allSelected);
        } else if (adapter.getSelectedCount() == adapter.getCount()) {
            allSelected = true;
            selectText.setText(getString(R.string.cancel_all));
            selectIcon.setImageResource(R.drawable.deselect_all);
            adapter.selectAll(allSelected);
        }
    }

    public final void confirmDelete() {
        // Deleting with nothing selected only shows an error; otherwise the confirm dialog calls
        // deleteConfirmListener.
        if (adapter.getSelectedCount() == 0) {
            ToastHelper.showError(DownloadManagerActivity.this,R.string.download_delete_no_selected);
        } else {
            DialogHelper.showDeleteComicDialog(this, deleteConfirmListener);
        }
    }

    public DownloadManager getDownloadManager() {
        // The download manager is fetched from DownloadService on first use and cached for later
        // calls.
        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(this);
        }
        return downloadManager;
    }

    /**
     * Always leaves edit mode. When chapterIdList is empty, the control is hidden, then
     * operaContainer, then btnLayout, so no bottom bar is left.
     */
    public final void updateOperateBar() {
        adapter.setEditMode(false);
        operaContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        if (chapterIdList == null || chapterIdList.size() == 0) {
            operateAllContainer.setVisibility(View.GONE);
        } else {
            operateAllContainer.setVisibility(View.VISIBLE);
        }
        if (allDownloading) {
            operateAllText.setText("全部暂停");
            operateIcon.setImageResource(R.drawable.icon_pause);
        } else {
            operateAllText.setText("全部开始");
            operateIcon.setImageResource(R.drawable.icon_begin);
        }
        // Edit mode is switched off again and the edit icon reset, so this method also works as
        // the exit from edit mode after a delete.
        adapter.setEditMode(false);
        editIcon.setImageResource(R.drawable.edit_icon_orange);
        if (operateAllContainer.getVisibility() == View.GONE) {
            operaContainer.setVisibility(View.GONE);
        }
        if (operaContainer.getVisibility() == View.GONE) {
            btnLayout.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshData() {
        // The title falls back to a fixed label when the stored comic title is blank.
        String comicTitle = ComicFacade.getComicTitle(comicId);
        if (actionbarTitle != null) {
            actionbarTitle.setText(StringUtil.isBlank(comicTitle)?"漫画下载":comicTitle);
        }
        if (adapter != null) {
            adapter.refreshBorrowState();
        }
        // Loaded before showDownloadList, because updateOperateBar, which that method calls, reads
        // chapterIdList.
        chapterIdList = DownloadFacade.getActiveComicIds(comicId);
        showDownloadList(DownloadFacade.getChaptersByComicId(comicId));
    }

    /**
     * Flips the shared flag and applies it to every row, updating the label and icon to match.
     */
    public final void toggleSelectAll() {
        allSelected = !allSelected;
        if (allSelected) {
            selectText.setText(getString(R.string.cancel_all));
            selectIcon.setImageResource(R.drawable.deselect_all);
        } else {
            selectText.setText(getString(R.string.select_all));
            selectIcon.setImageResource(R.drawable.select_all);
        }
        adapter.selectAll(allSelected);
    }

    public final void toggleDownloadAll() {
        if (adapter != null) {
            // 全部已完成时不处理
            List<String> activeIds = DownloadFacade.getActiveComicIds(comicId);
            // With no active chapters there is nothing to start or pause, so the flag and labels
            // stay unchanged.
            if (activeIds == null || activeIds.size() == 0) {
                return;
            }
            if (!allDownloading) {
                // Starting needs a network connection, but pausing does not; with no network it
                // returns before the flag is flipped.
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showWarning(DownloadManagerActivity.this, R.string.net_error);
                    return;
                }
                adapter.retryComic();
                operateAllText.setText("全部暂停");
                operateIcon.setImageResource(R.drawable.icon_pause);
            } else {
                operateAllText.setText("全部开始");
                operateIcon.setImageResource(R.drawable.icon_begin);
                adapter.pauseComic();
            }
            // Reached only after a start or pause has been issued, so the flag matches the label
            // just shown.
            allDownloading = !allDownloading;
        }
    }

    /**
     * Shows a progress dialog and takes the selected chapters before deleteSelected runs. That
     * list is what the background task passes to deleteChapters, and deleteHandler then finishes
     * the work on the main thread.
     */
    public CommonDialog.OnPositiveBtnClickListener deleteConfirmListener = new CommonDialog.OnPositiveBtnClickListener() {
        @Override
        public void onClick() {
            deleteProgressDialog = ProgressDialog.show(DownloadManagerActivity.this, "",
                    getResources().getString(R.string.prepare_delete), true);
            final ArrayList<DownloadChapter> selectedChapters = adapter.getSelectedChapters();
            adapter.deleteSelected();
            // The Thread object is only used as a Runnable by the executor, so deleteChapters runs
            // off the main thread.
            ThreadManager.getExecutor().execute(new Thread() {

                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.deleteChapters(selectedChapters);
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    deleteHandler.sendMessage(msg);
                }
            });
        }
    };

    /**
     * Time of the last repaint triggered by progress, used to limit those repaints.
     */
    public long lastProgressTime = 0;
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This local value hides the field of the same name, and it is compared with the field
            // below, so broadcasts for other comics are ignored.
            String comicId = intent.getStringExtra("STR_MSG_COMIC_ID");
            if (comicId == null) {
                return;
            }
            if (!comicId.equals(DownloadManagerActivity.this.comicId)) {
                return;
            }
            if (adapter != null) {
                // Start and success events repaint at once, because they change a row's state.
                if (action.equals("com.qq.ac.intent.action.ACTION_DOWNLOAD_START") || action.equals("com.qq.ac.intent.action.ACTION_DOWNLOAD_SUCCESS")) {
                    adapter.notifyDataSetChanged();
                }
                if (action.equals("com.qq.ac.intent.action.ACTION_DOWNLOAD_PROGRESS")) {
                    // Progress repaints are limited to one per 400 ms or more: with a repaint at
                    // 1000, an event at 1300 is skipped and one at 1401 repaints.
                    if (System.currentTimeMillis() - lastProgressTime > 400) {
                        lastProgressTime = System.currentTimeMillis();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * 阅读券购买成功后，标记返回页面时重新发起购买
     */
    public BroadcastReceiver ticketReceiver = new BroadcastReceiver() {
        // A null action throws inside the try and is only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.qq.ac.intent.action.READRICKET_PURCHASE_SUCCESS")) {
                    String msgComicId = intent.getStringExtra("comic_id");
                    int ticketType = intent.getIntExtra("read_ticket_type", 0);
                    // The ticket type replaces the saved error code before the comic check, so
                    // retryBuy later treats type 2 as an unlock.
                    buyErrorCode = ticketType;
                    if (msgComicId != null && msgComicId.equals(comicId)) {
                        // Only marks the retry; retryBuy runs on the next onResume, once the user
                        // is back on this page.
                        needRefreshPay = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
