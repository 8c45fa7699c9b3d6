/*
 * Runs before the comic reader opens: it finds the comic, its chapter list, the chapter to open
 * and that chapter's pictures, then starts one reading activity and finishes itself. Control runs
 * from onNewCreate through readIntentExtras and loadComicInfo (local database or presenter), then
 * chapterListReady (cache, ComicChapterManager or presenter), then resolveCurrentChapter and
 * loadPictures, and ends in startReader either directly or through the presenter callbacks
 * onPicListLoaded and the pay callbacks. The fields comic, chapter, chapterId, chapterSeqNo,
 * chapterList, pictureList and retried are shared across these steps and rewritten as each stage
 * resolves. A ReaderMonitor collects timing points s1 to s5 along the way and is handed to the
 * reader. The loading layout is inflated lazily by showLoading, and the error methods expect it to
 * exist.
 */
package com.qq.ac.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.bean.httpresponse.ChapterListResponse;
import com.qq.ac.android.bean.httpresponse.ComicInfoResponse;
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeEvent;
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeMonitorFactory;
import com.qq.ac.android.library.monitor.cms.timemonitor.reader.ReaderMonitor;
import com.qq.ac.android.presenter.BaseReadingPresenter;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.reader.comic.data.bean.PicListDetailResponse;
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil;
import com.qq.ac.android.reader.comic.util.ComicReaderConstant;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.CacheUtil;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.PublicUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.LoadingReadingView;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.interfacev.IBaseReading;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Implements IBaseReading so the BaseReadingPresenter built with this activity as its view can
 * return comic info, chapter lists, picture lists and pay results into the loading flow;
 * PageStateClickListener receives the error page buttons.
 */
public class BeforeReadingActivity extends BaseActionBarActivity
        implements View.OnClickListener, IBaseReading, PageStateView.PageStateClickListener {
    /**
     * Root of the loading layout; null until ensureLoadingView inflates it, and showErrorPage and
     * showPageError expect it and its child views to be set already.
     */
    public View loadingView;
    public View backButton;
    public LoadingReadingView loadingReadingView;
    public ViewGroup actionBar;
    public PageStateView pageStateView;
    public Comic comic;
    public Chapter chapter;
    public String comicId;
    public String chapterId;
    public String chapterSeqNo;
    /**
     * True only after onChapterListLoaded stored a list from the presenter; the cache and
     * ComicChapterManager paths set it to false, and startReader forwards it as
     * STR_MSG_IS_CHAPTERLIST_COMPLETE.
     */
    public boolean chapterListLoaded = false;
    /**
     * Mutated in place with clear and addAll by every loader, so the instance itself is never
     * replaced.
     */
    public List<Chapter> chapterList = new ArrayList<>();
    /**
     * Replaced by reference from the ComicChapterManager cache or a response, and appended to by
     * handlePicDetail.
     */
    public List<Picture> pictureList = new ArrayList<>();
    /**
     * Set by the RxBus subscription in registerRxBus and consumed once in onResume.
     */
    public boolean finishOnResume = false;
    public boolean reloadOnResume;
    /**
     * Allows one extra chapter list reload; resolveCurrentChapter and retryChapter both set it,
     * and once it is true they take their fallback paths instead of reloading.
     */
    public boolean retried = false;
    /**
     * Set to true once onComicInfoLoaded accepts a network response; forwarded to the reader as
     * STR_COMIC_INFO_FROM_NET.
     */
    public boolean comicFromNet;
    public String traceId;
    public String fromId;
    public String expReport;
    /**
     * Created at field initialization so it exists before onCreate calls start on it.
     */
    public ReaderMonitor monitor = TimeMonitorFactory.createReaderMonitor();
    public BaseReadingPresenter presenter;
    public String refer;

    @Override
    public void onCreate(Bundle bundle) {
        // Started before super.onCreate so the measured span begins before any base-class setup
        // runs.
        monitor.start();
        super.onCreate(bundle);
    }

    @Override
    public void onNewCreate(Bundle savedState) {
        // Must exist before loadComicInfo, whose network branch calls the presenter.
        presenter = new BaseReadingPresenter(this);
        // Reads the ids first because loadComicInfo parses comicId.
        readIntentExtras();
        // First timing point, tagged with the primary reader mode.
        TimeEvent event = new TimeEvent("s1");
        event.setType(ComicReaderConstant.MODE_PRIMARY);
        monitor.addPoint(event);
        loadComicInfo();
        // Paired with unregisterRxBus in onDestroy.
        registerRxBus();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes readIntentExtras read the new extras, and clearing chapter makes
        // resolveCurrentChapter match again against the new ids instead of keeping the earlier
        // chapter.
        setIntent(intent);
        chapter = null;
        readIntentExtras();
        loadComicInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads pictures for the current chapterId and clears the flag so this happens once per
        // request.
        if (reloadOnResume) {
            reloadOnResume = false;
            showLoading();
            loadPictures();
        }
        // Finishes this screen and starts the reader again with the ids currently held, once the
        // RxBus event has arrived.
        if (finishOnResume) {
            finishOnResume = false;
            finish();
            ComicBookUtil.startComicReader(this, comicId, chapterId, chapterSeqNo
                    , traceId, fromId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions and the RxBus listener registered in onNewCreate.
        presenter.unSubscribe();
        unregisterRxBus();
    }

    @Override
    public void onAttachedToWindow() {
        // When immersive mode is on, the action bar gets a top margin equal to the status bar
        // height so it sits below the bar; actionBar is set only by ensureLoadingView.
        BarUtils.applyImmersiveStatusBar(this);
        if (BarUtils.isImmersiveEnabled(this)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            params.topMargin = BarUtils.getStatusBarHeight(this);
            actionBar.setLayoutParams(params);
        }
        super.onAttachedToWindow();
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra leaves the field null; a null or non-numeric comicId makes the database
        // lookup in loadComicInfo fail, and that failure is caught.
        comicId = intent.getStringExtra("STR_MSG_COMIC_ID");
        monitor.setContentId(comicId);
        chapterId = intent.getStringExtra("STR_MSG_CHAPTER_ID");
        chapterSeqNo = getIntent().getStringExtra("STR_MSG_CHAPTER_SEQ_NO");
        traceId = getIntent().getStringExtra("STR_MSG_TRACE_ID");
        fromId = getIntent().getStringExtra("STR_MSG_FROM_ID");
        expReport = getIntent().getStringExtra("STR_MSG_EXP_REPORT");
        refer = getIntent().getStringExtra("refer");
    }

    public void ensureLoadingView() {
        if (loadingView == null) {
            // Inflated once; later calls see a non-null loadingView and do nothing, so the content
            // view is set once.
            loadingView = LayoutInflater.from(this).inflate(R.layout.reading_loading_layout, null);

            backButton = loadingView.findViewById(R.id.btn_loading_back);
            actionBar = (ViewGroup) loadingView.findViewById(R.id.action_bar);

            loadingReadingView = (LoadingReadingView) loadingView.findViewById(R.id.loading_gif);
            pageStateView = (PageStateView) loadingView.findViewById(R.id.page_state_view);

            // Page state buttons come back through onReadStart, onErrorBack, onRetry and the other
            // PageStateClickListener methods below.
            pageStateView.setPageStateClickListener(this);
            backButton.setOnClickListener(this);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            setContentView(loadingView, layoutParams);
        }
    }

    public final void handlePayError(int errorCode) {
        // The pay-intercept check runs first, so a code that ComicReaderPayUtil treats as an
        // intercept goes to requestBuyChapter even if it equals one of the listed values; a code
        // matching no branch does nothing. Every branch uses the current chapter, so chapter must
        // be non-null here.
        if (ComicReaderPayUtil.isPayIntercept(errorCode)) {
            requestBuyChapter(errorCode);
        } else if (errorCode == -119) {
            requestChapterOnLock();
        } else if (errorCode == -123) {
            requestChapterUnlock();
        } else if (errorCode == -130) {
            requestChapterVip();
        }
    }

    /**
     * Returns true only when comic is known and the cached list is non-empty; an empty cached list
     * still clears chapterList and returns false, sending chapterListReady to
     * checkDownloadAndLoad.
     */
    public final boolean loadChaptersFromCache() {
        if (comic == null) {
            return false;
        }

        List<Chapter> tempList = CacheUtil.readChapterList(comic.getId(), false);
        if (tempList == null) {
            return false;
        }
        chapterList.clear();
        chapterList.addAll(tempList);
        return chapterList.size() != 0;
    }

    public final void loadComicInfo() {
        try {
            // A parse failure is caught and leaves comic as it was, which is null on the first
            // load.
            comic = ComicFacade.getComic(Integer.parseInt(comicId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A comic that is missing or not complete in the database is fetched over the network;
        // otherwise an s2 point is recorded and chapter loading continues at once.
        if (comic == null || !comic.isMsgComplete()) {
            requestComicInfo();
        } else {
            TimeEvent event = new TimeEvent("s2");
            event.setType(1);
            event.setResult(2);
            monitor.addPoint(event);
            chapterListReady();
        }
    }

    public final void chapterListReady() {
        // A cache hit marks the list as incomplete and records an s3 point; a miss goes to the
        // download check.
        if (loadChaptersFromCache()) {
            chapterListLoaded = false;
            TimeEvent event = new TimeEvent("s3");
            event.setType(1);
            event.setResult(2);
            monitor.addPoint(event);
            resolveCurrentChapter();
        } else {
            checkDownloadAndLoad();
        }
    }

    /**
     * 解析过后，章节准备好了
     */
    public final void resolveCurrentChapter() {
        //先按seq或章节id在章节列表中匹配
        if (chapter == null) {
            // Match by sequence number, compared as text, e.g. chapterSeqNo "5" matches a chapter
            // whose seq_no is 5, or by id; the first chapter in list order that matches wins, and
            // both fields are rewritten from it so later steps use the list's own values.
            for (Chapter temp : chapterList) {
                if ((chapterSeqNo != null && chapterSeqNo.equals("" + temp.getSeq_no()))
                        || (chapterId != null && chapterId.equals(temp.getId()))) {
                    chapter = temp;
                    chapterId = chapter.getId();
                    chapterSeqNo = "" + chapter.getSeq_no();
                    break;
                }
            }
        }

        //然后往数据库记录加载，上次记录
        if (chapter == null) {
            //获取上次阅读记录
            History history = ComicFacade.findHistory(Integer.parseInt(comic.comicId));
            // The history record is matched by chapterId against the current list; a history
            // chapter that is not in the list leaves chapter null.
            if (history != null) {
                for (Chapter temp : chapterList) {
                    if (history.chapterId.equals(temp.chapterId)) {
                        chapter = temp;
                        chapterId = chapter.getId();
                        chapterSeqNo = "" + chapter.getSeq_no();
                        break;
                    }
                }
            }
        }

        //最后取列表末尾的章节
        if (chapter == null) {
            // The first miss reloads the list and returns, and the reload's callback calls this
            // method again; only a second miss takes the last chapter, e.g. with 30 chapters,
            // index 29.
            if (chapterList != null && chapterList.size() != 0) {
                //首次没找到时先重新加载一次章节列表
                if (!retried) {
                    retried = true;
                    checkDownloadAndLoad();
                    return;
                }

                chapter = chapterList.get(chapterList.size() - 1);
                chapterId = chapterList.get(chapterList.size() - 1).getId();
                chapterSeqNo = "" + chapterList.get(chapterList.size() - 1).getSeq_no();
            }
        }

        //真的没有，就错误
        if (chapter != null) {
            // An empty chapter list leaves chapter null and ends on the error page.
            loadPictures();
        } else {
            showErrorPage();
        }
    }

    public void loadPictures() {
        TimeEvent event = new TimeEvent("s4");
        // ComicChapterManager holds pictures that handlePicDetail stored under the same comic and
        // chapter ids, so reopening a chapter skips the network; on a cache miss the s4 point is
        // recorded later by onPicListLoaded.
        pictureList = ComicChapterManager.getInstance().getPictures(comicId, chapterId);

        if (pictureList == null || pictureList.isEmpty()) {
            showLoading();
            // The result arrives in onPicListLoaded.
            presenter.loadPictureList(comicId, chapterId, 1);
        } else {
            event.setType(1);
            event.setResult(2);
            monitor.addPoint(event);
            startReader();
        }
    }

    public final void startReader() {
        Intent intent = new Intent();
        // The per-comic stored read mode wins; ComicBookUtil.getReadState(comic) is used when none
        // is stored or comicId is empty.
        String readState = ComicBookUtil.getWhiteListReadState(comicId);
        if (!StringUtil.isEmpty(comicId)) {
            if (readState == null) {
                readState = ComicBookUtil.getReadState(comic);
            }
        } else {
            readState = ComicBookUtil.getReadState(comic);
        }
        // Without a comic nothing is launched and this screen stays open.
        if (comic == null) {
            return;
        }
        // Saves the chosen mode under the comic id so the next open reuses it.
        if (!StringUtil.isEmpty(comic.getId())) {
            ComicBookUtil.saveWhiteListReadState(comic.getId(), readState);
        }
        // Branch order matters: horizontal mode with pay info for this very chapter opens the roll
        // reader, horizontal mode otherwise opens the horizontal reader, roll mode opens the roll
        // reader, and every other mode opens the vertical reader.
        if (readState.equals("READ_STATE_ROLL_HORIZONTAL") && ComicChapterManager.getInstance().hasPayInfo() && ComicChapterManager.getInstance().getPayInfo().getChapterId().equals(chapterId)) {
            ComicChapterManager.getInstance().setPayInfo(ComicChapterManager.getInstance().getPayInfo());
            intent.setClass(this, RollPaperReadingActivity.class);
        } else if (readState.equals("READ_STATE_ROLL")) {
            intent.setClass(this, RollPaperReadingActivity.class);
        } else if (readState.equals("READ_STATE_ROLL_HORIZONTAL")) {
            intent.setClass(this, HorizontalReadingActivity.class);
        } else {
            if (readState.equals("READ_STATE_VERTICAL_JAPAN")) {
                // Only the last picture is checked, so a single trailing ad picture added by
                // handlePicDetail is dropped before vertical reading; the list must be non-empty
                // here.
                if (pictureList.get(pictureList.size() - 1).isGDTAd()) {
                    pictureList.remove(pictureList.size() - 1);
                }
                intent.putExtra("STR_MSG_SCROLL_DIRECTION", "READ_SCROLL_RIMAN");
            } else {
                if (pictureList.get(pictureList.size() - 1).isGDTAd()) {
                    pictureList.remove(pictureList.size() - 1);
                }
                intent.putExtra("STR_MSG_SCROLL_DIRECTION", "READ_SCROLL_NORMAL");
            }
            intent.setClass(this, VerticalReadingActivity.class);
        }
        // The monitor travels with the intent so the reader can keep adding timing points.
        intent.putExtra("OBJ_MSG_COMIC_BOOK", comic);
        intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
        intent.putExtra("STR_MSG_IS_CHAPTERLIST_COMPLETE", chapterListLoaded);
        intent.putExtra("STR_COMIC_INFO_FROM_NET", comicFromNet);
        if (monitor != null) {
            intent.putExtra("time_monitor", monitor);
        }

        // The saved image index is passed only when the chapter is already marked as read and a
        // history record exists; this parse needs a numeric comicId.
        History history = ComicFacade.findHistory(Integer.parseInt(comicId));
        if(ComicFacade.isChapterRead(comicId, chapterId, chapterSeqNo)) {
            if(history != null) {
                intent.putExtra("INT_MSG_IMAGE_INDEX", history.getRead_image_index());
            }
        }

        if(traceId != null) {
            intent.putExtra("STR_MSG_TRACE_ID", traceId);
        }

        if(fromId != null) {
            intent.putExtra("STR_MSG_FROM_ID", fromId);
        }
        if(expReport != null) {
            intent.putExtra("STR_MSG_EXP_REPORT", expReport);
        }
        intent.putExtra("refer", refer);

        // Progress is shown as complete, then the reader starts, this activity finishes, and the
        // transition animation is applied after finish.
        if (loadingReadingView != null) {
            loadingReadingView.setProgress(100);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.reading_dark_in, R.anim.reading_light_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either back control just finishes this screen.
        if (id == R.id.btn_loading_back || id == R.id.return_button) {
            finish();
        }
    }

    public final void showLoading() {
        ensureLoadingView();

        pageStateView.setVisibility(View.GONE);
        // The animation is reset to 0 only when the loading view or animation is not already
        // showing, so chained loads that each call showLoading do not restart progress.
        if (loadingView.getVisibility() != View.VISIBLE || loadingReadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingReadingView.setProgress(0);
            loadingReadingView.setProgressBarVisibility(View.VISIBLE);
            loadingReadingView.start3();
        }
    }

    public void showErrorPage() {
        // Shows the error state inside the loading view and hides the loading animation.
        loadingView.setVisibility(View.VISIBLE);
        loadingReadingView.setVisibility(View.GONE);
        pageStateView.showError(false);
    }

    public final void showPageError() {
        backButton.setVisibility(View.GONE);
        loadingReadingView.setVisibility(View.GONE);
        pageStateView.showCopyrightError();
    }

    @Override
    public void onReadStart() {
        // Launches the reader with whatever state is currently held.
        startReader();
    }

    @Override
    public void onErrorBack() {
        finish();
    }

    @Override
    public void onNetDetect() {

    }

    @Override
    public void onLoadingBack() {

    }

    @Override
    public void onRetry() {
        // A retry restarts the whole chain from the database lookup.
        loadComicInfo();
    }

    @Override
    public void onComicInfoLoaded(ComicInfoResponse response) {
        TimeEvent event = new TimeEvent("s2");
        event.setType(2);

        // Any failed response records a failed s2 point, reports the monitor, shows a toast and
        // finishes; codes -100 and -101 get the not-available message, every other failure the
        // network message.
        if (response == null || response.getData() == null || !response.isSuccess()) {
            if (response != null && (response.getErrorCode() == -100
                    || response.getErrorCode() == -101)) {
                event.setResult(1);
                monitor.addPoint(event);
                monitor.report();
                ToastHelper.showToastRes(this, R.string.comic_not_available);
                finish();
            } else {
                event.setResult(1);
                monitor.addPoint(event);
                monitor.report();
                ToastHelper.showWarningToastRes(this, R.string.net_error);
                finish();
            }
            return;
        }
        // Marked before the null check, so a response with no comic still sets this flag.
        comicFromNet = true;
        comic = response.getData().getComic();

        if (comic == null) {
            event.setResult(1);
            monitor.addPoint(event);
            monitor.report();
            showErrorPage();
            return;
        }

        event.setResult(2);
        monitor.addPoint(event);

        if (comic != null) {
            // Saved so a later loadComicInfo can use the database path when the stored comic is
            // complete.
            ComicFacade.saveComic(comic);
        }
        chapterListReady();
    }

    @Override
    public void onDanmuCountLoaded(String danmuId, DanmuCountInfo response) {

    }

    public final void requestComicInfo() {
        showLoading();
        presenter.loadComicInfo(comicId);
    }

    public final void requestChapterList() {
        showLoading();
        presenter.loadChapterList(comicId);
    }

    public void checkDownloadAndLoad() {
        // A downloaded chapter takes the ComicChapterManager request, any other chapter the
        // presenter's chapter list request; comic must be non-null here.
        if (DownloadFacade.isChapterDownloaded(comic.getId(), chapterId)) {
            loadChaptersFromNetwork();
        } else {
            loadChapterList(); // 加载章节列表
        }
    }

    public void loadChapterList() {
        requestChapterList();
    }

    public void loadChaptersFromNetwork() {
        showLoading();
        // The request runs on the ThreadManager executor, and its result comes back through
        // chapterInfoListener.
        ThreadManager.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ComicChapterManager.getInstance().requestChapters(chapterInfoListener, comic.getId());
            }
        });
    }

    /**
     * A null list shows the error page; a list replaces chapterList, is marked incomplete and is
     * resolved again, while a failure falls back to the presenter's chapter list request.
     */
    public ComicChapterManager.OnChapterInfoResponseListener chapterInfoListener = new ComicChapterManager.OnChapterInfoResponseListener() {
        @Override
        public void onSuccess(int startIndex, List<Chapter> chapterInfoResponse) {
            if (chapterInfoResponse == null) {
                showErrorPage();
                return;
            }
            TimeEvent event = new TimeEvent("s3");
            event.setType(1);
            event.setResult(2);
            monitor.addPoint(event);
            chapterList.clear();
            chapterList.addAll(chapterInfoResponse);
            chapterListLoaded = false;
            resolveCurrentChapter();
        }

        @Override
        public void onFailure(String errString) {
            loadChapterList();
        }
    };

    @Override
    public void onBuyCancelled() {
        // A cancelled purchase records a failed s3 point, reports the monitor and shows the error
        // page.
        TimeEvent event = new TimeEvent("s3");
        event.setType(2);
        event.setResult(1);
        monitor.addPoint(event);
        monitor.report();
        showErrorPage();
    }

    @Override
    public void onNetworkError() {
        // A network error is recorded as a failed s2 point before the error page.
        TimeEvent event = new TimeEvent("s2");
        event.setType(2);
        event.setResult(1);
        monitor.addPoint(event);
        monitor.report();
        showErrorPage();
    }

    @Override
    public void onChapterListLoaded(ChapterListResponse response) {
        TimeEvent event = new TimeEvent("s3");
        event.setType(2);
        // These early returns leave the loading view showing and add no timing point.
        if (response == null || response.getData() == null || chapterList == null || comic == null) {
            return;
        }

        // A finishing activity does not resolve a chapter or start the reader.
        if (isFinishing()) {
            return;
        }

        ArrayList<Chapter> tempList = response.getData().list;
        if (tempList == null) {
            return;
        }
        event.setResult(2);
        monitor.addPoint(event);
        chapterListLoaded = true;
        chapterList.clear();
        chapterList.addAll(tempList);
        // Saved under comicId, which loadChaptersFromCache reads back through comic.getId() on the
        // next open.
        CacheUtil.saveChapterList(comicId, tempList);
        resolveCurrentChapter();
    }

    public final void reportLoadFailed() {
        // Records a failed s5 point; the three callbacks below call it and then show the error
        // page.
        TimeEvent event = new TimeEvent("s5");
        event.setType(2);
        monitor.addFailedPoint(event);
    }

    @Override
    public void onProgressChanged(int progress) {
        reportLoadFailed();
        showErrorPage();
    }

    @Override
    public void onChapterChanged(int position) {
        reportLoadFailed();
        showErrorPage();
    }

    @Override
    public void onLoadFinish() {
        reportLoadFailed();
        showErrorPage();
    }

    @Override
    public void onPayInfo(ReadPayInfo info) {
        // All four pay callbacks store the info and launch the reader; startReader's horizontal
        // branch uses it only when its chapter id equals chapterId.
        ComicChapterManager.getInstance().setPayInfo(info);
        startReader();
    }

    @Override
    public void onPayResult(ReadPayInfo info) {
        ComicChapterManager.getInstance().setPayInfo(info);
        startReader();
    }

    @Override
    public void onBuyChapter(ReadPayInfo info, String price) {
        ComicChapterManager.getInstance().setPayInfo(info);
        startReader();
    }

    @Override
    public void onPayCheck(ReadPayInfo info, String comicId) {
        ComicChapterManager.getInstance().setPayInfo(info);
        startReader();
    }

    @Override
    public void onPicListLoaded(PicListDetailResponse response, String traceId, int eventStatus) {
        TimeEvent event = new TimeEvent("s4");
        event.setType(2);
        // If the activity is no longer alive, the response is ignored and the screen finishes.
        if (!DialogHelper.isActivityAlive(getActivity())) {
            finish();
            return;
        }
        if (response != null) {
            PicDetail picDetail = response.getPicDetail();
            // Error code 2 with a detail is the case handled by handlePicDetail; every other case
            // goes to the branches below.
            if (response.getErrorCode() == 2 && picDetail != null) {
                handlePicDetail(response, traceId, event);
            } else {
                // Tracks whether a failed s4 point is still owed; branches that record their own
                // point return early or set it to false.
                boolean shouldReport = true;
                if (response.isLoginStateExpired()) {
                    shouldReport = handleLoginExpired(picDetail, event);
                } else if (response.getErrorCode() == -114) {
                    ToastHelper.showToastRes(this, R.string.login_in_other_devices);
                    // After the toast the user is logged out and sent to login with request code
                    // 10004; the failure point is still recorded.
                    LoginManager.INSTANCE.logout();
                    UIHelper.openLoginForResult(getActivity(), 10004);
                } else if (ComicReaderPayUtil.hasPayType(response.getErrorCode()) && picDetail != null) {
                    // For a pay-type code the returned pictures are kept for the pay request and a
                    // success point is recorded before handlePayError dispatches it.
                    pictureList = picDetail.getPictureList();
                    if (pictureList != null) {
                        shouldReport = false;
                        monitor.addSuccessPoint(event);
                        handlePayError(response.getErrorCode());
                        return;
                    } else {
                        monitor.addFailedPoint(event);
                        showErrorPage();
                        return;
                    }
                } else if (response.getErrorCode() == -118
                        || response.getErrorCode() == 403) {
                    showPageError();
                } else if (response.getErrorCode() == -100
                        || response.getErrorCode() == -101) {
                    // Codes -100 and -101 retry through retryChapter.
                    retryChapter();

                } else {
                    showErrorPage();
                }
                if (shouldReport) {
                    monitor.addFailedPoint(event);
                }
            }
        } else {
            monitor.addFailedPoint(event);
            showErrorPage();
        }
    }

    public final void retryChapter() {
        // The first call only reloads the chapter list; a later call clears chapterId and chapter
        // so resolveCurrentChapter matches by sequence number alone.
        if (retried) {
            chapterId = "";
            chapter = null;
            try {
                int seqNo = Integer.parseInt(chapterSeqNo);
                if (seqNo == 1) {
                    showErrorPage();
                    return;
                }
                // Steps back one chapter by sequence number, e.g. "12" becomes "11", while "1"
                // has no earlier chapter and ends on the error page. A null or non-numeric
                // chapterSeqNo throws and ends on the error page.
                chapterSeqNo = "" + (seqNo != 1 ? seqNo - 1 : seqNo);
                resolveCurrentChapter();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorPage();
            }
        } else {
            retried = true;
            checkDownloadAndLoad();
        }
    }

    public final Boolean handleLoginExpired(PicDetail picDetail, TimeEvent event) {
        boolean shouldReport = true;
        // A logged-in user is logged out and sent to login, and true is returned so the caller
        // records a failure.
        if (LoginManager.INSTANCE.isLoggedIn()) {
            ToastHelper.showToastRes(this, R.string.login_overdue);
            LoginManager.INSTANCE.logout();
            UIHelper.openLoginForResult(getActivity(), 10004);
        } else {
            // A logged-out user reads the returned pictures directly: they are wrapped in a
            // ReadPayInfo for the current chapter and the reader starts, so no failure is
            // reported; chapter and picDetail must be non-null here.
            shouldReport = false;
            monitor.addSuccessPoint(event);
            pictureList = picDetail.getPictureList();
            ReadPayInfo readPayInfo = new ReadPayInfo();
            readPayInfo.setChapterId(chapter.chapterId);
            readPayInfo.setPictureList(pictureList);
            ComicChapterManager.getInstance().setPayInfo(readPayInfo);
            startReader();
        }
        return shouldReport;
    }

    public final void handlePicDetail(PicListDetailResponse response, String traceId, TimeEvent event) {
        PicDetail picDetail = response.getPicDetail();
        // A null picture list records a failed s4 point and shows the error page.
        pictureList = picDetail.getPictureList();
        if (pictureList == null) {
            monitor.addFailedPoint(event);
            showErrorPage();
            return;
        }

        // Every added picture and the final putPictures share this key, which loadPictures reads
        // back.
        DetailId detailId = new DetailId(comicId, chapterId);

        // 自动购买状态下发送广播
        if (picDetail.getAutoBuyState() == 2) {
            BroadcastManager.sendChapterPurchaseSuccess(comicId);
        }

        if (picDetail.adsConf != null) {
            // Circle entries are stored only when the list is non-empty; a sticker is tagged with
            // the comic and chapter and stored under its image id.
            if (picDetail.adsConf.circle != null && picDetail.adsConf.circle.size() != 0) {
                ComicChapterManager.getInstance().putCircles(picDetail.adsConf.circle);
            }
            if (picDetail.adsConf.sticker != null) {
                picDetail.adsConf.sticker.comic = comic;
                picDetail.adsConf.sticker.chapterId = chapterId;
                ComicChapterManager.getInstance().putSticker(picDetail.adsConf.sticker.imgId, picDetail.adsConf.sticker);
            }
        }
        if (picDetail.event != null && picDetail.event.getChildren() != null && picDetail.event.getChildren().size() != 0) {
            // Each event child becomes an extra picture at the end, full screen width and 1.504
            // times as tall, e.g. 1080 wide gives 1624 after the int cast; its local index is its
            // position in the list.
            for (int i = 0; i < picDetail.event.getChildren().size(); i++) {
                Picture picture = new Picture();
                picture.setImageUrl(((DySubViewActionBase) picDetail.event.getChildren().get(i)).getView().getPic());
                picture.readEvent = (DySubViewActionBase) picDetail.event.getChildren().get(i);
                picture.eventIndex = i;
                picture.setLocalIndex(pictureList.size());
                picture.setDetailId(detailId);
                picture.width = ScreenUtils.getScreenWidth();
                picture.height = (int) (picture.width * 1.504);
                pictureList.add(picture);
            }
        }

        // The ad picture is appended last, which is the element startReader removes for vertical
        // modes.
        if (picDetail.gdtAd != null) {
            Picture picture = new Picture();
            picture.gdtAd = picDetail.gdtAd;
            picture.setLocalIndex(pictureList.size());
            picture.setDetailId(detailId);
            pictureList.add(picture);
        }
        // The unlock type is stored under the response traceId, and the full list with the added
        // pictures is cached for this chapter.
        ComicChapterManager.getInstance().putIndex(traceId, response.getPicDetail().getUnLockType());
        ComicChapterManager.getInstance().putPictures(detailId, pictureList);

        // Read tips are stored only when non-empty.
        if (!StringUtil.isEmpty(picDetail.getReadTips())) {
            ComicChapterManager.getInstance().putExtra(comicId, chapterId, picDetail.getReadTips());
        }
        event.setResult(2);
        monitor.addPoint(event);
        startReader();
    }

    public final void requestChapterOnLock() {
        // Each pay request passes whether the chapter is first in the list; indexOf gives -1 when
        // chapter is absent, which passes false.
        presenter.loadReadPayWithLimit(comicId, chapter.chapterId, pictureList, chapterList.indexOf(chapter) == 0);
    }

    public void requestChapterUnlock() {
        presenter.requestReadPay(comicId, chapter.chapterId, pictureList, chapterList.indexOf(chapter) == 0);
    }

    public void requestChapterVip() {
        presenter.loadReadPayFallback(comicId, chapter.chapterId, pictureList, chapterList.indexOf(chapter) == 0);
    }

    @Override
    public boolean launchMainActivity() {
        return false;
    }

    @Override
    public String getReportPageId() {
        return "";
    }

    public final void requestBuyChapter(int errorCode) {
        // Same request as the other pay methods, also passing the intercept error code.
        presenter.loadReadPayWithCode(comicId, chapter.chapterId, pictureList, chapterList.indexOf(chapter) == 0, errorCode);
    }

    @Override
    public void onChapterBought(int errorCode, String errorMsg, int chapterIndex) {
        // A failed s4 point is added and reported only when the monitor still accepts s4.
        if (monitor != null && monitor.isAllowAdd("s4")) {
            TimeEvent event = new TimeEvent("s4");
            event.setType(2);
            event.setResult(1);
            monitor.addPoint(event);
            monitor.report();
        }

        // Code -1002 logs out a logged-in user and opens login, then returns without the error
        // page; any other code shows the error page.
        if (errorCode == -1002) {
            if (LoginManager.INSTANCE.isLoggedIn()) {
                ToastHelper.showToastRes(this, R.string.login_overdue);
                LoginManager.INSTANCE.logout();
                UIHelper.openLogin(getActivity());
            }
            return;
        } else {
            showErrorPage();
        }
    }

    public void registerRxBus() {
        // Subscribes with this activity as owner for event 2; the callback only sets a flag, and
        // onResume acts on it.
        RxBus.getInstance().subscribe(this, 2, new Action1<Object>() {
            @Override
            public void call(Object o) {
                finishOnResume = true;
            }
        });
    }

    public void unregisterRxBus() {
        // Uses the same owner and event id as registerRxBus.
        RxBus.getInstance().unsubscribe(this, 2);
    }
}
