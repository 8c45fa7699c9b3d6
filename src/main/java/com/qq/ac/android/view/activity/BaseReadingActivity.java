/*
 * Base reader screen for the roll, horizontal and vertical reading activities. It loads a comic's
 * info, its chapter list and each chapter's pictures through BaseReadingPresenter and
 * ComicChapterManager, then merges them into the shared ReadingImageInfo list. Layout and
 * scrolling are left to subclasses through the empty hook methods near the end. The reading
 * position lives in static fields (current chapter, index, picture maps, chapter list), so
 * switchActivityHandler can start a different reading activity that continues from the same state;
 * onDestroy clears that state only when isSwitchingActivity is false. Picture requests that fail
 * with pay-related codes go to the presenter's read-pay calls, and the read-pay callbacks in this
 * class hand their results to handlePayInfo, which shows ReadPayLayout. Alongside reading, it
 * records history, per-chapter read time, read chapters and daily totals, and drives the menu,
 * danmu, night cover and screenshot flag.
 */
package com.qq.ac.android.view.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.GlideApp;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.bumptech.glide.util.ViewPagerPreloader;
import com.qiniu.android.utils.StringUtils;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Bookmark;
import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.ChapterLastTopicInfo;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.bean.ReadingTimeInfo;
import com.qq.ac.android.bean.httpresponse.ChapterLastTopicResponse;
import com.qq.ac.android.bean.httpresponse.ChapterListResponse;
import com.qq.ac.android.bean.httpresponse.ComicInfoResponse;
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse;
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo;
import com.qq.ac.android.bean.httpresponse.UserComicInfoResponse;
import com.qq.ac.android.core.appconfig.AppConfig;
import com.qq.ac.android.eventbus.event.ComicCollectEvent;
import com.qq.ac.android.library.LottieUtil;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.BehaviorFacade;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.db.facade.ComicBookMarkFacade;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.library.manager.ComicReadTimeManager;
import com.qq.ac.android.library.manager.DWKManager;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.GDTReadPayManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.ScreenShotListenerManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeEvent;
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeMonitor;
import com.qq.ac.android.model.BookshelfModel;
import com.qq.ac.android.presenter.BaseReadingPresenter;
import com.qq.ac.android.presenter.SendDanmuPresenter;
import com.qq.ac.android.reader.comic.data.ComicItem;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.reader.comic.data.bean.PicListDetailResponse;
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.topic.chapterlottery.ChapterLotteryViewModel;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.CacheUtil;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.PublicUtil;
import com.qq.ac.android.utils.RecordUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.utils.report.ReportManager;
import com.qq.ac.android.view.ComicLastRecommendView;
import com.qq.ac.android.view.LoadingReadingView;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.ReadPayView;
import com.qq.ac.android.view.ReadingDanmuShowView;
import com.qq.ac.android.view.ReadingMenuView;
import com.qq.ac.android.view.RollPagerComicRecyclerView;
import com.qq.ac.android.view.danmu.DanmuManager;
import com.qq.ac.android.view.danmu.DanmuTextView;
import com.qq.ac.android.view.danmu.DanmuView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.fragment.dialog.ReadPayLayout;
import com.qq.ac.android.view.fragment.dialog.SigninDialog;
import com.qq.ac.android.view.interfacev.IBaseReading;
import com.qq.ac.android.view.interfacev.IBaseReadingListener;
import com.qq.ac.android.view.interfacev.IComicTopic;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;
import com.qq.ac.android.view.interfacev.ISendDanmu;
import com.qq.ac.android.view.toast.EToastBase;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

/**
 * Implements the menu, danmu, page-state, share, network and topic listener interfaces itself, so
 * views and managers call straight back into this activity. Subclasses supply the actual page view
 * by overriding the empty hooks such as onPicturesUpdated, onNextPicturesLoaded,
 * onPrevPicturesLoaded and refreshScreenFlags.
 */
public class BaseReadingActivity extends BaseActionBarActivity implements NetWorkManager.OnNetWorkChangeListener,
        View.OnClickListener, ShareUtil.OnSharedCallBackListener, IReadingMenuListener, ISendDanmu, IBaseReading,
        DanmuView.DanmuClickListener, PageStateView.PageStateClickListener, IComicTopic, IBaseReadingListener,
        RollPagerComicRecyclerView.OnMenuListener {
    //当前阅读章节
    public static Chapter currentChapter;
    //当前阅读章节id
    public static String currentChapterId;
    //当前章节在章节列表中的位置
    public static int currentChapterIndex;
    /**
     * Filled by shareScreenshot from the decor view's drawing cache just before
     * BitmapCuttingActivity starts; the bitmap is kept here rather than in the intent, which
     * carries only the type, path and comic.
     */
    public static Bitmap screenshotBitmap;
    /**
     * Set together with currentGachapon by playGachaponAnimation, and cleared with it in
     * onNewIntent for a new comic and on a final onDestroy. fetchComicViewConf starts a new
     * download only while one of the two is still null.
     */
    public static String gachaponLottiePath;
    /**
     * Being static, it survives a switch between reading activities, so showGachaponMenu in the
     * new activity can show it without downloading again.
     */
    public static Gachapon currentGachapon;
    //图片列表 <ChapterId, pictures>
    public static Map<String, List<Picture>> chapterPictureMap = new ConcurrentHashMap<>();
    //当前章节图片列表
    public static List<Picture> currentChapterPictures = Collections.synchronizedList(new ArrayList<>());
    //每章正文最后一页之后的话题页
    public static Map<String, Picture> chapterTopicPictures = new ConcurrentHashMap<>();
    //当前图片在阅读列表中的位置
    public static int currentPictureIndex = 0;
    //所有章节
    public static List<Chapter> chapterList = new ArrayList<>();
    /**
     * onBackPressed hides this tip, if visible, before any other back handling.
     */
    public View topTipView;
    /**
     * Hidden either by a back press or by tapping it (view_roll_guid in onClick).
     */
    public View rollGuideView;
    /**
     * Inflated from stub_danmu on the first onDanmuClick and reused afterwards; hideDanmuShow
     * tolerates it still being null.
     */
    public ReadingDanmuShowView danmuShowView;
    /**
     * Null until ensureLoadingView inflates stub_loading. showLoading, showLoadError and
     * showIpError call that first, while showCopyrightError relies on it having already run.
     */
    public View loadingView;
    /**
     * Layout params of danmuShowView, kept so that each danmu click only needs to adjust
     * topMargin.
     */
    public RelativeLayout.LayoutParams danmuShowLayoutParams;
    public View loadingBackButton;
    public LoadingReadingView loadingReadingView;
    public ViewStub copyrightErrorStub;
    /**
     * Hidden once a picture list has been applied in applyPictureList or has failed in
     * onPictureLoadFailed.
     */
    public View payLoadingView;
    public View copyrightErrorView;
    public View shareBarView;
    public View copyrightReturnButton;
    public View shareButton;
    /**
     * Played by hideLoadingOverlay; loadingAnimationListener hides loadingView when it ends.
     * restoreFromIntent loads it and turns fill-after off.
     */
    public Animation loadingOutAnimation;
    /**
     * Passed on to the next reading activity and kept in saved state; onStop reports recommended
     * reading only when it is non-null.
     */
    public String traceId;
    /**
     * Source tag of this reading session; reportChapterReadTime splits it into a trace type and a
     * trace source before reporting.
     */
    public String fromId;
    /**
     * Read only from the launching intent, not from saved instance state, and sent along with each
     * read-time report.
     */
    public String expReportId;
    /**
     * Built in restoreFromIntent: slide in moves up from one own height below, slide out moves
     * down by one own height, both over 300 ms and kept at their end position.
     */
    public TranslateAnimation slideInAnimation;
    public TranslateAnimation slideOutAnimation;
    /**
     * Inflated lazily by preloadLastRecommend; its hide listener brings the menu back through
     * hideRecommendOverlay.
     */
    public ComicLastRecommendView lastRecommendView;
    /**
     * Full-window overlay added by addNightModeCover; setCoverAlpha drives its background alpha
     * from the brightness setting.
     */
    public View nightModeCover;
    /**
     * Obtained in doBeforeOnCreate, so it already exists when fetchComicViewConf and onNewIntent
     * use it.
     */
    public ChapterLotteryViewModel chapterLotteryViewModel;
    public ReadingMenuView readingMenuView;
    /**
     * Created and registered for chapter purchase broadcasts in onNewCreate, unregistered in
     * onDestroy.
     */
    public BroadcastReceiver behaviorReceiver;
    /**
     * Reset to 0 whenever a chapter becomes ready, a bookmark is opened or a new comic arrives
     * through onNewIntent.
     */
    public int seekIndex;
    //当前页的图片
    public Picture currentPicture;
    /**
     * True once comic info came from the server, in this activity or a previous one through the
     * intent or saved state; updateComicInfoFromNet then skips its request.
     */
    public boolean comicInfoFromNet;
    /**
     * Received from the view conf request and forwarded to readingMenuView.
     */
    public ComicViewConfResponse.DanmuRoleConf danmuRoleConf;
    /**
     * Comic id used when comic is null: loadComicFromId and updateComicInfoFromNet fall back to
     * it, and restoreFromIntent reloads the comic from the database by it when it is set.
     */
    public String pendingComicId;
    //漫画数据
    public Comic comic;
    /**
     * Created in onNewCreate and unsubscribed in onDestroy; most network loads go through it and
     * return through the IBaseReading callbacks such as onPictureListLoaded and
     * onChapterListLoaded.
     */
    public BaseReadingPresenter presenter;
    //章节列表
    public Map<String, Chapter> chapterMap;
    /**
     * Part of loadingView; it shows the error states and calls back onRetry.
     */
    public PageStateView pageStateView;
    //阅读模式
    public String pageState;
    /**
     * Holds READ_SCROLL_NORMAL or READ_SCROLL_RIMAN. updatePageState maps RIMAN to
     * READ_STATE_VERTICAL_JAPAN and anything else, outside the roll and horizontal activities, to
     * READ_STATE_VERTICAL_NORMAL; it must be non-null when that branch runs.
     */
    public String scrollDirection;
    /**
     * Read number from local history, 0 when the comic or its history is missing;
     * showCollectionCheck compares it with the cloud read number.
     */
    public int localReadNo;
    /**
     * Created in restoreFromIntent; onTextChanged sends danmu through it and the result returns in
     * onDanmuSent or onDanmuCountChanged.
     */
    public SendDanmuPresenter sendDanmuPresenter;
    /**
     * Created in onNewCreate. In onDestroy every listener's enabled flag is set false before the
     * map is cleared.
     */
    public Map<Integer, BaseActionBarActivity.AbstractResponseListener> responseListeners;
    /**
     * Listens only between onResume and onPause; a detected screenshot shows the share bar with
     * the screenshot's path.
     */
    public ScreenShotListenerManager screenShotManager;
    public Animation shareBarAnimIn;
    public Animation shareBarAnimOut;
    public View topBannerView;
    /**
     * Posts hideShareBarRunnable for the share bar; a tap on the bar removes that pending
     * runnable.
     */
    public Handler delayHandler;
    /**
     * While this tip is visible, onBackPressed does nothing at all.
     */
    public View bottomTipView;
    /**
     * Local copy of the cached chapter list, read once from CacheUtil and reused by
     * findCachedChapter and loadCachedChapterList; onNewIntent empties it for a new comic.
     */
    public List<Chapter> cachedChapters;
    /**
     * Target position handed to non-vertical subclasses after a jump; onNewIntent puts back this
     * same initial value.
     */
    public int pendingImageIndex = 10000;
    public boolean isPrepared = false;
    //已访问过的章节id
    public List<String> visitedChapterIds = new ArrayList<>();
    //待跳转章节
    public int pendingChapterIndex = -1;
    /**
     * Local index of the last picture shown, saved by updateChapterProgress; used as the picture
     * position when going back to pendingChapterIndex.
     */
    public int currentLocalIndex = -1;
    /**
     * Paused on pause or by the more menu, restarted by resumeDanmuIfEnabled only when the danmu
     * preference is on, and released in onDestroy.
     */
    public DanmuManager danmuManager = new DanmuManager();
    /**
     * Set true by onChapterListLoaded with a server list, or carried in through the intent or
     * saved state; chapterInfoListener and onDestroy set it false. While false, onChapterReady and
     * netWorkChange request the chapter list again.
     */
    public boolean chapterListComplete = false;
    //获取章节列表后是否需要重新加载当前章节
    public boolean needsRetry = false;
    /**
     * Set by switchActivityHandler before starting another reading activity; onDestroy then keeps
     * the static reading state for the next activity instead of clearing it.
     */
    public boolean isSwitchingActivity = false;
    /**
     * Written by setReadingDirection and stored as the right-hand reading preference.
     */
    public boolean isNormalScroll = true;
    //是否在章节末尾添加话题页
    public boolean shouldAppendTopic = true;
    //已经请求过支付二级接口的章节
    public List<String> payRequestedChapterIds = new ArrayList<>();
    //正在请求图片的章节id
    public List<String> pendingLoadChapterIds = new ArrayList<>();
    /**
     * Edge flags for the roll states, read by refreshCurrentChapter and handleAdjacentLoadError to
     * decide which neighbour to load and whether the pay layout appears.
     */
    public boolean isRollAtStart = false;
    public boolean isRollAtEnd = false;
    public RelativeLayout rootLayout = null;
    /**
     * Set true in onNewIntent when a different comic or chapter arrives.
     */
    public boolean isNewComicEntry = true;
    /**
     * Read from the reader conf in fetchComicViewConf and passed to the last-recommend view when
     * it is shown.
     */
    public boolean mtSwitchEnabled = false;
    /**
     * Text trail of onNewIntent steps: the previous comic, the current comic and whether the
     * recommend view existed and was hidden.
     */
    public StringBuilder intentTrace = new StringBuilder("newIntentStep");
    /**
     * True while ReadPayLayout covers the page. While it is true, read time is neither started nor
     * reported, chapters are not marked read, volume keys pass through, and onResume pauses the
     * pay layout instead of going immersive.
     */
    public boolean isPayLayoutShowing;
    /**
     * Taken from the intent or saved state in onCreate, where it gets an s5_launch point; it is
     * written back in onSaveInstanceState.
     */
    public TimeMonitor<TimeEvent> timeMonitor = null;
    public boolean isLaunchReported = false;
    // Set while pictures are being inserted ahead of the visible rows; the subclasses clear it shortly after.
    public volatile boolean isReserved = false;
    /**
     * startReadTimer and endReadTimer do nothing while this is false; endReadTimer sets it false
     * after ending a chapter with known ids.
     */
    public boolean isReadTimeTracking = false;
    /**
     * Set in onPause so that the next onResume knows to restart the chapter's start time.
     */
    public boolean isPaused = false;
    /**
     * Page views counted since the last progress report: onChapterReady sets it to 1,
     * onReadCountIncrease adds one, and reportChapterProgress sends it and zeroes it.
     */
    public int readCount = 0;
    /**
     * Ids of chapters read in this comic, loaded from and saved to the COMIC_ALREADY_CHAPTER_
     * cache entry as one comma-joined string.
     */
    public ArrayList<String> alreadyReadChapterIds = new ArrayList<>();
    /**
     * Start time in milliseconds per chapter, written by markChapterStart. reportChapterReadTime
     * puts 0 back after reading it, so a second report for the same chapter without a new start is
     * dropped.
     */
    public Map<String, Long> chapterStartTimes = new ConcurrentHashMap<>();
    /**
     * Keeps hideLoadingOverlay from restarting the fade-out while it is still running.
     */
    public boolean isLoadingAnimating = false;
    /**
     * At the start of the fade-out the progress jumps to 100; at the end the loading animation
     * stops and loadingView is hidden.
     */
    public Animation.AnimationListener loadingAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            isLoadingAnimating = false;
            loadingReadingView.stop();
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            isLoadingAnimating = true;
            loadingReadingView.setProgress(100);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };
    /**
     * Lets updateNetworkTip show its toast once; netWorkChange clears it so that a later network
     * change can show it again.
     */
    public boolean isNetworkTipShown = false;
    //第一次进入时是否已展示过菜单
    public boolean hasShownTip = false;
    /**
     * Session start in seconds, set on the first onResume or first ready chapter while it is 0;
     * saveUserReadStats uses it for the elapsed time and then resets it to 0.
     */
    public long readStartTime = 0L;
    /**
     * Fades the share bar out; the listener set in initToastAnimations hides it when the animation
     * ends.
     */
    public Runnable hideShareBarRunnable = new Runnable() {
        @Override
        public void run() {
            shareBarView.startAnimation(shareBarAnimOut);
        }
    };
    /**
     * Found in restoreFromIntent; handlePayInfo and readPayListener drive its visibility and data.
     */
    public ReadPayLayout readPayLayout = null;
    /**
     * When set, the next onResume clears it and calls refreshCurrentChapter.
     */
    public boolean needsRefresh = false;
    /**
     * Any message hides the menu with animation and lets the window go full screen again. showMenu
     * and hideMenu remove queued message 0 first, so an older timer cannot close a freshly shown
     * menu.
     */
    public Handler hideMenuHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            readingMenuView.setVisibiltyWithAnimation(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    };
    /**
     * Listener of the network tip toast; its right button turns push off in AppConfig.
     */
    public EToastBase.ToastListener toastListener = new EToastBase.ToastListener() {
        @Override
        public void onRightClick() {
            AppConfig.setPushEnabled(false);
        }

        @Override
        public void onBottomClick() {}
    };
    public LoadingReadingView.OnTimeChangeListener timeChangeListener = new LoadingReadingView.OnTimeChangeListener() {};
    /**
     * Maps the message what to a reading activity: 1, and any value other than 2, 3 and 4 such as
     * the -1 from switchReadingState, starts RollPaperReadingActivity; 4 starts
     * HorizontalReadingActivity; 2 and 3 start VerticalReadingActivity with normal or RIMAN
     * scrolling. The intent carries comic, chapter id, picture index, trace, source and the
     * chapter-list flag.
     */
    public Handler switchActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Intent intent = new Intent();
            intent.putExtra("OBJ_MSG_COMIC_BOOK", comic);
            intent.putExtra("STR_MSG_CHAPTER_ID", currentChapterId);
            intent.putExtra("INT_MSG_IMAGE_INDEX", currentPictureIndex);
            intent.putExtra("STR_MSG_TRACE_ID", traceId);
            intent.putExtra("STR_MSG_FROM_ID", fromId);
            intent.putExtra("STR_MSG_IS_CHAPTERLIST_COMPLETE", chapterListComplete);
            int what = message.what;
            if (what == 1) {
                // Set before startActivity so that onDestroy of this instance keeps the shared
                // static reading state for the new activity.
                isSwitchingActivity = true;
                intent.setClass(BaseReadingActivity.this, RollPaperReadingActivity.class);
            } else if (what != 2 && what != 3) {
                if (what == 4) {
                    isSwitchingActivity = true;
                    intent.setClass(BaseReadingActivity.this, HorizontalReadingActivity.class);
                } else {
                    isSwitchingActivity = true;
                    intent.setClass(BaseReadingActivity.this, RollPaperReadingActivity.class);
                }
            } else {
                // Already in the vertical reader: only scrollDirection changes and the page
                // refreshes in place, with no new activity and no finish.
                if (BaseReadingActivity.this instanceof VerticalReadingActivity) {
                    if (what == 2) {
                        scrollDirection = "READ_SCROLL_NORMAL";
                    } else {
                        scrollDirection = "READ_SCROLL_RIMAN";
                    }
                    refreshScreenFlags(3, 0, 0);
                    return;
                }
                if (what == 2) {
                    intent.putExtra("STR_MSG_SCROLL_DIRECTION", "READ_SCROLL_NORMAL");
                } else {
                    intent.putExtra("STR_MSG_SCROLL_DIRECTION", "READ_SCROLL_RIMAN");
                }
                isSwitchingActivity = true;
                intent.setClass(BaseReadingActivity.this, VerticalReadingActivity.class);
            }
            // This instance finishes right after starting the new one; the static fields carry the
            // reading position across.
            startActivity(intent);
            finishActivity();
        }
    };
    public BroadcastReceiver shareMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.qq.ac.intent.action.SHARE_MSG")) {
                    String type = intent.getStringExtra("type");
                    if (type.equals("1")) {
                        LogUtil.warn("ACQQ", "empty condition");
                    } else if (type.equals("2")) {
                        LogUtil.warn("ACQQ", "empty condition");
                    } else if (type.equals("3")) {
                        LogUtil.warn("ACQQ", "empty condition");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Queues showGachaponMenu onto this handler's looper, the one of the thread that constructs
     * the activity; playGachaponAnimation's download callbacks post here.
     */
    public Handler gachaponHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            showGachaponMenu(1, false);
        }
    };
    /**
     * Receives the actions of ReadPayLayout.
     */
    public ReadPayView.OnReadPayListener readPayListener = new ReadPayView.OnReadPayListener() {
        @Override
        public void onLoginRequired() {
            if (readPayLayout != null) {
                readPayLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBuyChapter() {
            // Moves to index - 1, the following chapter, after clearing all chapter data and pay
            // info in ComicChapterManager; on the first chapter nothing happens. The round trip
            // through chapterMap yields -1, and stops, only when the chapter is missing from
            // chapterMap.
            if (!isFirstChapter()) {
                ComicChapterManager.getInstance().clearAll();
                ComicChapterManager.getInstance().resetPayInfo();
                String chapterId = chapterList.get(currentChapterIndex - 1).getId();
                int index = chapterList.indexOf(chapterMap.get(chapterId));
                if (index == -1) {
                    return;
                }
                switchChapter(index, 0);
            }
        }

        @Override
        public void onBuyChapter(String chapterId) {
            // Clears parked pay info and asks the presenter directly, bypassing loadPictureList's
            // cache and pending checks, so the chapter is fetched from the server again.
            ComicChapterManager.getInstance().clearPayInfo();
            presenter.loadPictureList(comic.getId(), chapterId, 1);
            // Restores immersive mode for the current reader type after the pay screen, then marks
            // the menu for refresh.
            if (BaseReadingActivity.this instanceof HorizontalReadingActivity) {
                FullScreenUtil.INSTANCE.setImmersiveHorizontal(BaseReadingActivity.this);
            } else {
                FullScreenUtil.INSTANCE.setImmersive(BaseReadingActivity.this);
            }
            readingMenuView.setNeedRefresh(true);
        }

        // Buying a chapter and starting a free read both take the same reload path as
        // onBuyChapter(String).
        @Override
        public void onChapterBuy(String chapterId) {
            onBuyChapter(chapterId);
        }

        @Override
        public void onFreeReadStart(String chapterId) {
            onBuyChapter(chapterId);
        }

        @Override
        @Nullable
        public Comic getComic() {
            return comic;
        }

        @Override
        public void onDismiss() {
            SharedPreferencesUtil.setIsShowingReadPayView(false);
            isPayLayoutShowing = false;
        }

        @Override
        public void onLoginSuccess() {
            // After login: shows loading, refreshes pay info, drops all cached chapters and the
            // shared picture list, then requests the current chapter again.
            showLoading();
            readPayLayout.refreshPayInfo();
            ComicChapterManager.getInstance().clearAll();
            ReadingImageInfo.instance.getPictures().clear();
            reloadCurrentChapter();
        }

        @Override
        public void onRetry() {
            // A retry from the pay screen closes the reader.
            finish();
        }

        @Override
        public void onBuyTicket(String chapterId, int unLockType) {
            // Stores the chosen unlock type under the chapter id in ComicChapterManager.
            ComicChapterManager.getInstance().putIndex(chapterId, unLockType);
        }
    };
    /**
     * Callback of loadChapterInfo for downloaded chapters. On success the list replaces
     * chapterList in place, chapterListComplete becomes false, the current chapter reloads and
     * loadComicDetail(false) asks the server for the full list; on failure only that server
     * request is made.
     */
    public ComicChapterManager.OnChapterInfoResponseListener chapterInfoListener = new ComicChapterManager.OnChapterInfoResponseListener() {
        @Override
        public void onSuccess(int type, List<Chapter> list) {
            List<Chapter> chapters = chapterList;
            if (chapters != null && list != null) {
                chapterListComplete = false;
                chapters.clear();
                chapterList.addAll(list);
                refreshChapterList();
                reloadCurrentChapter();
                loadComicDetail(false);
            }
        }

        @Override
        public void onFailure(String msg) {
            loadComicDetail(false);
        }
    };

    public BaseReadingActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                View view = BaseReadingActivity.this.topBannerView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Returns Unit so it can serve as the Kotlin hide listener of lastRecommendView; it shows the
     * menu without auto-hide and keeps the window out of full screen.
     */
    private Unit hideRecommendOverlay() {
        readingMenuView.clearAnimation();
        showMenu(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        return Unit.INSTANCE;
    }

    private void enterFullScreen() {
        FullScreenUtil.INSTANCE.setFullScreen(this);
    }

    /**
     * Runs on a pool thread through fetchUserComicInfoAsync. The request blocks, and the result is
     * posted to the UI thread only when it succeeded and the activity is still alive; any
     * exception, such as one from a null comic, is printed and dropped.
     */
    private void fetchUserComicInfo() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("comic_id", comic.getId());
            UserComicInfoResponse response = RequestHelper.getObject(RequestHelper.buildUrlWithParams("Comic/getUserComicInfo", params),
                    UserComicInfoResponse.class);
            if (response != null && response.getData() != null && response.isSuccess()) {
                if (!DialogHelper.isActivityAlive(this)) {
                    return;
                }
                runOnUiThread(() -> showCollectionCheck(response));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking request on a pool thread for the chapter's highlighted topics. isLoading on the
     * passed picture is cleared whether the response is null, failed or successful; only an
     * exception from the request itself leaves it set.
     */
    private void fetchChapterLastTopic(String chapterId, Picture picture) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("comic_id", comic.getId());
            params.put("chapter_id", chapterId);
            ChapterLastTopicResponse response = RequestHelper.getObject(
                    RequestHelper.buildUrlWithParams("Community/getWonderfulChapterTopicList", params), ChapterLastTopicResponse.class);
            picture.lastTopicInfo.isLoading = false;
            if (response != null && response.isSuccess()) {
                if (!DialogHelper.isActivityAlive(this)) {
                    return;
                }
                // The topic info is written on the UI thread, and only when the activity is still
                // alive.
                runOnUiThread(() -> onChapterLastTopicLoaded(response, chapterId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the menu without animation and hides it after 2000 ms through hideMenuHandler.
     */
    private void showMenuThenAutoHide() {
        readingMenuView.setVisibiltyWithOutAnimation(View.VISIBLE);
        hideMenuHandler.sendEmptyMessageDelayed(0, 2000L);
    }

    /**
     * Callback of updateComicInfo: replaces comic with the server copy and saves it to the
     * database; an incomplete response leaves comic as it was. Returns Unit for the Kotlin
     * callback.
     */
    private Unit onComicInfoUpdated(ComicInfoResponse response) {
        if (response != null && response.isSuccess() && response.getData() != null && response.getComic() != null) {
            comicInfoFromNet = true;
            comic = response.getComic();
            ComicFacade.saveComic(comic);
            LogUtil.infoWithTag("BaseReadingActivity", "updateComicInfoFromNet: " + comic.vClubTransTime);
        }
        return Unit.INSTANCE;
    }

    /**
     * When logged in, the collect request is sent only with network, and the reader finishes at
     * once without waiting for it; the success callback still posts the collect event, stores the
     * favorite and reports it. When logged out the login screen opens and the reader stays. The
     * click report is sent in both cases.
     */
    private void addComicToShelf() {
        if (LoginManager.INSTANCE.isLoggedIn()) {
            if (NetWorkManager.getInstance().isNetworkAvailable()) {
                ComicBookUtil.collectComic(comic, new BookshelfModel.CollectionListener() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new ComicCollectEvent(comic.comicId, true));
                        ComicFacade.addFavorite(comic, 0);
                        BeaconUtil.instance.addCollect(getReportPageId(), comic.comicId, currentChapterId);
                    }

                    @Override
                    public void onFailed() {}
                });
            }
            finishActivity();
        } else {
            UIHelper.openLogin(getActivity());
        }
        BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.setReporter(this);
        bean.setScene("collection");
        bean.setItemId("yes");
        beaconReportUtil.reportOnClick(bean);
    }

    /**
     * Declining the favorite dialog finishes the reader and reports the "no" choice.
     */
    private void skipCollection() {
        finishActivity();
        BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.setReporter(this);
        bean.setScene("collection");
        bean.setItemId("no");
        beaconReportUtil.reportOnClick(bean);
    }

    /**
     * Blocking request on a pool thread. Only the gachapon start is posted to the UI thread; the
     * danmu role conf, reader conf and author event are applied on this worker thread. Nothing is
     * applied once the activity is gone.
     */
    private void fetchComicViewConf() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("comic_id", comic.getId());
            ComicViewConfResponse response = RequestHelper.getObject(RequestHelper.buildUrlWithParams("Chapter/getComicViewConf", params),
                    ComicViewConfResponse.class);
            if (response != null && response.isSuccess() && response.data != null) {
                if (!DialogHelper.isActivityAlive(this)) {
                    return;
                }
                // The gachapon is played only when it has a download and an md5 and the static
                // currentGachapon or its path is still unset.
                Gachapon gachapon = response.data.gachaponConf;
                //挂件icon
                if (gachapon != null && gachapon.download != null && gachapon.md5 != null
                        && (currentGachapon == null || gachaponLottiePath == null)) {
                    runOnUiThread(() -> playGachapon(gachapon));
                }
                danmuRoleConf = response.data.danmuRoleConf;
                readingMenuView.setDanmuRoleConf(danmuRoleConf);
                ComicViewConfResponse.ReaderConf readerConf = response.data.readerConf;
                if (readerConf != null) {
                    // mtSwitchEnabled keeps its previous value when readerConf is absent.
                    mtSwitchEnabled = readerConf.isMtSwitchEnable();
                }
                ComicViewConfResponse.AuthorEventConf authorEventConf = response.data.authorEventConf;
                chapterLotteryViewModel.setAuthorEvent(authorEventConf);
                LogUtil.infoWithTag("BaseReadingActivity", "getComicViewConf: " + authorEventConf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. It fills the chapter's topic page only while that page's info is
     * still unset, then tells the subclass the page's list position; indexOf gives -1 when the
     * topic page was not added to the shared list.
     */
    private void onChapterLastTopicLoaded(ChapterLastTopicResponse response, String chapterId) {
        if (response.isSuccess() && chapterTopicPictures.get(chapterId) != null) {
            // On the first chapter, index 0, the end-of-comic recommend view is prepared ahead of
            // time.
            if (isFirstChapter()) {
                preloadLastRecommend();
            }
            Picture picture = chapterTopicPictures.get(chapterId);
            if (picture.lastTopicInfo.isNotSet()) {
                picture.lastTopicInfo = response.getData();
                onPictureTopicChanged(ReadingImageInfo.instance.getPictures().indexOf(picture));
            }
        }
    }

    /**
     * Refreshes a visible pay layout first. findChapterIndexBySeq returns 0 for an unknown number,
     * so an unknown cloud number jumps to index 0.
     */
    private void jumpToCloudChapter(int cloudReadNo) {
        if (isPayLayoutShowing) {
            ReadPayLayout layout = readPayLayout;
            if (layout != null) {
                layout.refreshPayInfo();
            }
        }
        switchChapter(findChapterIndexBySeq(cloudReadNo), 0);
    }

    /**
     * Offers a jump only when the cloud read number is non-zero and differs from both the local
     * record and the current chapter's seq_no: local 5, cloud 8, current 6 shows the dialog;
     * current 8 does not. The favorite sync below runs under the same non-zero and current-chapter
     * conditions.
     */
    private void showCollectionCheck(UserComicInfoResponse response) {
        int cloudReadNo = response.getData().readNo;
        if (cloudReadNo != 0 && currentChapter != null) {
            LogUtil.infoWithTag("BaseReadingActivity",
                    "startCheckRecord: local=" + localReadNo + " cloud=" + cloudReadNo + " current=" + currentChapter.getSeq_no());
            if (localReadNo != cloudReadNo && currentChapter.getSeq_no() != cloudReadNo) {
                DialogHelper.showProgressSyncDialog(getActivity(), cloudReadNo, () -> jumpToCloudChapter(cloudReadNo));
            }
            List<String> favoriteIds = ComicFacade.getFavoriteComicIds();
            //云端收藏 && 未收藏该漫画
            if (response.getData().collState == 2 && !favoriteIds.contains(comic.getId())) {
                ComicFacade.addFavorite(comic, 0);
            }
        }
    }

    private void playGachapon(Gachapon gachapon) {
        playGachaponAnimation(gachapon);
    }

    @Override
    public void onMenuMoreClick() {
        pauseDanmu();
    }

    // IReadingMenuListener: each menu callback is joined to the activity's own handler.
    @Override
    public void onMenuRefresh() {
        resumeDanmuIfEnabled();
    }

    @Override
    public void onMenuCatalogClick() {
        onDirectoryClick();
    }

    @Override
    public void onMenuCacheClick() {
        onDetailClick();
    }

    @Override
    public void onMenuBackClick() {
        onBackClick();
    }

    @Override
    public void onMenuReportClick() {
        onAddBookmarkClick();
    }

    @Override
    public void onMenuSwitchChapterClick() {
        onAddBookmarkClick();
    }

    @Override
    public void onMenuActionTriggered(String action, int id, int position, String title) {
        onTextChanged(action, id, position, title);
    }

    @Override
    public void onMenuProgressChanged(int pageNo) {
        onProgressSeek(pageNo);
    }

    @Override
    public void onMenuVolumeChanged(int mode) {
        onBrightnessChange(mode);
    }

    @Override
    public void onMenuFavoriteClick() {
        toggleNightMode();
    }

    /**
     * Toggles only when the requested mode differs from the current theme, so repeating the same
     * value changes nothing.
     */
    @Override
    public void onMenuNightModeChanged(boolean isNightMode) {
        if (isNightMode != ThemeManager.INSTANCE.isNightTheme()) {
            toggleNightMode();
        }
    }

    @Override
    public void onMenuAutoBuyChanged(boolean isChecked) {
        onDanmuSwitch(isChecked);
    }

    @Override
    public void onMenuSearchClick() {
        onCollectionHook();
    }

    @Override
    public void onMenuTicketClick() {
        onLoadCompleteHook();
    }

    // Index 0 holds the newest chapter, so the next chapter to read is at index - 1.
    public void onLoadCompleteHook() {
        if (!isFirstChapter()) {
            switchChapter(currentChapterIndex - 1, 0);
        }
    }

    /**
     * Moves to index + 1, the chapter before the current one in reading order; isLastChapter stops
     * it at the end of the list.
     */
    public void onCollectionHook() {
        if (!isLastChapter()) {
            switchChapter(currentChapterIndex + 1, 0);
        }
    }

    @Override
    public void onMenuAutoPlayClick() {
        onDownloadClick();
    }

    @Override
    public void onMenuDownloadClick() {
        onDownloadClick();
    }

    @Override
    public void onMenuOrientationClick() {
        onHorizontalDirectionSelected();
    }

    @Override
    public void onMenuTitleClick(String comicIdLast2) {
        onDetailClick();
    }

    @Override
    public void onMenuBrightnessClick() {
        applyBrightness();
    }

    @Override
    public void onMenuEndClick() {
        onMenuHide();
    }

    @Override
    public void onMenuHistoryClick() {
        onMenuHide();
    }

    @Override
    public void onMenuPageModeClick() {
        onMenuHide();
    }

    @Override
    public void onMenuShareClick() {
        onMenuHide();
    }

    @Override
    public void onMenuDismiss() {
        onMenuHide();
    }

    @Override
    public void onMenuFontClick() {}

    @Override
    public void onMenuCommentClick() {}

    @Override
    public void onMenuGuideClick() {}

    @Override
    public void onMenuTtsClick() {}

    @Override
    public void onMenuLockChanged(boolean lock) {}

    @Override
    public void onMenuPayClick() {}

    /**
     * Resets the static per-chapter picture state only; the shared ReadingImageInfo list is
     * cleared separately by clearReadingImages.
     */
    public final void clearPictureData() {
        chapterPictureMap.clear();
        currentChapterPictures.clear();
        currentPictureIndex = 0;
        currentPicture = null;
    }

    /**
     * Inflates the loading view if needed, hides any error state and restarts the loading
     * animation from progress 0.
     */
    public void showLoading() {
        ensureLoadingView();
        pageStateView.setVisibility(View.GONE);
        loadingReadingView.setVisibility(View.VISIBLE);
        loadingReadingView.setProgress(0);
        loadingReadingView.setProgressBarVisibility(View.VISIBLE);
        loadingReadingView.start3();
    }

    @Override
    public String getTopicTitle() {
        Comic comic = this.comic;
        if (comic != null) {
            return comic.getTagId();
        }
        return null;
    }

    /**
     * Glide preloader for RecyclerView subclasses: images load at original size, getPreloadCount()
     * items ahead, with models from createPreloadProvider.
     */
    public RecyclerViewPreloader<Picture> createRecyclerPreloader() {
        ListPreloader.PreloadSizeProvider<Picture> preloadSizeProvider =
                new FixedPreloadSizeProvider<>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        return new RecyclerViewPreloader<>(this, createPreloadProvider(), preloadSizeProvider, getPreloadCount());
    }

    /**
     * Shows the error page over the loading view; nothing happens when the loading views could not
     * be found.
     */
    public void showLoadError() {
        ensureLoadingView();
        if (loadingView != null) {
            LinearLayout layout = loadingReadingView;
            if (layout != null && pageStateView != null) {
                layout.clearAnimation();
                loadingView.setVisibility(View.VISIBLE);
                loadingReadingView.setVisibility(View.GONE);
                pageStateView.showError(false);
            }
        }
    }

    /**
     * Same preloading setup for pager-based subclasses, bound to the given adapter.
     */
    public ViewPagerPreloader<Picture> createViewPagerPreloader(PagerAdapter pagerAdapter) {
        ListPreloader.PreloadSizeProvider<Picture> sizeProvider =
                new FixedPreloadSizeProvider<>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        return new ViewPagerPreloader<>(this, pagerAdapter, createPreloadProvider(), sizeProvider, getPreloadCount());
    }

    //展示菜单
    public void showMenu(boolean needHideUI) {
        // Before showing, applies brightness and saves the reading record; it also hides any danmu
        // detail and saves the read chapter list. Queued hide messages are removed so an earlier
        // timer cannot close this menu, and with needHideUI the menu closes itself after 2000 ms.
        applyBrightness();
        saveRecord(false);
        hideMenuHandler.removeMessages(0);
        readingMenuView.setVisibility(View.VISIBLE);
        readingMenuView.setVisibiltyWithAnimation(View.VISIBLE);
        hideDanmuShow();
        saveAlreadyChapters();
        //自动隐藏菜单
        if (needHideUI) {
            hideMenuHandler.sendEmptyMessageDelayed(0, 2000L);
        }
    }

    public void pauseDanmu() {
        danmuManager.pause();
    }

    /**
     * Shows the pay state for a chapter and does nothing when comic or readPayInfo is null. It
     * reports the current chapter's read time first, so currentChapter must be set, and 100 ms
     * after hiding the menu it goes full screen. In the horizontal reader the pay info is parked
     * in ComicChapterManager, the reader switches to roll mode and the read state is set back to
     * horizontal.
     */
    public final void handlePayInfo(ReadPayInfo readPayInfo) {
        if (comic != null && readPayInfo != null) {
            reportChapterReadTime(currentChapter.getId());
            readingMenuView.setVisibiltyWithOutAnimation(View.GONE);
            readingMenuView.postDelayed(() -> enterFullScreen(), 100L);
            if (this instanceof HorizontalReadingActivity) {
                ComicChapterManager.getInstance().setVipPayInfo(readPayInfo);
                switchReadingState("READ_STATE_ROLL");
                ComicBookUtil.setReadState("READ_STATE_ROLL_HORIZONTAL");
            } else {
                // The layout is shown and flagged once; later calls only refresh its data.
                if (!isPayLayoutShowing) {
                    isPayLayoutShowing = true;
                    readPayLayout.setVisibility(View.VISIBLE);
                    readPayLayout.show();
                    SharedPreferencesUtil.setIsShowingReadPayView(true);
                }
                readPayLayout.setData(readPayInfo, currentChapter.getSeq_no(), readPayListener);
                // Everything loaded so far is dropped, and the pay info's preview pictures, or an
                // empty list, are applied with payShow true; for the current chapter this makes
                // onChapterReady skip neighbour preloading and the first-screen menu.
                clearReadingImages();
                clearPictureData();
                onPicturesUpdated();
                applyPictureList(readPayInfo.getPictureList() == null ? new ArrayList<>() : readPayInfo.getPictureList(),
                        new DetailId(comic.getId(), readPayInfo.getChapterId()), true);
                onChapterLoadedHook();
                // A null or empty preview list makes the lookup throw; the exception is printed
                // and the read-time end is skipped.
                try {
                    finishChapterRead(ReadingImageInfo.instance.getPictures().indexOf(readPayInfo.getPictureList().get(0)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Restarts danmu frames only when the user's danmu preference is on.
     */
    public void resumeDanmuIfEnabled() {
        if (SharedPreferencesUtil.isShowDanmu()) {
            danmuManager.postFrameCallback();
        }
    }

    /**
     * Shows the static gachapon on the menu when both exist. The view report is sent once per key
     * "youzan_" plus pendingComicId, tracked through checkIsNeedReport and addAlreadyReportId.
     */
    public final void showGachaponMenu(int animatorType, boolean coinAnimation) {
        ReadingMenuView menuView = readingMenuView;
        if (menuView != null) {
            Gachapon gachapon = currentGachapon;
            if (gachapon != null) {
                menuView.showGachapon(gachapon, gachaponLottiePath, animatorType);
                String youZanPageId = "youzan_" + pendingComicId;
                if (checkIsNeedReport(youZanPageId)) {
                    BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
                    ReportBean bean = new ReportBean();
                    bean.setReporter(this);
                    bean.setScene("youzan");
                    beaconReportUtil.reportOnView(bean);
                    addAlreadyReportId(youZanPageId);
                }
            }
        }
    }

    public void onBackClick() {
        handleBackCollection();
    }

    public void hideDanmu() {
        danmuManager.removeFrameCallback();
    }

    /**
     * FLAG_SECURE blocks system screenshots and screen recording of the window; it is added
     * whenever isScreenshotAllowed is false and cleared otherwise, and this runs again after
     * chapter changes.
     */
    public void updateScreenshotFlag() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        if (isScreenshotAllowed()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * With no current picture, or with the pay layout over a loaded chapter, the current chapter
     * reloads. Otherwise pay refusals are forgotten and the neighbour at the reading edge loads
     * with count 1: at the start (vertical index below 0, or roll at start) loadNextChapter; at
     * the end (vertical index at the last position, or roll at end) loadPrevChapter; in the middle
     * nothing loads.
     */
    public final void refreshCurrentChapter() {
        if (currentPicture == null) {
            reloadCurrentChapter();
        } else {
            List<Picture> list = currentChapterPictures;
            if (list != null && list.size() > 0 && isPayLayoutShowing) {
                ComicChapterManager.getInstance().clearAll();
                reloadCurrentChapter();
            } else {
                payRequestedChapterIds.clear();
                if ((!pageState.equals("READ_STATE_VERTICAL_NORMAL") && !pageState.equals("READ_STATE_VERTICAL_JAPAN")
                        || currentPictureIndex >= 0)
                        && (!pageState.equals("READ_STATE_ROLL") && !pageState.equals("READ_STATE_ROLL_HORIZONTAL")
                        || !isRollAtStart)) {
                    if ((pageState.equals("READ_STATE_VERTICAL_NORMAL") || pageState.equals("READ_STATE_VERTICAL_JAPAN"))
                            && currentPictureIndex >= ReadingImageInfo.instance.getPictures().size() - 1
                            || (pageState.equals("READ_STATE_ROLL") || pageState.equals("READ_STATE_ROLL_HORIZONTAL"))
                            && isRollAtEnd) {
                        loadPrevChapter(1);
                    }
                } else {
                    loadNextChapter(1);
                }
            }
        }
        // The menu is marked for refresh in every branch.
        readingMenuView.setNeedRefresh(true);
    }

    /**
     * Sources in order: parked pay info for this same chapter is shown at once, while parked pay
     * info for another chapter is dropped. Then cached pictures from ComicChapterManager are
     * applied as a copy. Otherwise a request goes to the presenter unless one for this chapter is
     * pending, and the loading screen appears only when nothing is shown yet.
     */
    public void loadPictureList(String comicId, String chapterId, int count) {
        if (ComicChapterManager.getInstance().hasPayInfo()) {
            ReadPayInfo currentPayInfo = ComicChapterManager.getInstance().getPayInfo();
            ComicChapterManager.getInstance().clearPayInfo();
            if (currentPayInfo.getChapterId().equals(chapterId)) {
                currentPayInfo.setComicId(comicId);
                handlePayInfo(currentPayInfo);
                return;
            }
        }
        List<Picture> pictureList = ComicChapterManager.getInstance().getPictures(comicId, chapterId);
        if (pictureList != null && !pictureList.isEmpty()) {
            List<Picture> copyPictureList = new ArrayList<>();
            // A copy, because applyPictureList appends a topic page to the list it receives; the
            // cached list stays unchanged.
            copyPictureList.addAll(pictureList);
            applyPictureList(copyPictureList, new DetailId(comicId, chapterId), false);
        } else {
            if (pendingLoadChapterIds.contains(chapterId)) {
                return;
            }
            ReadingImageInfo info = ReadingImageInfo.instance;
            if (info.getPictures() == null || info.getPictures().size() == 0) {
                showLoading();
            }
            //防止重复请求
            pendingLoadChapterIds.add(chapterId);
            presenter.loadPictureList(comicId, chapterId, count);
        }
    }

    /**
     * Used while no picture is shown yet. Code -1002 shows the pay layout to logged-out users and
     * then returns to the previously open chapter if there is one; -114 logs out, opens login and
     * closes; -118 shows the IP error; -119, pay-intercept codes, -123 and -130 go to the matching
     * presenter pay request; anything else shows a network error.
     */
    public final void handleInitialLoadError(String chapterId, int errorCode, ArrayList<Picture> pictureList) {
        if (errorCode == -1002) {
            if (!LoginManager.INSTANCE.isLoggedIn()) {
                ReadPayInfo readPayInfo = new ReadPayInfo();
                Chapter chapter = chapterMap.get(chapterId);
                readPayInfo.setComicId(comic.comicId);
                readPayInfo.setChapterId(chapterId);
                readPayInfo.setPictureList(pictureList);
                handlePayInfo(readPayInfo);
            }
            List<Chapter> chapters = chapterList;
            if (chapters != null && chapters.size() != 0) {
                // Only values above 0 are returned to, so both index 0 and the unset -1 are
                // skipped; the value is then reset to -1.
                int index = this.pendingChapterIndex;
                if (index > 0) {
                    switchChapter(index, currentLocalIndex);
                    this.pendingChapterIndex = -1;
                }
            }
        } else if (errorCode == -114) {
            ToastHelper.showAlertRes(this, R.string.login_in_other_devices);
            LoginManager.INSTANCE.logout();
            UIHelper.openLogin(getActivity());
            finishActivity();
        } else if (errorCode == -118) {
            showIpError();
        } else if (errorCode == -119) {
            // The last argument tells the presenter whether this chapter sits at index 0 of
            // chapterList; unknown ids give indexOf -1 and therefore false.
            presenter.loadReadPayWithLimit(comic.getId(), chapterId, pictureList, chapterList.indexOf(chapterMap.get(chapterId)) == 0);
        } else if (ComicReaderPayUtil.isPayIntercept(errorCode)) {
            presenter.loadReadPayWithCode(comic.getId(), chapterId, pictureList,
                    chapterList.indexOf(chapterMap.get(chapterId)) == 0, errorCode);
        } else if (errorCode == -123) {
            presenter.requestReadPay(comic.getId(), chapterId, pictureList, chapterList.indexOf(chapterMap.get(chapterId)) == 0);
        } else if (errorCode == -130) {
            presenter.loadReadPayFallback(comic.getId(), chapterId, pictureList, chapterList.indexOf(chapterMap.get(chapterId)) == 0);
        } else {
            ToastHelper.showAlertRes(this, R.string.net_error);
            showLoadError();
        }
    }

    public final void fetchUserComicInfoAsync() {
        ThreadManager.getThreadPool().execute(() -> fetchUserComicInfo());
    }

    /**
     * Does nothing while the menu is hidden. It stores the hide time in preferences, and clears
     * the full-screen block only when a window is given.
     */
    public void hideMenu(Window window) {
        if (!isMenuShowing()) {
            return;
        }
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        hideMenuHandler.removeMessages(0);
        SharedPreferencesUtil.setReadingMenuHideTime(System.currentTimeMillis());
        readingMenuView.setVisibiltyWithAnimation(View.GONE);
    }

    @Override
    public void onRollStateSelected() {
        switchReadingState("READ_STATE_ROLL");
    }

    /**
     * Used once a picture is shown. Chapters answered with -119, -120, -123 or -124 are
     * remembered, so preloads skip them until a count-1 load forgets them. For count 1 the pay
     * codes go to the presenter as in handleInitialLoadError; other errors show the error page
     * only for the current chapter, and the rest runs only at the edge of the loaded content.
     */
    public final void handleAdjacentLoadError(String chapterId, int errorCode, int count, ArrayList<Picture> pictureList) {
        if (!payRequestedChapterIds.contains(chapterId)
                && (errorCode == -119 || errorCode == -120 || errorCode == -123 || errorCode == -124)) {
            payRequestedChapterIds.add(chapterId);
        }
        if (count == 1) {
            if (errorCode == -119) {
                presenter.loadReadPayWithLimit(comic.getId(), chapterId, pictureList,
                        chapterList.indexOf(chapterMap.get(chapterId)) == 0);
                return;
            }
            if (ComicReaderPayUtil.isPayIntercept(errorCode)) {
                presenter.loadReadPayWithCode(comic.getId(), chapterId, pictureList,
                        chapterList.indexOf(chapterMap.get(chapterId)) == 0, errorCode);
                return;
            }
            if (errorCode == -123) {
                presenter.requestReadPay(comic.getId(), chapterId, pictureList,
                        chapterList.indexOf(chapterMap.get(chapterId)) == 0);
                return;
            }
            if (errorCode == -130) {
                presenter.loadReadPayFallback(comic.getId(), chapterId, pictureList,
                        chapterList.indexOf(chapterMap.get(chapterId)) == 0);
                return;
            }
            if (chapterId.equals(currentChapterId)) {
                showLoadError();
            }
            //只在阅读到章节边缘时处理
            boolean atVerticalEdge = (pageState.equals("READ_STATE_VERTICAL_NORMAL") || pageState.equals("READ_STATE_VERTICAL_JAPAN"))
                    && (currentPictureIndex < 0 || currentPictureIndex >= ReadingImageInfo.instance.getPictures().size() - 1);
            boolean atRollEdge = (pageState.equals("READ_STATE_ROLL") || pageState.equals("READ_STATE_ROLL_HORIZONTAL"))
                    && (isRollAtStart || isRollAtEnd);
            // Example: vertical reading with 20 pictures and currentPictureIndex 19 counts as an
            // edge and continues; index 10 returns here.
            if (!atVerticalEdge && !atRollEdge) {
                return;
            }
            // For -1002 a logged-in user gets the overdue toast, is logged out and sent to login;
            // a logged-out user gets the pay layout under the edge rule below.
            if (errorCode == -1002) {
                LoginManager loginManager = LoginManager.INSTANCE;
                if (loginManager.isLoggedIn()) {
                    ToastHelper.showAlertRes(this, R.string.login_overdue);
                    loginManager.logout();
                    UIHelper.openLogin(getActivity());
                } else {
                    ReadPayInfo readPayInfo = new ReadPayInfo();
                    Chapter chapter = chapterMap.get(chapterId);
                    chapterList.indexOf(chapter);
                    readPayInfo.setComicId(comic.comicId);
                    readPayInfo.setChapterId(chapterId);
                    readPayInfo.setPictureList(pictureList);
                    // Shows the pay layout at the end edge unless this is the first chapter, or at
                    // the start edge unless this is the last chapter, so only when a neighbour
                    // lies in that direction.
                    if ((!pageState.equals("READ_STATE_ROLL") && !pageState.equals("READ_STATE_ROLL_HORIZONTAL") || !isRollAtEnd)
                            && (!pageState.equals("READ_STATE_VERTICAL_NORMAL") && !pageState.equals("READ_STATE_VERTICAL_JAPAN")
                            || currentPictureIndex < ReadingImageInfo.instance.getPictures().size() - 1) || isFirstChapter()) {
                        if (((pageState.equals("READ_STATE_ROLL") || pageState.equals("READ_STATE_ROLL_HORIZONTAL")) && isRollAtStart
                                || (pageState.equals("READ_STATE_VERTICAL_NORMAL") || pageState.equals("READ_STATE_VERTICAL_JAPAN"))
                                && currentPictureIndex <= 0) && !isLastChapter()) {
                            handlePayInfo(readPayInfo);
                        }
                    } else {
                        handlePayInfo(readPayInfo);
                    }
                }
            }
        }
    }

    //根据漫画ID获取漫画信息
    public final void loadComicFromId() {
        // Loads comic info by id, falling back to pendingComicId when comic is null; the answer
        // arrives in onComicInfoLoaded.
        showLoading();
        BaseReadingPresenter presenter = this.presenter;
        Comic comic = this.comic;
        presenter.loadComicInfo(comic == null ? pendingComicId : comic.getId());
    }

    /**
     * If the bookmark's chapter is known but its pictures are not loaded, that chapter is switched
     * in at the saved picture. Otherwise the picture is found in the already loaded list and made
     * current without a reload. The saved picture index is a string that must parse as an int.
     */
    public void jumpToBookmark(Bookmark bookmark) {
        seekIndex = 0;
        Chapter chapter = chapterMap.get(bookmark.getChapterId());
        int index = chapterList.indexOf(chapter);
        if (chapter != null && !chapterPictureMap.containsKey(chapter.getId())) {
            switchChapter(index, Integer.parseInt(bookmark.getPictureIndex()));
        } else {
            // The bookmark index picks a picture from the chapter's stored list, then
            // findPictureIndex maps it to its position in the shared list; a chapter id missing
            // from chapterMap also takes this path and needs its pictures in chapterPictureMap.
            currentPictureIndex = findPictureIndex(
                    chapterPictureMap.get(bookmark.getChapterId()).get(Integer.parseInt(bookmark.getPictureIndex())));
            currentPicture = (Picture) ReadingImageInfo.instance.getPictures().get(currentPictureIndex);
            if (!(this instanceof VerticalReadingActivity)) {
                // Non-vertical readers receive the target position through pendingImageIndex.
                pendingImageIndex = currentPictureIndex;
            }
            refreshScreenFlags(3, 0, 0);
            onPictureChanged();
            updateChapterProgress();
        }
    }

    /**
     * Requests topic info only for a non-empty chapter id whose topic page is missing or still
     * unset, and only while topic pages are enabled; the request runs on a pool thread, otherwise
     * the call only logs.
     */
    public void loadLastTopicList(Picture picture) {
        if (picture == null) {
            LogUtil.errorWithTag("BaseReadingActivity", "startLastTopicListRequest error data == null");
            return;
        }
        String chapterId = picture.getDetailId().getChapterId();
        if (!chapterId.equals("") && (chapterTopicPictures.get(chapterId) == null
                || chapterTopicPictures.get(chapterId).lastTopicInfo == null
                || chapterTopicPictures.get(chapterId).lastTopicInfo.isNotSet()) && shouldAppendTopic) {
            ThreadManager.getThreadPool().execute(() -> fetchChapterLastTopic(chapterId, picture));
            return;
        }
        LogUtil.errorWithTag("BaseReadingActivity", "startLastTopicListRequest return");
    }

    public void onReadPayInfoWithMsg(ReadPayInfo readPayInfo, String msg) {
        handlePayInfo(readPayInfo);
    }

    @Override
    public void onClickStateExchanged(boolean isNormal) {
        if (isNormal) {
            setReadingDirection(1);
        } else {
            setReadingDirection(2);
        }
    }

    /**
     * Linear search by id; returns 0, not -1, when no chapter matches, so an unknown id is treated
     * as index 0.
     */
    public final int findChapterIndex(String chapterId) {
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterList.get(i).getId().equals(chapterId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Entry point once the current chapter's pictures are in the shared list; back is true on the
     * pay path and skips neighbour preloading and the first-screen menu logic. It returns early on
     * an empty shared list, empty chapter pictures or no current chapter, then clamps
     * currentPictureIndex (25 with 20 pictures becomes 19) and hides the loading overlay.
     */
    public void onChapterReady(boolean back) {
        ReadingImageInfo info = ReadingImageInfo.instance;
        if (info.getPictures() == null || info.getPictures().size() == 0) {
            return;
        }
        List<Picture> list = currentChapterPictures;
        if (list == null || list.size() == 0 || currentChapter == null) {
            return;
        }
        if (readStartTime == 0L) {
            readStartTime = System.currentTimeMillis() / 1000L;
        }
        int index = currentPictureIndex;
        if (index < 0) {
            currentPictureIndex = 0;
        } else if (index >= info.getPictures().size()) {
            currentPictureIndex = info.getPictures().size() - 1;
        }
        this.currentPicture = (Picture) info.getPictures().get(currentPictureIndex);
        hideLoadingOverlay();
        this.seekIndex = 0;
        refreshScreenFlags(3, 0, 0);
        updateNetworkTip();
        //首次进入时预加载前后章节
        if (!back && !isFirstChapter() && isChapterDownloadable(currentChapterIndex - 1)) {
            // Count 2 marks a preload, which unlike count 1 keeps earlier pay refusals and skips
            // those chapters.
            loadPrevChapter(2);
        }
        if (!back && !isLastChapter() && isChapterDownloadable(currentChapterIndex + 1) && currentChapterPictures.size() - 1 >= 0) {
            loadNextChapter(2);
        }
        if (!chapterListComplete) {
            loadComicDetail(false);
        }
        updateChapterProgress();
        //第一屏，需要显示菜单，然后自动隐藏
        if (!back && !hasShownTip && !isPayLayoutShowing) {
            hasShownTip = true;
            // Per reading mode and device, the first visit keeps the menu hidden and flips the
            // stored flag to false; later visits show the menu and hide it after 2000 ms.
            if (SharedPreferencesUtil.getBoolean(pageState + "_" + DeviceManager.getInstance().getDeviceId(), true)) {
                SharedPreferencesUtil.putBoolean(pageState + "_" + DeviceManager.getInstance().getDeviceId(), false);
                readingMenuView.setVisibiltyWithOutAnimation(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                readingMenuView.postDelayed(() -> showMenuThenAutoHide(), 100L);
            }
        } else {
            readingMenuView.setVisibiltyWithOutAnimation(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Read time and the read-chapter mark are skipped while the pay layout shows.
        if (!isPayLayoutShowing) {
            markChapterStart(currentChapterId);
        }
        saveRecord(false);
        saveAlreadyRead(comic.getId(), currentChapterId);
        showGachaponMenu(1, back);
        if (visitedChapterIds != null) {
            ComicItem item = this.currentPicture;
            if (item != null && item.getDetailId() != null
                    && !visitedChapterIds.contains(this.currentPicture.getDetailId().getChapterId())) {
                visitedChapterIds.add(this.currentPicture.getDetailId().getChapterId());
            }
        }
        // Counts this first page view for reportChapterProgress.
        readCount = 1;
        loadDanmuCount(currentChapterId);
        //标记已读章节
        if (!alreadyReadChapterIds.contains(currentChapterId) && !isPayLayoutShowing) {
            alreadyReadChapterIds.add(currentChapterId);
        }
    }

    public void onShopClick() {
        readingMenuView.setShopPosition(5);
    }

    /**
     * Linear search by seq_no; returns 0 when nothing matches.
     */
    public final int findChapterIndexBySeq(int chapterSeq) {
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterList.get(i).getSeq_no() == chapterSeq) {
                return i;
            }
        }
        return 0;
    }

    public void onDetailClick() {
        UIHelper.openComicDetailWithTrace(this, comic.getId(), "", fromId);
    }

    @Override
    public void onStickerClick(PicDetail.Sticker sticker) {
        sticker.jumpInfo.startToJump(this);
    }

    public void onReadPayInfoFallback(ReadPayInfo readPayInfo) {
        handlePayInfo(readPayInfo);
    }

    public final void fetchComicViewConfAsync() {
        // The gachapon data is static, so after a mode switch it is still set and is not played
        // again; the rest of the conf is requested for every instance.
        ThreadManager.getThreadPool().execute(() -> fetchComicViewConf());
    }

    /**
     * A downloaded current chapter lists chapters through ComicChapterManager; otherwise the
     * server chapter list is requested with retry, so the chapter loads once the list arrives.
     */
    public void loadChapterOrDownload() {
        Comic comic = this.comic;
        if (comic != null ? DownloadFacade.isChapterDownloaded(comic.getId(), currentChapterId) : false) {
            loadChapterInfo();
        } else {
            loadComicDetail(true);
        }
    }

    @Override
    public void onRetry() {
        if (comic == null) {
            loadComicFromId();
        } else {
            loadComicData();
        }
    }

    @Override
    public void onChapterTopicSwitch(boolean open) {
        // Re-reads the topic page preference, forced off in the horizontal reader; vertical
        // readers refresh through refreshScreenFlags, others through onPicturesUpdated.
        shouldAppendTopic = SharedPreferencesUtil.isShowChapterTopic();
        if (this instanceof HorizontalReadingActivity) {
            shouldAppendTopic = false;
        }
        if (this instanceof VerticalReadingActivity) {
            refreshScreenFlags(3, 0, 0);
        } else {
            onPicturesUpdated();
        }
    }

    //本地缓存中读取当前章节信息
    public final Chapter findCachedChapter() {
        // Finds the current chapter in the locally cached list by chapterId, reading the cache
        // once; returns null without comic, current chapter, cache or match.
        Comic comic = this.comic;
        if (comic != null && currentChapter != null) {
            if (cachedChapters == null) {
                cachedChapters = CacheUtil.readChapterList(comic.getId(), false);
            }
            if (cachedChapters != null) {
                for (int i = 0; i < cachedChapters.size(); i++) {
                    if (cachedChapters.get(i).chapterId.equals(currentChapter.chapterId)) {
                        return cachedChapters.get(i);
                    }
                }
            }
        }
        return null;
    }

    public void reloadCurrentChapter() {
        // Count 1, unlike the count-2 preloads, lets a failure end read timing and open the pay
        // flow.
        loadPictureList(comic.getId(), currentChapterId, 1);
    }

    @Override
    public void onHorizontalDirectionSelected() {
        switchReadingState("READ_STATE_ROLL_HORIZONTAL");
    }

    public void onHideSticker() {
        readingMenuView.hideSticker();
    }

    public void loadChapterInfo() {
        ComicChapterManager.getInstance().requestChapters(chapterInfoListener, comic.getId());
    }

    /**
     * Puts chapterList in descending seq order, rebuilds chapterMap and resolves currentChapter
     * from currentChapterId. For an unknown id with a list not yet from the server it requests the
     * server list with retry and returns false; with a complete list it falls back to the last
     * entry, the lowest seq_no, and returns true. The list must be non-empty.
     */
    public boolean refreshChapterList() {
        reverseChapterListIfNeeded();
        chapterMap = Utils.listToIdMap(chapterList);
        //根据chapterId获取章节并验证是否已获取服务端章节列表
        if (currentChapterId != null) {
            currentChapter = chapterMap.get(currentChapterId);
        }
        if (currentChapter == null) {
            if (!chapterListComplete) {
                loadComicDetail(true);
                return false;
            }
            currentChapter = chapterList.get(chapterList.size() - 1);
            currentChapterId = currentChapter.getId();
        }
        currentChapterIndex = chapterList.indexOf(currentChapter);
        return true;
    }

    public void loadComicDetail(boolean retry) {
        // needsRetry makes onChapterListLoaded reload the current chapter and onChapterListError
        // show the error page.
        this.needsRetry = retry;
        Comic comic = this.comic;
        if (comic != null) {
            presenter.loadChapterList(comic.getId());
        }
    }

    /**
     * Refreshes comic info from the server once, in the background; onComicInfoUpdated saves the
     * result.
     */
    public final void updateComicInfoFromNet() {
        LogUtil.infoWithTag("BaseReadingActivity", "updateComicInfoFromNet: " + comicInfoFromNet);
        if (!comicInfoFromNet) {
            BaseReadingPresenter presenter = this.presenter;
            Comic comic = this.comic;
            presenter.updateComicInfo(comic == null ? pendingComicId : comic.getId(), response -> onComicInfoUpdated(response));
        }
    }

    public void onReadPayInfoLoaded(ReadPayInfo readPayInfo) {
        handlePayInfo(readPayInfo);
    }

    public void onDirectoryClick() {
        UIHelper.openComicDetailChapterTab(this, comic.getId(), true, 2);
    }

    public void onAddBookmarkClick() {
        addBookmark();
    }

    /**
     * Loads the chapter at index - 1 unless it is pending or already loaded. A count-1 load first
     * forgets an earlier pay refusal so the chapter is tried again, while a preload skips refused
     * chapters. The chapter's danmu count loads alongside.
     */
    public void loadPrevChapter(int count) {
        if (!isFirstChapter()) {
            String chapterId = chapterList.get(currentChapterIndex - 1).getId();
            if (pendingLoadChapterIds.contains(chapterId)) {
                return;
            }
            if (count == 1) {
                payRequestedChapterIds.remove(chapterId);
            }
            if (!chapterPictureMap.containsKey(chapterId) && !payRequestedChapterIds.contains(chapterId)) {
                loadPictureList(comic.getId(), chapterId, count);
                loadDanmuCount(chapterId);
            }
        }
    }

    public void onSettingMenuClick() {
        readingMenuView.showSettingMenu();
    }

    @Override
    public void onDanmuSent(DanmuInfo danmuInfo) {
        SharedPreferencesUtil.setDanmuSent(true);
        onDanmuSent();
        ToastHelper.showToastRes(this, R.string.danmu_send_success);
        onDanmuAdded(danmuInfo);
        readingMenuView.setDanmuCountAddOne();
        readingMenuView.setVisibiltyWithOutAnimation(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        readingMenuView.setDanmuSwitch();
        if (!(this instanceof HorizontalReadingActivity)) {
            FullScreenUtil.INSTANCE.setImmersive(this);
        }
    }

    /**
     * The base provider offers no items and no requests, so the preloaders and preloadList load
     * nothing unless a subclass returns a real provider such as BaseRecyclerViewAdapter.
     */
    public ListPreloader.PreloadModelProvider<Picture> createPreloadProvider() {
        return new ListPreloader.PreloadModelProvider<Picture>() {
            @Override
            @NonNull
            public List<Picture> getPreloadItems(int position) {
                return new ArrayList<>();
            }

            @Override
            @Nullable
            public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Picture picture) {
                return null;
            }
        };
    }

    /**
     * Mirror of loadPrevChapter for index + 1, guarded by isLastChapter.
     */
    public void loadNextChapter(int count) {
        if (!isLastChapter()) {
            String chapterId = chapterList.get(currentChapterIndex + 1).getId();
            if (pendingLoadChapterIds.contains(chapterId)) {
                return;
            }
            if (count == 1) {
                payRequestedChapterIds.remove(chapterId);
            }
            if (!chapterPictureMap.containsKey(chapterId) && !payRequestedChapterIds.contains(chapterId)) {
                loadPictureList(comic.getId(), chapterId, count);
                loadDanmuCount(chapterId);
            }
        }
    }

    public void onChapterListError() {
        if (needsRetry) {
            showLoadError();
        }
    }

    /**
     * Refuses topic pages and chapters where screenshots are not allowed. Otherwise it captures
     * the whole decor view into the static screenshotBitmap and opens BitmapCuttingActivity only
     * when the bitmap has a non-zero size; a failure shows the same alert as for topic pages.
     */
    public final void shareScreenshot(int type, String picturePath) {
        if (this.currentPicture.isTopicList()) {
            ToastHelper.showAlert(this, "\u8be5\u9875\u9762\u4e0d\u80fd\u5206\u4eab");
            return;
        }
        if (!isScreenshotAllowed()) {
            ToastHelper.showAlertRes(this, R.string.comic_can_not_screenshot);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(this, BitmapCuttingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putSerializable("picture", picturePath);
            bundle.putSerializable("comicBook", comic);
            intent.putExtras(bundle);
            View decorView = getWindow().getDecorView();
            //开启图像缓存
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
            screenshotBitmap = bitmap;
            if (bitmap != null && bitmap.getHeight() > 0 && screenshotBitmap.getWidth() > 0) {
                startActivity(intent);
            } else {
                LogUtil.warn("ACQQ", "empty condition");
            }
        } catch (Exception e) {
            ToastHelper.showAlert(this, "\u8be5\u9875\u9762\u4e0d\u80fd\u5206\u4eab");
        }
    }

    /**
     * Inserts into the shared list at index, which must be within 0..size; a null list is ignored.
     */
    public void insertPicturesAt(int index, List<Picture> pictures) {
        if (pictures == null) {
            return;
        }
        ReadingImageInfo.instance.getPictures().addAll(index, pictures);
    }

    public void onRefresh() {
        onRefreshClick();
    }

    public void hideDanmuShow() {
        ReadingDanmuShowView view = danmuShowView;
        if (view != null) {
            view.hide();
        }
    }

    /**
     * Appends to the end of the shared list; a null list is ignored.
     */
    public void appendPictures(List<Picture> pictures) {
        if (pictures == null) {
            return;
        }
        ReadingImageInfo.instance.getPictures().addAll(pictures);
    }

    public void onProgressSeek(int progress) {
        onScrollHook(progress);
    }

    public final void hideMenuIfAllowed() {
        if (!pageState.equals("READ_STATE_ROLL_HORIZONTAL")) {
            ReadingMenuView view = readingMenuView;
            if (view != null) {
                view.hideSticker();
            }
        }
    }

    public void clearReadingImages() {
        ReadingImageInfo.instance.getPictures().clear();
    }

    @Override
    public String getTopicId() {
        Comic comic = this.comic;
        if (comic != null) {
            return comic.comicId;
        }
        return null;
    }

    /**
     * Links the shared ReadingImageInfo list to this activity: single-position insert and remove
     * events go to onPictureTopicChanged, other changes to onPicturesUpdated. Unregistered in
     * onDestroy.
     */
    public final void registerImageObservable() {
        ReadingImageInfo.instance.registerObserver(this, new ReadingImageInfo.Observable() {
            @Override
            public void onListReplaced() {
                onPicturesUpdated();
            }

            @Override
            public void onCleared() {
                onPicturesUpdated();
            }

            @Override
            public void onAdded() {
                onPicturesUpdated();
            }

            @Override
            public void onRangeRemoved(int start, int count) {
                onPicturesUpdated();
            }

            @Override
            public void onRemoved() {
                onPicturesUpdated();
            }

            @Override
            public void onRemovedAt(int position) {
                onPictureTopicChanged(position);
            }

            @Override
            public void onAddedAll() {
                onPicturesUpdated();
            }

            @Override
            public void onRemovedAll() {
                onPicturesUpdated();
            }

            @Override
            public void onInserted(int position) {
                onPictureTopicChanged(position);
            }
        });
    }

    /**
     * Removes by equals, so every matching entry leaves the shared list.
     */
    public void removePictures(List<Picture> pictures) {
        ReadingImageInfo.instance.getPictures().removeAll(pictures);
    }

    public void onPictureListLoaded(PicListDetailResponse response, String chapterId, int count) {
        if (response != null) {
            if (response.isSuccess()) {
                PicDetail picDetail = response.getPicDetail();
                if (picDetail != null) {
                    ArrayList<Picture> pictureList = picDetail.getPictureList();
                    if (pictureList == null) {
                        // A success without a picture list counts as a failure; the pending mark
                        // is removed before returning.
                        onPictureLoadFailed(chapterId, response.getErrorCode(), count, null);
                        pendingLoadChapterIds.remove(chapterId);
                        return;
                    }
                    DetailId id = new DetailId(comic.getId(), chapterId);
                    // Auto-buy state 2 marks the menu for refresh and broadcasts a purchase for
                    // the comic.
                    if (picDetail.getAutoBuyState() == 2) {
                        readingMenuView.setNeedRefresh(true);
                        BroadcastManager.sendChapterPurchaseSuccess(comic.getId());
                    }
                    PicDetail.AdsConf adsConf = picDetail.adsConf;
                    if (adsConf != null) {
                        List<PicDetail.Circle> circle = adsConf.circle;
                        if (circle != null && circle.size() != 0) {
                            ComicChapterManager.getInstance().putCircles(picDetail.adsConf.circle);
                        }
                        PicDetail.Sticker sticker = picDetail.adsConf.sticker;
                        if (sticker != null) {
                            sticker.comic = comic;
                            sticker.chapterId = chapterId;
                            ComicChapterManager manager = ComicChapterManager.getInstance();
                            PicDetail.Sticker adSticker = picDetail.adsConf.sticker;
                            manager.putSticker(adSticker.imgId, adSticker);
                            // updateSticker looks up the sticker by the first picture's image id
                            // and shows it only when the picture on screen has that id.
                            updateSticker(chapterId, pictureList.get(0).imgId);
                        }
                    }
                    DynamicViewData event = picDetail.event;
                    if (event != null && event.getChildren() != null && picDetail.event.getChildren().size() != 0) {
                        // Each event child becomes an extra page after the chapter's pictures, its
                        // local index being the list size at that moment: with 20 pictures the
                        // events get 20, 21 and so on. Its height is the screen width times 1.504.
                        for (int i = 0; i < picDetail.event.getChildren().size(); i++) {
                            Picture picture = new Picture();
                            picture.setImageUrl(((DySubViewActionBase) picDetail.event.getChildren().get(i)).getView()
                                    .getPic());
                            picture.readEvent = (DySubViewActionBase) picDetail.event.getChildren().get(i);
                            picture.eventIndex = i;
                            picture.setLocalIndex(pictureList.size());
                            picture.setDetailId(id);
                            picture.width = ScreenUtils.getScreenWidth();
                            picture.height = (int) (picture.width * 1.504);
                            pictureList.add(picture);
                        }
                    }
                    // The ad page is added only in the roll reader, after any event pages.
                    if (picDetail.gdtAd != null && this instanceof RollPaperReadingActivity) {
                        Picture picture = new Picture();
                        picture.gdtAd = picDetail.gdtAd;
                        picture.setLocalIndex(pictureList.size());
                        picture.setDetailId(id);
                        pictureList.add(picture);
                    }
                    if (!StringUtil.isNullOrEmpty(picDetail.getReadTips())) {
                        ComicChapterManager.getInstance().putExtra(comic.getId(), chapterId, picDetail.getReadTips());
                    }
                    ComicChapterManager.getInstance().putIndex(chapterId, response.getPicDetail().getUnLockType());
                    applyPictureList(pictureList, id, false);
                } else {
                    onPictureLoadFailed(chapterId, response.getErrorCode(), count, null);
                }
                // When the answered chapter is the current one, the pay layout is closed, the page
                // refreshes and read time restarts; this also runs after a successful response
                // whose detail was missing.
                if (currentChapterId.equals(chapterId)) {
                    isPayLayoutShowing = false;
                    readPayLayout.showReadPayError();
                    readPayLayout.setVisibility(View.GONE);
                    onPicturesUpdated();
                    markChapterStart(currentChapterId);
                }
            } else if (response.getErrorCode() == 403) {
                showCopyrightError();
            } else if (response != null && (response.getErrorCode() == -100 || response.getErrorCode() == -101)) {
                ToastHelper.showAlertRes(this, R.string.chater_not_available);
            } else {
                PicDetail picDetail = response.getPicDetail();
                if (picDetail != null) {
                    ArrayList<Picture> pictureList = picDetail.getPictureList();
                    onPictureLoadFailed(chapterId, response.getErrorCode(), count, pictureList);
                } else {
                    onPictureLoadFailed(chapterId, response.getErrorCode(), count, null);
                }
            }
        }
        pendingLoadChapterIds.remove(chapterId);
    }

    /**
     * The stub may already have been inflated, in which case the found view is the layout itself.
     * Children and listeners are wired only on the first call; every call makes the view visible.
     */
    public void ensureLoadingView() {
        if (loadingView == null) {
            View view = findViewById(R.id.stub_loading);
            if (view instanceof ViewStub) {
                loadingView = ((ViewStub) view).inflate();
            } else {
                loadingView = view;
            }
            loadingBackButton = loadingView.findViewById(R.id.btn_loading_back);
            loadingReadingView = (LoadingReadingView) loadingView.findViewById(R.id.loading_gif);
            loadingReadingView.setOnTimeChangeListener(timeChangeListener);
            pageStateView = (PageStateView) loadingView.findViewById(R.id.page_state_view);
            pageStateView.setPageStateClickListener(this);
            loadingBackButton.setOnClickListener(this);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Both callbacks set the static gachapon and its path and then post to gachaponHandler for the
     * menu update; a failed download leaves them unchanged.
     */
    public final void playGachaponAnimation(Gachapon gachapon) {
        LottieUtil.downloadLottie(gachapon, new LottieUtil.LottieListener() {
            @Override
            public void onUnzipped(String path) {
                currentGachapon = gachapon;
                currentGachapon.comic = comic;
                gachaponLottiePath = path;
                gachaponHandler.sendEmptyMessage(0);
            }

            @Override
            public void onAlreadyDownloaded(String path) {
                currentGachapon = gachapon;
                currentGachapon.comic = comic;
                gachaponLottiePath = path;
                gachaponHandler.sendEmptyMessage(0);
            }

            @Override
            public void onDownloadFail() {}
        });
    }

    /**
     * Derives pageState from the concrete activity class first, then from scrollDirection for
     * vertical readers.
     */
    public void updatePageState() {
        if (this instanceof RollPaperReadingActivity) {
            pageState = "READ_STATE_ROLL";
        } else if (this instanceof HorizontalReadingActivity) {
            pageState = "READ_STATE_ROLL_HORIZONTAL";
        } else if (scrollDirection.equals("READ_SCROLL_RIMAN")) {
            pageState = "READ_STATE_VERTICAL_JAPAN";
        } else {
            pageState = "READ_STATE_VERTICAL_NORMAL";
        }
    }

    /**
     * Hides the pay spinner and ends read timing for count-1 loads, then picks the handler: with a
     * picture on screen handleAdjacentLoadError, otherwise handleInitialLoadError, which ignores
     * count.
     */
    public final void onPictureLoadFailed(String chapterId, int errorCode, int count, ArrayList<Picture> pictureList) {
        payLoadingView.setVisibility(View.GONE);
        if (count == 1) {
            endReadTimer(currentChapterId);
        }
        if (currentPicture != null) {
            handleAdjacentLoadError(chapterId, errorCode, count, pictureList);
        } else {
            handleInitialLoadError(chapterId, errorCode, pictureList);
        }
    }

    /**
     * Loads the share bar animations; the out animation hides the bar when it ends, posted through
     * runOnUiThread.
     */
    public final void initToastAnimations() {
        shareBarAnimIn = AnimationUtils.loadAnimation(this, R.anim.toast_anim_in);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.toast_anim_out);
        shareBarAnimOut = animation;
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareBarView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    shareBarView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animation animation) {}
            });
        }
    }

    /**
     * Stores a copy of the chapter's pictures in ComicChapterManager, then merges the chapter into
     * the shared list. A chapter already in chapterPictureMap is replaced in place where its local
     * index 0 stood. A new chapter that is current rebuilds the shared list and calls
     * onChapterReady, and a neighbour up to two chapters away is added at the front or back.
     */
    public final void applyPictureList(List<Picture> list, DetailId id, boolean payShow) {
        hideLoadingOverlay();
        List<Picture> copyList = new ArrayList<>();
        copyList.addAll(list);
        ComicChapterManager.getInstance().putPictures(id, copyList);
        if (id != null && id.getChapterId() != null) {
            if (chapterPictureMap.containsKey(id.getChapterId())) {
                List<Picture> removed = new ArrayList<>();
                int insertIndex = -1;
                List pictures = ReadingImageInfo.instance.getPictures();
                // Finds the chapter's run: insertIndex is where local index 0 sits, and pictures
                // are collected from there until the last one before another chapter. Example:
                // [A0, A1, B0, B1, B2, C0] replacing B gives insertIndex 2 and removed [B0, B1,
                // B2].
                for (int i = 0; i < pictures.size(); i++) {
                    if (((Picture) pictures.get(i)).getDetailId().getChapterId().equals(id.getChapterId())) {
                        if (((Picture) pictures.get(i)).getLocalIndex() == 0) {
                            insertIndex = i;
                        } else if (i < pictures.size() - 1
                                && !((Picture) pictures.get(i + 1)).getDetailId().getChapterId().equals(id.getChapterId())) {
                            removed.add((Picture) pictures.get(i));
                            break;
                        }
                        if (insertIndex != -1) {
                            removed.add((Picture) pictures.get(i));
                        }
                    }
                }
                // Trailing topic page. It copies the last picture's local index (0 for an empty
                // list). It is always recorded in chapterTopicPictures, but joins the list only
                // when topics are on or in a roll state.
                Picture picture = new Picture();
                picture.lastTopicInfo = new ChapterLastTopicInfo();
                picture.setLocalIndex(list.isEmpty() ? 0 : list.get(list.size() - 1).getLocalIndex());
                picture.setDetailId(id);
                if (shouldAppendTopic || pageState.equals("READ_STATE_ROLL") || pageState.equals("READ_STATE_ROLL_HORIZONTAL")) {
                    list.add(picture);
                }
                chapterTopicPictures.put(id.getChapterId(), picture);
                currentChapterPictures.clear();
                currentChapterPictures.addAll(list);
                chapterPictureMap.put(id.getChapterId(), list);
                removePictures(removed);
                // Clamped because removing the old run can shrink the list below that position; a
                // run with no local index 0 leaves -1 and goes to the front.
                if (insertIndex > ReadingImageInfo.instance.getPictures().size()) {
                    insertIndex = ReadingImageInfo.instance.getPictures().size();
                }
                insertPicturesAt(insertIndex < 0 ? 0 : insertIndex, list);
                refreshScreenFlags(3, 0, 0);
            } else {
                chapterPictureMap.put(id.getChapterId(), list);
                Picture picture = new Picture();
                picture.lastTopicInfo = new ChapterLastTopicInfo();
                picture.setLocalIndex(list.isEmpty() ? 0 : list.get(list.size() - 1).getLocalIndex());
                picture.setDetailId(id);
                if (shouldAppendTopic || pageState.equals("READ_STATE_ROLL") || pageState.equals("READ_STATE_ROLL_HORIZONTAL")) {
                    list.add(picture);
                }
                chapterTopicPictures.put(id.getChapterId(), picture);
                // Only the current chapter resets the shared list; its own pictures then form the
                // whole list.
                if (id.getChapterId().equals(currentChapterId)) {
                    ReadingImageInfo info = ReadingImageInfo.instance;
                    if (info.getPictures() == null) {
                        info.setPictures(new ArrayList<>());
                    } else {
                        clearReadingImages();
                    }
                    currentChapterPictures.clear();
                    currentChapterPictures.addAll(list);
                    appendPictures(list);
                    // Clamped to the new list: an index of 30 from the intent with 24 items
                    // becomes 23, and a negative one becomes 0.
                    if (currentPictureIndex < 0) {
                        currentPictureIndex = 0;
                    }
                    if (currentPictureIndex >= info.getPictures().size()) {
                        currentPictureIndex = info.getPictures().size() - 1;
                    }
                    onChapterReady(payShow);
                } else {
                    Chapter chapter = chapterMap.get(id.getChapterId());
                    int index = chapterList.indexOf(chapter);
                    // Chapters more than two away are stored in chapterPictureMap but not shown. A
                    // higher index goes to the front and shifts currentPictureIndex by its size so
                    // the same picture stays current: 25 new items move position 3 to 28. A lower
                    // index is appended at the end.
                    if (Math.abs(index - currentChapterIndex) <= 2) {
                        if (index > currentChapterIndex) {
                            insertPicturesAt(0, list);
                            currentPictureIndex += list.size();
                            onNextPicturesLoaded(list);
                        } else {
                            appendPictures(list);
                            onPrevPicturesLoaded(list);
                        }
                    }
                }
            }
            payLoadingView.setVisibility(View.GONE);
            //购买后需要切到横版阅读
            if (ComicChapterManager.getInstance().vipPayInfoSet && !(this instanceof HorizontalReadingActivity) && !payShow
                    && !isPayLayoutShowing) {
                // The flag is cleared right after, so the switch happens once; it does not happen
                // while the pay layout or a pay preview list is shown.
                switchReadingState("READ_STATE_ROLL_HORIZONTAL");
                ComicChapterManager.getInstance().vipPayInfoSet = false;
            }
        }
    }

    /**
     * Restores state from saved instance state or the launching intent, builds animations and
     * views, loads the read-chapter cache and the topic setting, then either starts reading with a
     * complete comic or loads the comic by id.
     */
    public void restoreFromIntent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            comic = (Comic) savedInstanceState.getSerializable("OBJ_MSG_COMIC_BOOK");
            currentChapterId = savedInstanceState.getString("STR_MSG_CHAPTER_ID", null);
            currentPictureIndex = savedInstanceState.getInt("INT_MSG_IMAGE_INDEX", 0);
            traceId = savedInstanceState.getString("STR_MSG_TRACE_ID", null);
            fromId = savedInstanceState.getString("STR_MSG_FROM_ID", null);
            scrollDirection = savedInstanceState.getString("STR_MSG_SCROLL_DIRECTION");
            chapterListComplete = savedInstanceState.getBoolean("STR_MSG_IS_CHAPTERLIST_COMPLETE", false);
            comicInfoFromNet = savedInstanceState.getBoolean("STR_COMIC_INFO_FROM_NET", false);
        } else {
            Intent intent = getIntent();
            comic = (Comic) intent.getSerializableExtra("OBJ_MSG_COMIC_BOOK");
            currentChapterId = intent.getStringExtra("STR_MSG_CHAPTER_ID");
            currentPictureIndex = intent.getIntExtra("INT_MSG_IMAGE_INDEX", 0);
            traceId = getIntent().getStringExtra("STR_MSG_TRACE_ID");
            fromId = getIntent().getStringExtra("STR_MSG_FROM_ID");
            expReportId = getIntent().getStringExtra("STR_MSG_EXP_REPORT");
            scrollDirection = getIntent().getStringExtra("STR_MSG_SCROLL_DIRECTION");
            chapterListComplete = getIntent().getBooleanExtra("STR_MSG_IS_CHAPTERLIST_COMPLETE", false);
            comicInfoFromNet = getIntent().getBooleanExtra("STR_COMIC_INFO_FROM_NET", false);
        }
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slideInAnimation.setDuration(300L);
        slideOutAnimation.setDuration(300L);
        slideInAnimation.setFillAfter(true);
        slideOutAnimation.setFillAfter(true);
        // localReadNo needs a numeric comic id, since parseInt throws otherwise.
        if (comic == null) {
            localReadNo = 0;
        } else {
            History history = ComicFacade.findHistory(Integer.parseInt(comic.getId()));
            if (history == null) {
                localReadNo = 0;
            } else {
                localReadNo = history.getReadNo();
            }
        }
        payLoadingView = findViewById(R.id.pay_loading);
        readingMenuView = (ReadingMenuView) findViewById(R.id.menu);
        readPayLayout = (ReadPayLayout) findViewById(R.id.read_pay_layout);
        //添加夜间蒙层
        addNightModeCover();
        // Registered here and removed in onDestroy.
        NetWorkManager.getInstance().addListener(this);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_out);
        loadingOutAnimation = animation;
        if (animation != null) {
            animation.setFillAfter(false);
            loadingOutAnimation.setAnimationListener(loadingAnimationListener);
        }
        sendDanmuPresenter = new SendDanmuPresenter(this);
        //读取已读章节记录
        try {
            // A null comic throws inside the try and leaves the list empty.
            String alreadyChapterIds = CacheFacade.getCacheValue("COMIC_ALREADY_CHAPTER_" + comic.comicId);
            if (!TextUtils.isEmpty(alreadyChapterIds)) {
                alreadyReadChapterIds.clear();
                alreadyReadChapterIds.addAll(new ArrayList<>(Arrays.asList(alreadyChapterIds.split(","))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        shouldAppendTopic = SharedPreferencesUtil.isShowChapterTopic();
        if (this instanceof HorizontalReadingActivity) {
            shouldAppendTopic = false;
        }
        // 如果当前comic信息不完整，则需要从服务端获取
        Comic loadedComic = comic;
        // A complete comic starts reading at once. When pendingComicId is set the comic is
        // replaced from the database by that id, and a missing or incomplete one falls back to the
        // server.
        if (loadedComic != null && loadedComic.isMsgComplete()) {
            if (pendingComicId != null) {
                comic = ComicFacade.getComic(Integer.parseInt(pendingComicId));
                if (comic == null || !comic.isMsgComplete()) {
                    loadComicFromId();
                    return;
                }
            }
            if (comic != null) {
                setReportContextId(comic.comicId);
            }
            readingMenuView.setData(comic, this, danmuManager);
            fetchComicViewConfAsync();
            onComicReady();
            // User comic info (cloud progress and collection) is fetched unless the read state is
            // horizontal while the pay layout shows.
            if (!ComicBookUtil.getReadState(comic).equals("READ_STATE_ROLL_HORIZONTAL") || !isPayLayoutShowing) {
                fetchUserComicInfoAsync();
            }
            resumeDanmuIfEnabled();
            return;
        }
        loadComicFromId();
    }

    public void onNetworkError() {
        showLoadError();
    }

    /**
     * Brightness comes from preferences and feeds both the menu slider and the night cover alpha.
     */
    public void applyBrightness() {
        int brightness = SharedPreferencesUtil.getStrBrightAlpha();
        ReadingMenuView view = readingMenuView;
        if (view != null) {
            view.setBrightness(brightness);
        }
        setCoverAlpha(brightness);
    }

    @Override
    public void onNormalStateSelected() {
        switchReadingState("READ_STATE_VERTICAL_NORMAL");
    }

    //添加夜间蒙层
    public final void addNightModeCover() {
        // Created once with alpha 0, then attached full size to the decor view, or through the
        // window manager when the decor view is not a ViewGroup; an error is only printed.
        // Brightness is applied at the end to set the real alpha.
        if (nightModeCover == null) {
            nightModeCover = new View(this);
            nightModeCover.setBackgroundColor(ContextCompat.getColor(this, R.color.reading_night_mode_cover));
            nightModeCover.getBackground().mutate().setAlpha(0);
        }
        try {
            View decorView = getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) decorView).addView(nightModeCover, params);
            } else {
                WindowManager.LayoutParams params = ThemeManager.INSTANCE.createNightLayoutParams(this);
                getWindowManager().addView(nightModeCover, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyBrightness();
    }

    /**
     * Uses the current chapter, or the cached one when the list or index is unusable. Allowed when
     * no chapter is known, when the preference permits paid screenshots, or when (icon_type 1 or
     * vipState non-zero) and not (icon_type 0 with vipState 2). Examples: icon_type 0 with
     * vipState 0 or 2 is blocked; icon_type 1 with vipState 2 is allowed.
     */
    public final boolean isScreenshotAllowed() {
        int index;
        Chapter chapter;
        if (chapterList.size() != 0 && (index = currentChapterIndex) >= 0 && index < chapterList.size()) {
            chapter = chapterList.get(currentChapterIndex);
        } else {
            chapter = findCachedChapter();
        }
        if (chapter != null) {
            LogUtil.infoWithTag("snapshotSwitch",
                    "chapter_id:" + chapter.chapterId + "   vip_state:" + chapter.vipState + "   icon_type:"
                    + chapter.iconType);
        }
        return chapter == null || SharedPreferencesUtil.canPayScreenshot() || (chapter.getIcon_type() == 1 || chapter.vipState != 0)
                && (chapter.getIcon_type() != 0 || chapter.vipState != 2);
    }

    /**
     * Inflates the recommend view once, then reloads its data only when it is not yet set up for
     * this comic.
     */
    public void preloadLastRecommend() {
        if (currentChapter == null) {
            return;
        }
        if (lastRecommendView == null) {
            LogUtil.infoWithTag("BaseReadingActivity", "preloadComicLastRecommendView: ");
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_last_recommend_view);
            lastRecommendView = (ComicLastRecommendView) viewStub.inflate().findViewById(R.id.last_recommend_view);
            lastRecommendView.setOnHideListener(() -> hideRecommendOverlay());
        }
        if (lastRecommendView.getComicId() == null || !lastRecommendView.getComicId().equals(comic.getId())) {
            lastRecommendView.setInitInfo(comic);
            lastRecommendView.reloadData(currentChapter.chapterId, currentChapter.seqNo);
        }
    }

    /**
     * A chapter may be preloaded unless its icon_type is 3 and it is not downloaded; index must be
     * within chapterList.
     */
    public boolean isChapterDownloadable(int index) {
        return chapterList.get(index).getIcon_type() != 3
                || DownloadFacade.isChapterDownloaded(comic.getId(), chapterList.get(index).getId());
    }

    /**
     * Issues Glide preloads for count positions after or before from: from 10 with count 3 gives
     * 11, 12, 13 forward or 9, 8, 7 backward, stopping before negative positions. A fresh provider
     * is made per position and per picture.
     */
    public void preloadList(boolean isIncreasing, int from, int count) {
        LogUtil.infoWithTag("BaseReadingActivity", "preloadList: isIncreasing=" + isIncreasing + " from=" + from + " count=" + count);
        int start;
        if (isIncreasing) {
            start = from + 1;
        } else {
            start = from - 1;
        }
        int i = 0;
        if (!isIncreasing) {
            for (; i < count; i++) {
                int position = start - i;
                if (position < 0) {
                    return;
                }
                for (Picture picture : createPreloadProvider().getPreloadItems(position)) {
                    RequestBuilder<?> builder = createPreloadProvider().getPreloadRequestBuilder(picture);
                    if (builder != null) {
                        builder.preload();
                    }
                }
            }
            return;
        }
        for (; i < count; i++) {
            for (Picture picture : createPreloadProvider().getPreloadItems(start + i)) {
                RequestBuilder<?> builder = createPreloadProvider().getPreloadRequestBuilder(picture);
                if (builder != null) {
                    builder.preload();
                }
            }
        }
    }

    @Override
    public void doBeforeOnCreate() {
        chapterLotteryViewModel = new ViewModelProvider(this).get(ChapterLotteryViewModel.class);
    }

    public void onShowGachapon() {
        showGachaponMenu(0, false);
    }

    public void onDanmuInputOpen() {
        readingMenuView.showSendDanmu();
        FullScreenUtil.INSTANCE.setFullScreen(this);
    }

    //从本地缓存读取章节列表
    public final boolean loadCachedChapterList() {
        // Replaces chapterList with the locally cached chapters, read from CacheUtil once; returns
        // true only when the result is non-empty.
        Comic comic = this.comic;
        if (comic == null) {
            return false;
        }
        if (cachedChapters == null) {
            cachedChapters = CacheUtil.readChapterList(comic.getId(), false);
        }
        if (cachedChapters == null) {
            return false;
        }
        chapterList.clear();
        chapterList.addAll(cachedChapters);
        List<Chapter> list = chapterList;
        return list != null && list.size() != 0;
    }

    /**
     * Bookmarks the current picture's local index in the current chapter; a duplicate only shows a
     * toast. comic, currentChapter and currentPicture must be set.
     */
    public void addBookmark() {
        ComicBookMarkFacade bookMarkFacade = ComicBookMarkFacade.instance;
        if (bookMarkFacade.hasBookmark(comic.getId(), currentChapter.getId(), String.valueOf(currentPicture.getLocalIndex()))) {
            ToastHelper.showAlertRes(this, R.string.bookmark_duplicate);
            return;
        }
        bookMarkFacade.addBookmark(comic.getId(), currentChapter.getId(), currentChapter.getButtonText(),
                String.valueOf(currentPicture.getLocalIndex()));
        ToastHelper.showToastRes(this, R.string.bookmark_add);
    }

    /**
     * True on the highest index, e.g. index 9 of 10 chapters, and also for an empty list.
     */
    public boolean isLastChapter() {
        return currentChapterIndex + 1 >= chapterList.size();
    }

    public void endReadTimer(String chapterId) {
        if (isReadTimeTracking) {
            Comic comic = this.comic;
            if (comic != null) {
                String comicId = comic.comicId;
                if (comicId != null && chapterId != null) {
                    ComicReadTimeManager.INSTANCE.endReading(comicId, chapterId);
                    isReadTimeTracking = false;
                }
            }
        }
    }

    /**
     * True at index 0 or below; index 0 holds the newest chapter.
     */
    public boolean isFirstChapter() {
        return currentChapterIndex - 1 < 0;
    }

    /**
     * Starts ComicReadTimeManager timing only while tracking is on and both ids are known; unlike
     * endReadTimer it leaves the flag as it is.
     */
    public void startReadTimer(String chapterId) {
        if (isReadTimeTracking) {
            Comic comic = this.comic;
            if (comic != null) {
                String comicId = comic.comicId;
                if (comicId != null && chapterId != null) {
                    ComicReadTimeManager.INSTANCE.startReading(comicId, chapterId);
                }
            }
        }
    }

    @Override
    public void onComicInfoLoaded(ComicInfoResponse response) {
        if (response != null && response.getData() != null && response.isSuccess()) {
            comicInfoFromNet = true;
            Comic newComic = response.getData().getComic();
            comic = newComic;
            if (newComic == null) {
                showLoadError();
                return;
            }
            if (newComic != null) {
                ComicFacade.saveComic(newComic);
            }
            readingMenuView.setData(comic, this, danmuManager);
            onComicReady();
        } else if (response != null && (response.getErrorCode() == -100 || response.getErrorCode() == -101)) {
            ToastHelper.showAlertRes(this, R.string.comic_not_available);
            finishActivity();
        } else {
            ToastHelper.showWarningToastRes(this, R.string.net_error);
            finishActivity();
        }
    }

    /**
     * Uses findChapterIndex, so an unknown id counts as first.
     */
    public boolean isChapterIdFirst(String chapterId) {
        return findChapterIndex(chapterId) - 1 < 0;
    }

    /**
     * Subclasses refresh their page here; the base only re-checks the screenshot flag and ignores
     * the arguments.
     */
    public void refreshScreenFlags(int refreshType, int unused, int listSize) {
        updateScreenshotFlag();
    }

    public void onMenuFullFrameClick() {
        // Ignored while the menu animates; otherwise toggles night mode and hides the menu.
        if (readingMenuView.isAnimating) {
            return;
        }
        toggleNightMode();
        hideMenu(getWindow());
    }

    /**
     * Only checks when the current index is below 2, and reports whether the chapter at index - 1
     * has exactly one loaded picture. At index 0 the lookup at -1 throws and the catch returns
     * false.
     */
    public boolean isPrevChapterSinglePage() {
        try {
            if (currentChapterIndex - 2 < 0) {
                List<Chapter> list = chapterList;
                if (list.get(list.size() - 1) != null && chapterPictureMap.get(chapterList.get(currentChapterIndex - 1).chapterId) != null
                        && chapterPictureMap.get(chapterList.get(currentChapterIndex - 1).chapterId).size() == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //上报阅读进度
    public final void reportChapterProgress() {
        // Sends readCount page views for the current chapter and zeroes it; nothing is sent while
        // it is 0, so back-to-back calls send once.
        Comic comic = this.comic;
        if (comic != null && currentChapterId != null && readCount != 0) {
            PublicUtil.reportPv(comic.getId(), currentChapterId, readCount, System.currentTimeMillis() / 1000L);
            readCount = 0;
        }
    }

    @Override
    public void onGachaponClick(Gachapon gachapon) {
        // Ignored when UIHelper refuses the click.
        if (!UIHelper.isClickAllowed()) {
            return;
        }
        gachapon.startToJump(this);
        BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.setReporter(this);
        bean.setScene("youzan");
        bean.setItemId("youzan");
        beaconReportUtil.reportOnClick(bean);
    }

    /**
     * Flips the theme through ThemeManager and updates the menu's brightness controls.
     */
    public void toggleNightMode() {
        ThemeManager themeManager = ThemeManager.INSTANCE;
        if (themeManager.isNightTheme()) {
            themeManager.setDefaultTheme();
        } else {
            themeManager.setNightTheme();
        }
        ReadingMenuView view = readingMenuView;
        if (view != null) {
            view.setBrightnessModelView();
        }
    }

    /**
     * Reports the time since markChapterStart for one chapter and sets its start to 0, so each
     * start is reported once. The time is in seconds and at least 1: 400 ms reports 1, 83,500 ms
     * reports 83. Only chapters found in chapterMap are reported, and promoteIndex is then called
     * for them.
     */
    public final void reportChapterReadTime(String chapterId) {
        String traceType = "";
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        long startTime;
        if (chapterStartTimes.containsKey(chapterId)) {
            startTime = chapterStartTimes.get(chapterId).longValue();
            chapterStartTimes.put(chapterId, 0L);
        } else {
            startTime = 0L;
        }
        if (startTime == 0L) {
            LogUtil.errorWithTag("BaseReadingActivity", "reportChapterReadTime  Chapter=" + chapterId + " not found starTime");
            return;
        }
        long endTime = System.currentTimeMillis();
        float readTime = (endTime - startTime) / 1000.0F;
        String traceFrom;
        try {
            // fromId is split at its first underscore: "a_b_c" gives trace type "a" and source
            // "b_c"; without an underscore both stay empty.
            if (!TextUtils.isEmpty(fromId) && fromId.indexOf("_") != -1) {
                traceType = fromId.substring(0, fromId.indexOf("_"));
                traceFrom = fromId.substring(fromId.indexOf("_") + 1);
            } else {
                traceFrom = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            traceFrom = "";
        }
        // A non-positive readTime is only logged.
        if (readTime > 0.0F) {
            if (readTime < 1.0F) {
                readTime = 1.0F;
            }
            Map<String, Chapter> chapterMap = this.chapterMap;
            if (chapterMap != null && chapterMap.get(chapterId) != null) {
                BeaconUtil.instance.reportReadingTime(comic.getId(), chapterId, startTime, endTime, (int) readTime,
                        this.chapterMap.get(chapterId).vipState, 1,
                        ComicChapterManager.getInstance().getChapterType(
                                ComicChapterManager.getInstance().getVipIndex(this.chapterMap.get(chapterId), chapterId)),
                        ComicChapterManager.getInstance().getVipIndex(this.chapterMap.get(chapterId), chapterId),
                        comic.getPayType(), traceType, traceFrom, expReportId, fromId);
                ComicChapterManager.getInstance().promoteIndex(chapterId);
                LogUtil.infoWithTag("BaseReadingActivity",
                        "reportChapterReadTime  success Chapter=" + chapterId + " readTime=" + readTime + "  vip_state="
                        + this.chapterMap.get(chapterId).vipState);
            }
        } else {
            LogUtil.errorWithTag("BaseReadingActivity", "reportChapterReadTime  Chapter=" + chapterId + " readTime error!   readTime=" + readTime);
        }
    }

    public void onGachaponShow() {
        showGachaponMenu(0, false);
        readingMenuView.showGachapon(currentGachapon, gachaponLottiePath, 0);
        if (!(this instanceof HorizontalReadingActivity)) {
            FullScreenUtil.INSTANCE.setImmersive(this);
        }
    }

    @Override
    public void onBookmarkClick(Bookmark bookmark) {
        jumpToBookmark(bookmark);
    }

    /**
     * Jumps to a chapter: saves the record, remembers the old index, clears all loaded pictures
     * and read timing, then loads the target with count 1. Nothing happens with an empty chapter
     * list.
     */
    public void switchChapter(int chapterIndex, int pictureIndex) {
        List<Chapter> list = chapterList;
        if (list != null && !list.isEmpty()) {
            saveRecord(false);
            // Remembered so back press and the loading back button can return to it;
            // updateChapterProgress resets it to -1 once a picture of the new chapter shows.
            pendingChapterIndex = currentChapterIndex;
            clearReadingImages();
            chapterPictureMap.clear();
            currentChapterPictures.clear();
            currentPictureIndex = 0;
            currentPicture = null;
            endReadTimer(currentChapterId);
            // chapterIndex must be a valid index into chapterList.
            currentChapter = chapterList.get(chapterIndex);
            currentChapterId = currentChapter.getId();
            currentChapterIndex = chapterList.indexOf(currentChapter);
            currentPictureIndex = pictureIndex;
            if (!(this instanceof VerticalReadingActivity)) {
                pendingImageIndex = pictureIndex;
            }
            loadPictureList(comic.getId(), currentChapterId, 1);
            updateScreenshotFlag();
        }
    }

    //章节阅读结束
    public void finishChapterRead(int currentPicIndex) {
        // Skipped when exactly one chapter's pictures are loaded.
        if (currentChapter != null && chapterPictureMap.size() != 1) {
            reportChapterReadTime(currentChapter.getId());
            endReadTimer(currentChapter.getId());
        }
    }

    //记录已读过该章节的用户
    public final void saveAlreadyRead(String comicId, String chapterId) {
        // Logged-in users only. The cache entry for comic and chapter holds user ids joined by
        // "|"; the current id is appended when absent, e.g. "u1|u2" becomes "u1|u2|u3".
        LoginManager loginManager = LoginManager.INSTANCE;
        if (!loginManager.isLoggedIn()) {
            return;
        }
        if (!StringUtil.isNullOrEmpty(CacheFacade.getCacheValue(comicId + "_" + chapterId))) {
            int found = 0;
            String[] uins = new String[0];
            String cached = CacheFacade.getCacheValue(comicId + "_" + chapterId);
            if (cached != null) {
                uins = cached.split("\\|");
            }
            int length = uins.length;
            for (int i = 0; i < length; i++) {
                String uin = uins[i];
                if (LoginManager.INSTANCE.getFakedUin().equals(uin)) {
                    found = 1;
                    break;
                }
            }
            if (found == 0) {
                CacheFacade.saveCache(comicId + "_" + chapterId,
                        CacheFacade.getCacheValue(comicId + "_" + chapterId) + "|" + LoginManager.INSTANCE.getFakedUin());
            }
            return;
        }
        CacheFacade.saveCache(comicId + "_" + chapterId, loginManager.getFakedUin());
    }

    @Override
    public void onChapterListLoaded(ChapterListResponse response) {
        if (response != null && response.getData() != null && chapterList != null && comic != null) {
            ArrayList<Chapter> chapters = ((ChapterListResponse.ChapterListData) response.getData()).list;
            if (chapters == null) {
                return;
            }
            chapterListComplete = true;
            chapterList.clear();
            chapterList.addAll(chapters);
            refreshChapterList();
            if (needsRetry) {
                reloadCurrentChapter();
            } else if (isMenuEnabled() && isPayLayoutShowing && readPayLayout != null) {
                try {
                    readPayLayout.setIsLastChapter(chapterList.indexOf(currentChapter) == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            updateScreenshotFlag();
        }
    }

    /**
     * Called when the visible picture changes; currentPicture must already point to the new page.
     * It reports and ends the read time so far, reports progress, then moves the current chapter
     * state to the picture's chapter and restarts timing, history and danmu count. This runs on
     * every call, also within one chapter, so read time is reported in slices.
     */
    public void onPictureChanged() {
        new ArrayList<>();
        if (ReadingImageInfo.instance.getPictures().size() == 0) {
            return;
        }
        //上报阅读时间
        Chapter chapter = currentChapter;
        if (chapter != null && !isPayLayoutShowing) {
            reportChapterReadTime(chapter.getId());
            endReadTimer(currentChapter.getId());
        }
        reportChapterProgress();
        Chapter newChapter = chapterMap.get(currentPicture.getDetailId().getChapterId());
        currentChapter = newChapter;
        if (newChapter != null && chapterList != null) {
            currentChapterId = newChapter.getId();
            currentChapterIndex = chapterList.indexOf(currentChapter);
            currentChapterPictures.clear();
            List<Picture> list = chapterPictureMap.get(currentChapterId);
            if (list != null) {
                currentChapterPictures.addAll(list);
            }
            markChapterStart(currentChapter.getId());
            startReadTimer(currentChapterId);
            saveAlreadyRead(comic.getId(), currentChapterId);
            hideMenuIfAllowed();
            updateScreenshotFlag();
            loadDanmuCount(currentChapterId);
            if (!alreadyReadChapterIds.contains(currentChapterId) && !isPayLayoutShowing) {
                alreadyReadChapterIds.add(currentChapterId);
            }
        }
    }

    //保存阅读过章节记录
    public final void saveAlreadyChapters() {
        // Writes the comma-joined read chapter ids to the cache; an empty list writes nothing.
        if (comic == null) {
            return;
        }
        try {
            ArrayList<String> chapterIds = this.alreadyReadChapterIds;
            if (chapterIds != null && chapterIds.size() != 0) {
                String ids = StringUtils.join(alreadyReadChapterIds.toArray(new String[alreadyReadChapterIds.size()]), ",");
                CacheFacade.saveCache("COMIC_ALREADY_CHAPTER_" + comic.comicId, ids);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad circles only for the current chapter outside horizontal reading; null otherwise.
     */
    @Override
    public List<PicDetail.Circle> getCircles(String chapterId, int currentIndex) {
        String pageState = this.pageState;
        if (pageState != null && currentChapterId != null && !pageState.equals("READ_STATE_ROLL_HORIZONTAL")
                && currentChapterId.equals(chapterId)) {
            return ComicChapterManager.getInstance().getCircles(currentIndex);
        }
        return null;
    }

    /**
     * Adds this session's seconds to today's total under USER_READ_TIME, starting over when the
     * entry predates today's start. Then adds this comic to today's comma list under
     * USER_READ_COMICS ("12,34" plus 56 gives "12,34,56") and calls saveReadingTime before
     * resetting readStartTime. Without a comic it stops after the time total.
     */
    public final void saveUserReadStats() {
        long readTime = System.currentTimeMillis() / 1000L - readStartTime;
        ContentValues values = CacheFacade.getCacheValues("USER_READ_TIME");
        if (values != null) {
            Long updateTime = values.getAsLong("update_time");
            Long todayBegTime = TimeUtil.getTodayStartTime();
            if (updateTime != null && todayBegTime != null && updateTime >= todayBegTime) {
                readTime += values.getAsLong("value");
            }
        }
        CacheFacade.saveCache("USER_READ_TIME", String.valueOf(readTime));
        ContentValues comicValues = CacheFacade.getCacheValues("USER_READ_COMICS");
        List<String> comicList = new ArrayList<>();
        Comic comic = this.comic;
        if (comic == null) {
            return;
        }
        int i = 0;
        if (comicValues != null) {
            Long updateTime = comicValues.getAsLong("update_time");
            Long todayBegTime = TimeUtil.getTodayStartTime();
            String comics = comicValues.getAsString("value");
            //当日缓存有效时追加本漫画
            if (updateTime != null && comics != null && updateTime >= todayBegTime) {
                String[] array = comics.split(",");
                for (int j = 0; j < array.length; j++) {
                    comicList.add(array[j]);
                }
                Comic current = this.comic;
                if (current != null && !comicList.contains(current.getId())) {
                    comicList.add(this.comic.getId());
                }
            } else {
                comicList.add(this.comic.getId());
            }
        } else {
            comicList.add(comic.getId());
        }
        StringBuffer comicBuffer = new StringBuffer();
        for (; i < comicList.size(); i++) {
            comicBuffer.append(comicList.get(i));
            if (i < comicList.size() - 1) {
                comicBuffer.append(",");
            }
        }
        CacheFacade.saveCache("USER_READ_COMICS", comicBuffer.toString());
        saveReadingTime();
        readStartTime = 0L;
    }

    public void onDanmuInputShow() {
        readingMenuView.showSendDanmu();
    }

    /**
     * Shows pending read tips, then the progress text. Example: local index 4 in a chapter of 21
     * items whose last is the topic page gives "5/20"; when the last item is an image the full
     * size counts. The menu gets the last page index the same way, and strip comics (isStrip 2)
     * get no page count in the menu title.
     */
    public void updateChapterProgress() {
        try {
            if (ComicBookUtil.getReadState(comic).equals("READ_STATE_ROLL_HORIZONTAL") && !(this instanceof HorizontalReadingActivity)) {
                LogUtil.warn("ACQQ", "empty condition");
            } else {
                showReadTips();
            }
            List<Picture> list = currentChapterPictures;
            if (list != null && list.size() > 0 && currentChapter != null) {
                ComicItem item = this.currentPicture;
                if (item != null) {
                    currentLocalIndex = item.getLocalIndex();
                    pendingChapterIndex = -1;
                    StringBuilder builder = new StringBuilder().append(this.currentPicture.getLocalIndex() + 1).append("/");
                    List<Picture> pictures = currentChapterPictures;
                    String chapterIndex = builder.append(pictures.get(pictures.size() - 1).isImageInfo()
                            ? currentChapterPictures.size() : currentChapterPictures.size() - 1).toString();
                    if (comic.getIsStrip() == 2) {
                        String chapterTitle = currentChapter.getButtonText() + "话 ";
                    } else {
                        String chapterTitle = currentChapter.getButtonText() + "话 " + chapterIndex;
                    }
                    ReadingMenuView view = readingMenuView;
                    if (view != null) {
                        int seqNo = currentChapter.getSeq_no();
                        List<Picture> chapterPictures = currentChapterPictures;
                        view.setProgressMsg(seqNo,
                                chapterPictures.get(chapterPictures.size() - 1).isImageInfo()
                                        ? currentChapterPictures.size() - 1 : currentChapterPictures.size() - 2,
                                this.currentPicture.getLocalIndex());
                        if (comic.getIsStrip() == 2) {
                            readingMenuView.setMenuChapterMsg(currentChapter.getSeq_no(), "");
                        } else {
                            readingMenuView.setMenuChapterMsg(currentChapter.getSeq_no(), chapterIndex);
                        }
                    }
                }
            }
            // Image pages update the sticker and event shop; other pages hide the sticker.
            Picture picture = this.currentPicture;
            if (picture != null && picture.isImageInfo()) {
                updateSticker(currentChapterId, this.currentPicture.imgId);
                showReadEvent(this.currentPicture);
            } else {
                hideMenuIfAllowed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves history with the current picture's local index and the chapter's list size; needs
     * comic, current chapter with a title and current picture.
     */
    public final void saveRecord(boolean isFinish) {
        Comic comic = this.comic;
        if (comic != null) {
            Chapter chapter = currentChapter;
            if (chapter != null) {
                ComicItem item = this.currentPicture;
                if (item != null && chapter.chapterTitle != null) {
                    Chapter current = currentChapter;
                    RecordUtil.instance.saveComicHistory(comic, current.chapterId, current.seqNo, current.chapterTitle,
                            item.getLocalIndex(), currentChapterPictures.size(), isFinish);
                }
            }
        }
    }

    /**
     * Ignored while finishing. Any change re-arms the network tip; with a non-zero type an
     * incomplete comic is loaded by id again and an incomplete chapter list is requested again.
     */
    @Override
    public void netWorkChange(int netWorkType) {
        if (isFinishing()) {
            return;
        }
        isNetworkTipShown = false;
        if (netWorkType != 0) {
            Comic comic = this.comic;
            if (comic != null && comic.isMsgComplete()) {
                if (!chapterListComplete) {
                    loadComicDetail(false);
                }
            } else {
                loadComicFromId();
            }
        }
        updateNetworkTip();
        onNetworkStateChanged();
    }

    public void onBrightnessChange(int progress) {
        SharedPreferencesUtil.setSharedReadBrightness(progress);
        LogUtil.warn("ReadingMenuSetView", "OnBrightnessChange progress = " + progress);
        setCoverAlpha(progress);
    }

    /**
     * Saves the new read state, per comic for white-listed comics unless horizontal, and 100 ms
     * later lets switchActivityHandler start the matching activity. VERTICAL_NORMAL gives what 2,
     * except on a vertical-oriented strip comic where it stays 1, the roll reader; unknown states
     * give -1, which the handler also treats as roll.
     */
    public void switchReadingState(String readingState) {
        boolean isRoll = readingState.equals("READ_STATE_ROLL");
        int what = 1;
        if (!isRoll) {
            if (readingState.equals("READ_STATE_VERTICAL_NORMAL")) {
                if (!ComicBookUtil.isVerticalOrientation() || comic.getIsStrip() != 2) {
                    what = 2;
                }
            } else {
                what = readingState.equals("READ_STATE_VERTICAL_JAPAN") ? 3
                        : readingState.equals("READ_STATE_ROLL_HORIZONTAL") ? 4 : -1;
            }
        }
        if (PublicUtil.isInComicWhiteList(comic.getId()) && !readingState.equals("READ_STATE_ROLL_HORIZONTAL")) {
            ComicBookUtil.saveWhiteListReadState(comic.getId(), readingState);
        } else {
            ComicBookUtil.setReadState(readingState);
            ComicBookUtil.saveReadState(readingState);
        }
        switchActivityHandler.sendEmptyMessageDelayed(what, 100L);
    }

    /**
     * Per-user daily total: the JSON under USER_UID_READ_TIME maps a user id ("0" when logged out)
     * to seconds and update time. An entry from before today's start is replaced, a fresh one is
     * added to, and unreadable JSON starts over.
     */
    public final void saveReadingTime() {
        //本次阅读总时长
        long readTime = System.currentTimeMillis() / 1000L - readStartTime;
        ContentValues values = CacheFacade.getCacheValues("USER_UID_READ_TIME");
        ReadingTimeInfo readingTimeInfo = new ReadingTimeInfo();
        if (values != null) {
            String value = values.getAsString("value");
            try {
                readingTimeInfo = GsonUtil.fromJson(value, ReadingTimeInfo.class);
            } catch (Exception e) {}
        }
        if (readingTimeInfo == null) {
            readingTimeInfo = new ReadingTimeInfo();
        }
        if (readingTimeInfo.readingTime == null) {
            readingTimeInfo.readingTime = new HashMap<>();
        }
        LoginManager loginManager = LoginManager.INSTANCE;
        String uid;
        if (loginManager.isLoggedIn()) {
            uid = loginManager.getFakedUin();
        } else {
            uid = "0";
        }
        ReadingTimeInfo.TimeInfo timeInfo = readingTimeInfo.readingTime.get(uid);
        if (timeInfo == null) {
            timeInfo = readingTimeInfo.new TimeInfo();
        } else {
            long todayBegTime = TimeUtil.getTodayStartTime();
            if (timeInfo.updateTime >= todayBegTime) {
                readTime += timeInfo.readTime;
            }
        }
        timeInfo.readTime = readTime;
        timeInfo.updateTime = System.currentTimeMillis() / 1000L;
        readingTimeInfo.readingTime.put(uid, timeInfo);
        LogUtil.debug("saveUidReadTime uid = " + uid + " read_time = " + timeInfo.readTime);
        CacheFacade.saveCache("USER_UID_READ_TIME", GsonUtil.toJson(readingTimeInfo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For RESULT_OK and request 10002, DQ_RESULT_CODE 0 finishes the pay flow and -1 shows the
        // returned message if any; the default 2 does nothing.
        if (resultCode == -1 && requestCode == 10002) {
            int resultMsgCode = intent.getIntExtra("DQ_RESULT_CODE", 2);
            if (resultMsgCode != -1) {
                if (resultMsgCode == 0) {
                    onPayFinished();
                }
            } else if (intent.getStringExtra("RESULT_MSG") != null) {
                ToastHelper.showAlert(this, intent.getStringExtra("RESULT_MSG"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back order: a visible bottom tip swallows it; the top tip and roll guide are hidden one
        // at a time; the menu may consume it; a chapter opened by switchChapter returns to the
        // previous one; otherwise handleBackCollection shows the favorite dialog or finishes.
        View bottomTip = this.bottomTipView;
        if (bottomTip == null || bottomTip.getVisibility() != View.VISIBLE) {
            if (topTipView != null && topTipView.getVisibility() == View.VISIBLE) {
                topTipView.setVisibility(View.GONE);
            } else if (rollGuideView != null && rollGuideView.getVisibility() == View.VISIBLE) {
                rollGuideView.setVisibility(View.GONE);
            } else if (readingMenuView.handleBackPressed()) {
                LogUtil.warn("ACQQ", "empty condition");
            } else {
                List<Chapter> list = chapterList;
                if (list != null && list.size() != 0) {
                    int index = this.pendingChapterIndex;
                    if (index > 0) {
                        switchChapter(index, currentLocalIndex);
                        this.pendingChapterIndex = -1;
                        return;
                    }
                }
                if (handleBackCollection()) {
                    LogUtil.warn("ACQQ", "empty condition");
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The loading back button returns to the previous chapter first, like onBackPressed, and
        // finishes otherwise.
        if (id == R.id.btn_loading_back) {
            List<Chapter> list = chapterList;
            if (list != null && list.size() != 0) {
                int index = this.pendingChapterIndex;
                if (index > 0) {
                    switchChapter(index, currentLocalIndex);
                    this.pendingChapterIndex = -1;
                    return;
                }
            }
            finishActivity();
        } else if (id == R.id.return_button) {
            finish();
        } else if (id == R.id.view_roll_guid) {
            rollGuideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The time monitor comes from the intent or saved state; its launch point is typed by
            // the subclass through getTimeEventType.
            timeMonitor = (TimeMonitor<TimeEvent>) getIntent().getSerializableExtra("time_monitor");
        } else {
            timeMonitor = (TimeMonitor<TimeEvent>) savedInstanceState.getSerializable("time_monitor");
        }
        if (timeMonitor != null) {
            TimeEvent launchTimeEvent = new TimeEvent("s5_launch");
            launchTimeEvent.setType(getTimeEventType());
            timeMonitor.addPoint(launchTimeEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ComicLastRecommendView recommendView = lastRecommendView;
        if (recommendView != null) {
            recommendView.showWithReport(null, false);
        }
        Comic comic = this.comic;
        if (comic != null && ComicFacade.isComicUpdated(comic.getId())) {
            ComicFacade.setComicUpdated(this.comic.getId(), false);
            ComicFacade.touchFavorite(this.comic.getId());
        }
        ShareUtil.removeCallBackListener(this);
        BroadcastManager.unregisterReceiver(this, shareMsgReceiver);
        LoadingReadingView loadingView = loadingReadingView;
        if (loadingView != null) {
            loadingView.stop();
        }
        danmuManager.release();
        // Unless switching to another reading activity, all static reading state, manager caches
        // and the saved reading info are reset; receivers, listeners, presenter, observer and
        // danmu are released either way.
        if (!isSwitchingActivity) {
            reportChapterProgress();
            clearReadingImages();
            chapterPictureMap.clear();
            currentChapterPictures.clear();
            currentPictureIndex = 0;
            currentChapter = null;
            currentChapterId = null;
            currentChapterIndex = 0;
            chapterList.clear();
            chapterListComplete = false;
            gachaponLottiePath = null;
            currentGachapon = null;
            ComicChapterManager.getInstance().clearAll();
            ComicChapterManager.getInstance().resetPayInfo();
            SharedPreferencesUtil.setReadingInfo("");
        }
        NetWorkManager.getInstance().removeListener(this);
        BroadcastManager.unregisterReceiver(this, behaviorReceiver);
        BroadcastManager.sendHistoryRefresh(getActivity());
        Map<Integer, BaseActionBarActivity.AbstractResponseListener> listeners = this.responseListeners;
        if (listeners != null && !listeners.isEmpty()) {
            Iterator<BaseActionBarActivity.AbstractResponseListener> iterator = this.responseListeners.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().enabled = false;
            }
        }
        Map<Integer, BaseActionBarActivity.AbstractResponseListener> listenerMap = this.responseListeners;
        if (listenerMap != null) {
            listenerMap.clear();
        }
        ReadPayLayout layout = readPayLayout;
        if (layout != null) {
            layout.resumeReadPay();
        }
        presenter.unSubscribe();
        GDTReadPayManager.INSTANCE.release();
        ReadingImageInfo.instance.unregisterObserver(this);
        SharedPreferencesUtil.setIsShowingReadPayView(false);
        hideDanmuShow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With AppConfig.isOptedIn() volume keys are swallowed on key down, so only onKeyUp acts
        // on them.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && AppConfig.isOptedIn()) {
                return true;
            }
        } else if (AppConfig.isOptedIn()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key toggles the menu, showing it only where isMenuEnabled is true. With the
        // volume option on and no pay layout, volume keys close an open menu or else page through
        // onVolumeUp and onVolumeDown unless the recommend view shows; they are consumed either
        // way.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (!isMenuShowing() && isMenuEnabled()) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        showMenu(false);
                    } else {
                        hideMenu(getWindow());
                    }
                    return true;
                }
            } else if (AppConfig.isOptedIn() && !isPayLayoutShowing) {
                if (isMenuShowing()) {
                    hideMenu(getWindow());
                } else {
                    ComicLastRecommendView view = lastRecommendView;
                    if (view == null || !view.isShowing()) {
                        onVolumeDown();
                    }
                }
                return true;
            }
        } else if (AppConfig.isOptedIn() && !isPayLayoutShowing) {
            if (isMenuShowing()) {
                hideMenu(getWindow());
            } else {
                ComicLastRecommendView view = lastRecommendView;
                if (view == null || !view.isShowing()) {
                    onVolumeUp();
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // Set-up on creation: share and purchase receivers, screenshot listener, toast animations,
        // presenter and the ReadingImageInfo observer.
        ShareUtil.addCallBackListener(this);
        BroadcastManager.registerShareMsg(shareMsgReceiver);
        responseListeners = new HashMap<>();
        ReportManager.getInstance().createReport().start();
        //监听购买行为
        behaviorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BehaviorFacade.addBehaviorWithId(comic.getId(), BehaviorFacade.BehaviorType.HISTORY);
            }
        };
        BroadcastManager.registerChapterPurchaseSuccess(behaviorReceiver);
        screenShotManager = ScreenShotListenerManager.create(this);
        screenShotManager.setListener(new ScreenShotListenerManager.OnScreenShotListener() {
            @Override
            public void onScreenShot(String picturePath) {
                showShareBar(picturePath);
            }
        });
        delayHandler = new Handler();
        initToastAnimations();
        presenter = new BaseReadingPresenter(this);
        registerImageObservable();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A different comic, or a different chapter id, resets all reading state to the intent's
        // values and starts again through onComicReady; the same comic and chapter keep the
        // current page. The recommend view is hidden and the author event cleared in both cases.
        super.onNewIntent(intent);
        if (this.comic != null) {
            intentTrace.append("--> onNewIntent,t=" + System.currentTimeMillis() + ",pre_comic=" + this.comic.comicId);
        } else {
            intentTrace.append("-- >onNewIntent,t=" + System.currentTimeMillis() + ",pre_comic= null");
        }
        Comic newComic = (Comic) getIntent().getSerializableExtra("OBJ_MSG_COMIC_BOOK");
        String chapterId = getIntent().getStringExtra("STR_MSG_CHAPTER_ID");
        Comic comic = this.comic;
        if (comic == null || newComic != null && !newComic.comicId.equals(comic.comicId)
                || chapterId != null && !chapterId.equals(currentChapterId)) {
            isNewComicEntry = true;
            isPayLayoutShowing = false;
            SharedPreferencesUtil.setIsShowingReadPayView(false);
            RelativeLayout layout = readPayLayout;
            if (layout != null) {
                layout.setVisibility(View.GONE);
                ComicChapterManager.getInstance().removePictures(readPayLayout.getDetailId());
            }
            clearReadingImages();
            chapterPictureMap.clear();
            List<Chapter> chapters = this.cachedChapters;
            if (chapters != null) {
                chapters.clear();
            }
            currentChapterPictures.clear();
            chapterList.clear();
            currentPicture = null;
            currentChapter = null;
            currentChapterIndex = 0;
            pendingImageIndex = 10000;
            seekIndex = 0;
            this.comic = newComic;
            currentChapterId = chapterId;
            currentPictureIndex = getIntent().getIntExtra("INT_MSG_IMAGE_INDEX", 0);
            traceId = getIntent().getStringExtra("STR_MSG_TRACE_ID");
            fromId = getIntent().getStringExtra("STR_MSG_FROM_ID");
            scrollDirection = getIntent().getStringExtra("STR_MSG_SCROLL_DIRECTION");
            chapterListComplete = getIntent().getBooleanExtra("STR_MSG_IS_CHAPTERLIST_COMPLETE", false);
            comicInfoFromNet = getIntent().getBooleanExtra("STR_COMIC_INFO_FROM_NET", false);
            ReadingMenuView view = readingMenuView;
            if (view != null) {
                view.dismissShopView();
                readingMenuView.refreshChapterView();
                gachaponLottiePath = null;
                currentGachapon = null;
                readingMenuView.setData(this.comic, this, danmuManager);
            }
            fetchComicViewConfAsync();
            onComicReady();
            updateScreenshotFlag();
        }
        if (this.comic != null) {
            intentTrace.append("--> current_comic=" + this.comic.comicId);
        } else {
            intentTrace.append("--> current_comic= null");
        }
        intentTrace.append("--> comicLastRecommendView not null =" + (lastRecommendView != null));
        ComicLastRecommendView recommendView = lastRecommendView;
        if (recommendView != null) {
            recommendView.showWithReport(null, false);
            intentTrace.append("--> comicLastRecommendView hide");
            intentTrace.append("--> comicLastRecommendView has been removed");
        }
        chapterLotteryViewModel.clearAuthorEvent();
    }

    @Override
    public void onPause() {
        // Reports read time unless paying, saves the record as finished, stops screenshot
        // listening and read timing, and pauses danmu.
        isPaused = true;
        //上报阅读时长
        if (comic != null && !isPayLayoutShowing) {
            reportChapterReadTime(currentChapterId);
        }
        saveRecord(true);
        super.onPause();
        screenShotManager.stopListening();
        endReadTimer(currentChapterId);
        pauseDanmu();
    }

    @Override
    public void onResume() {
        // Coming back from a pause restarts the chapter's start time unless the pay layout shows.
        // The recommend view forces plain full screen; otherwise immersive mode returns only for
        // non-horizontal readers with no menu visible.
        if (isPaused) {
            ReadingImageInfo info = ReadingImageInfo.instance;
            if (info.getPictures() != null && info.getPictures().size() > 0 && comic != null && !isPayLayoutShowing) {
                markChapterStart(currentChapterId);
            }
        }
        isPaused = false;
        super.onResume();
        if (readStartTime == 0L) {
            readStartTime = System.currentTimeMillis() / 1000L;
        }
        screenShotManager.startListening();
        if (needsRefresh) {
            needsRefresh = false;
            refreshCurrentChapter();
        }
        if (isPayLayoutShowing) {
            readPayLayout.pauseReadPay();
        } else {
            View layout = lastRecommendView;
            if (layout != null && layout.getVisibility() == View.VISIBLE) {
                FullScreenUtil.INSTANCE.setFullScreen(this);
            } else if (!(this instanceof HorizontalReadingActivity) && !readingMenuView.isMenuVisible()) {
                FullScreenUtil.INSTANCE.setImmersive(this);
            }
        }
        ComicChapterManager.getInstance().refreshPayStates();
        resumeDanmuIfEnabled();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved, together with super, only when comic and currentPicture exist; the picture index
        // stored is the local index within the chapter.
        Comic comic = this.comic;
        if (comic != null && currentPicture != null) {
            outState.putSerializable("OBJ_MSG_COMIC_BOOK", comic);
            outState.putString("STR_MSG_CHAPTER_ID", currentChapterId);
            outState.putInt("INT_MSG_IMAGE_INDEX", currentPicture.getLocalIndex());
            outState.putString("STR_MSG_TRACE_ID", traceId);
            outState.putString("STR_MSG_FROM_ID", fromId);
            outState.putString("STR_MSG_SCROLL_DIRECTION", scrollDirection);
            outState.putBoolean("STR_MSG_IS_CHAPTERLIST_COMPLETE", chapterListComplete);
            outState.putSerializable("time_monitor", timeMonitor);
            outState.putBoolean("STR_COMIC_INFO_FROM_NET", comicInfoFromNet);
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //阅读时长打点
        if (traceId != null && comic != null) {
            long readTime = System.currentTimeMillis() / 1000L - readStartTime;
            presenter.reportRecommendRead(comic.getId(), traceId, visitedChapterIds.size(), readTime);
        }
        saveUserReadStats();
        visitedChapterIds.clear();
        SigninDialog.reportReadingTime();
        if (!(this instanceof HorizontalReadingActivity) && isMenuEnabled()) {
            readingMenuView.handleBackPressed();
        }
        saveAlreadyChapters();
    }

    @Override
    public void onSuccess(String result) {
        // A completed share records a history behavior for the comic.
        BehaviorFacade.addBehaviorWithId(comic.getId(), BehaviorFacade.BehaviorType.HISTORY);
    }

    @Override
    public void onJapanStateSelected() {
        switchReadingState("READ_STATE_VERTICAL_JAPAN");
    }

    @Override
    public void onDanmuSwitch(boolean open) {
        if (open) {
            onDanmuSent();
            resumeDanmuIfEnabled();
        } else {
            hideDanmu();
        }
    }

    public void onReadCountIncrease() {
        readCount++;
    }

    public void onShareClick() {
        // A share type of -1 refuses sharing; the base returns 0.
        if (getShareType() == -1) {
            ToastHelper.showAlertRes(this, R.string.can_not_share);
        } else {
            readingMenuView.showShareMenu();
        }
    }

    public void loadComicData() {
        // With chapters in memory or cache it resolves the current chapter; if pictures are
        // already shown they are shown again, with parked VIP pay info first, otherwise the
        // chapter reloads. With no chapters it shows loading and fetches the list. Comic info is
        // refreshed from the server in every case.
        List<Chapter> list = chapterList;
        if (list != null && list.size() != 0 || loadCachedChapterList()) {
            if (refreshChapterList()) {
                ReadingImageInfo info = ReadingImageInfo.instance;
                if (info.getPictures() != null && info.getPictures().size() != 0) {
                    boolean payShow = false;
                    if (ComicChapterManager.getInstance().hasVipPayInfo()) {
                        ReadPayInfo readPayInfo = ComicChapterManager.getInstance().getVipPayInfo();
                        ComicChapterManager.getInstance().clearPayInfo();
                        handlePayInfo(readPayInfo);
                        payShow = true;
                    }
                    onChapterReady(payShow);
                } else {
                    reloadCurrentChapter();
                }
            }
        } else {
            showLoading();
            loadChapterOrDownload();
        }
        updateComicInfoFromNet();
    }

    public final void markChapterStart(String chapterId) {
        chapterStartTimes.put(chapterId, System.currentTimeMillis());
    }

    @Override
    public void onDanmuCountChanged(int code) {
        ToastHelper.showWarningToastRes(this, R.string.danmu_send_fail);
        if (!(this instanceof HorizontalReadingActivity)) {
            FullScreenUtil.INSTANCE.setImmersive(this);
        }
    }

    public final void loadDanmuCount(String chapterId) {
        // Needs comic; the count returns through onDanmuCountLoaded, which ignores chapters other
        // than the current one.
        presenter.getDanmuCount(danmuManager, comic.getId(), chapterId);
    }

    public void setReadingDirection(int type) {
        // Type 2 sets isNormalScroll true and any other value false; onClickStateExchanged passes
        // 1 for isNormal and 2 otherwise.
        if (type == 2) {
            isNormalScroll = true;
        } else {
            isNormalScroll = false;
        }
        SharedPreferencesUtil.setReadingRightHand(isNormalScroll);
    }

    @Override
    public void onDanmuCountLoaded(String chapterId, DanmuCountInfo danmuCountInfo) {
        if (chapterId.equals(currentChapterId)) {
            readingMenuView.setDanmuCount(danmuCountInfo);
        }
    }

    @Override
    public void onChapterBought(int errorCode, String chapterId, int unLockType) {
        pendingLoadChapterIds.remove(chapterId);
        onPictureLoadFailed(chapterId, errorCode, unLockType, null);
        if (readPayLayout.getVisibility() == View.VISIBLE) {
            readPayLayout.showReadPayError();
        }
    }

    public void reverseChapterListIfNeeded() {
        // Puts the list in descending seq order so index 0 has the highest seq_no: seq 1..10
        // becomes 10..1. The list must be non-empty.
        int firstSeqNo = chapterList.get(0).getSeq_no();
        List<Chapter> list = chapterList;
        if (firstSeqNo < list.get(list.size() - 1).getSeq_no()) {
            Collections.reverse(chapterList);
        }
    }

    public void onPayFinished() {
        if (comic == null) {
            finishActivity();
            return;
        }
        updateScreenshotFlag();
        updatePageState();
    }

    @Override
    public void onVerticalDirectionSelected() {
        String readState = ComicBookUtil.getSavedReadState();
        switchReadingState(ComicBookUtil.getReadState(comic));
        ComicBookUtil.setReadState(readState);
        ComicBookUtil.saveReadState(readState);
    }

    public final boolean handleBackCollection() {
        // Returns false only without a comic. With two or more chapters visited and the comic not
        // yet a favorite it reports the view and shows the favorite dialog; otherwise it finishes.
        if (comic == null) {
            return false;
        }
        if (!ComicFacade.getFavoriteComicIds().contains(comic.getId()) && visitedChapterIds.size() >= 2) {
            BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
            ReportBean bean = new ReportBean();
            bean.setReporter(this);
            bean.setScene("collection");
            beaconReportUtil.reportOnView(bean);
            DialogHelper.showFavoriteDialog(this, () -> addComicToShelf(), () -> skipCollection());
            return true;
        }
        finishActivity();
        return true;
    }

    public void updateNetworkTip() {
        // Shows the reading toast once per network change, only when the setting is on, the
        // network type is neither 4 nor 0 and the current chapter is not paid; the text depends on
        // DWKManager.enabled.
        boolean isPaid = comic != null && currentChapter != null
                ? ComicChapterManager.getInstance().isChapterPaid(new DetailId(comic.getId(), currentChapter.getId())) : false;
        //开关状态，非wifi，未付费
        if (AppConfig.isSomeModeOn() && NetWorkManager.getInstance().getNetworkType() != 4 && NetWorkManager.getInstance().getNetworkType() != 0
                && !isPaid && !isNetworkTipShown) {
            isNetworkTipShown = true;
            if (DWKManager.enabled) {
                ToastHelper.enqueueAlertToast(this, getResources().getString(R.string.dwk_for_read), null,
                        getResources().getString(R.string.nomore_tips), null, toastListener, 1003);
            } else {
                ToastHelper.enqueueAlertToast(this, getResources().getString(R.string.no_wifi_for_read),
                        getResources().getString(R.string.no_wifi_for_read_small),
                        getResources().getString(R.string.nomore_tips), null, toastListener, 1003);
            }
        }
    }

    @Override
    public void onDanmuClick(DanmuInfo danmuInfo, int top, DanmuTextView.PraiseClickListener listener) {
        hideMenu(getWindow());
        if (danmuShowView == null) {
            danmuShowView = (ReadingDanmuShowView) ((ViewStub) findViewById(R.id.stub_danmu)).inflate().findViewById(R.id.danmu_show);
            danmuShowLayoutParams = (RelativeLayout.LayoutParams) danmuShowView.getLayoutParams();
        }
        danmuShowView.setDanmu(danmuInfo);
        danmuShowLayoutParams.topMargin = top - ScreenUtils.dpToPx(55.0F);
        danmuShowView.setPriseClickListsner(listener);
        danmuShowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuSettingClick() {
        onSettingClick();
    }

    public final void finishActivity() {
        finish();
    }

    public void setCoverAlpha(int progress) {
        // Alpha is 255 minus brightness: 255 clears the cover, 0 makes it opaque, and 200 gives
        // 55.
        int coverAlpha = 255 - progress;
        try {
            nightModeCover.getBackground().mutate().setAlpha(coverAlpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTextChanged(String content, int motionEvent, int size, String activeGuild) {
        //当前页是广告或话题页时不支持弹幕
        Picture picture = this.currentPicture;
        if (picture != null && (picture.isAd() || this.currentPicture.isTopicList() || this.currentPicture.isGDTAd())) {
            ToastHelper.showWarningToastRes(this, R.string.danmu_not_support);
            return;
        }
        hideMenu(getWindow());
        readingMenuView.dismissDanmuPopup();
        Comic comic = this.comic;
        if (comic != null && currentChapter != null && this.currentPicture != null) {
            sendDanmuPresenter.sendDanmu(content, comic.getId(), currentChapter.getId(), this.currentPicture.imgId,
                    motionEvent, size, activeGuild);
        }
        if (!(this instanceof HorizontalReadingActivity)) {
            FullScreenUtil.INSTANCE.setFullScreen(this);
        }
    }

    /**
     * Position in the shared list of the picture with the same detail id and local index; 0 when
     * none matches.
     */
    public int findPictureIndex(Picture picture) {
        int i = 0;
        while (true) {
            ReadingImageInfo info = ReadingImageInfo.instance;
            if (i >= info.getPictures().size()) {
                return 0;
            }
            if (((Picture) info.getPictures().get(i)).getDetailId().equals(picture.getDetailId())
                    && ((Picture) info.getPictures().get(i)).getLocalIndex() == picture.getLocalIndex()) {
                return i;
            }
            i++;
        }
    }

    public void hideLoadingOverlay() {
        // Fades out the loading view only when it is visible and not already fading.
        RelativeLayout stateView = this.pageStateView;
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
        View view = loadingView;
        if (view != null && view.getVisibility() == View.VISIBLE && !isLoadingAnimating) {
            loadingView.startAnimation(loadingOutAnimation);
        }
    }

    public boolean isMenuShowing() {
        return readingMenuView.isMenuVisible();
    }

    public void showLastRecommend() {
        // Inflates the recommend view through preloadLastRecommend if needed, then shows it for
        // the current chapter and sets it as the floating layer.
        if (currentChapter == null) {
            return;
        }
        if (lastRecommendView == null) {
            preloadLastRecommend();
        }
        lastRecommendView.setVisibility(View.VISIBLE);
        ComicLastRecommendView view = lastRecommendView;
        Chapter chapter = currentChapter;
        view.show(chapter.chapterId, chapter.seqNo, mtSwitchEnabled);
        setFloatingLayer(lastRecommendView);
    }

    public void onReadPayInfoWithTips(ReadPayInfo readPayInfo, String tips) {
        handlePayInfo(readPayInfo);
    }

    public final void showReadEvent(Picture picture) {
        if (picture.readEvent != null) {
            ReadingMenuView view = readingMenuView;
            if (view != null) {
                view.setShopPosition(2);
            }
        }
    }

    public final void showCopyrightError() {
        // Needs loadingView, and with it loadingBackButton and loadingReadingView, from an earlier
        // ensureLoadingView.
        if (copyrightErrorStub == null) {
            copyrightErrorStub = (ViewStub) loadingView.findViewById(R.id.stub_copyright_error);
            copyrightErrorView = copyrightErrorStub.inflate();
            copyrightReturnButton = copyrightErrorView.findViewById(R.id.return_button);
            copyrightReturnButton.setOnClickListener(this);
        }
        copyrightErrorView.setVisibility(View.VISIBLE);
        loadingBackButton.setVisibility(View.GONE);
        RelativeLayout stateView = this.pageStateView;
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
        loadingReadingView.onFinish();
    }

    public final void updateSticker(String chapterId, int imgId) {
        //横版不显示
        if (currentPicture != null && !pageState.equals("READ_STATE_ROLL_HORIZONTAL")) {
            String chapter = currentChapterId;
            if (chapter != null && chapter.equals(chapterId)) {
                PicDetail.Sticker sticker = ComicChapterManager.getInstance().getSticker(imgId);
                if (sticker != null && sticker.imgId == currentPicture.imgId) {
                    ReadingMenuView view = readingMenuView;
                    if (view != null) {
                        view.showSticker(sticker);
                    }
                }
            }
        }
    }

    public final void showShareBar(String picturePath) {
        // The bar hides itself after 5000 ms; tapping it cancels that timer and hides it at once.
        // The share button cuts the screenshot with type 7.
        delayHandler.postDelayed(hideShareBarRunnable, 5000L);
        shareBarView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shareBarView.getLayoutParams();
        layoutParams.topMargin = BarUtils.getStatusBarHeight(this);
        shareBarView.setLayoutParams(layoutParams);
        shareBarView.startAnimation(shareBarAnimIn);
        shareBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayHandler.removeCallbacks(hideShareBarRunnable);
                shareBarView.startAnimation(shareBarAnimOut);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScreenshot(7, picturePath);
            }
        });
    }

    public void onChapterClick(String chapterId) {
        // Unknown ids are ignored; the current chapter's read time is reported before the switch.
        int index = chapterList.indexOf(chapterMap.get(chapterId));
        if (index == -1) {
            return;
        }
        Chapter chapter = currentChapter;
        if (chapter != null) {
            reportChapterReadTime(chapter.getId());
        }
        switchChapter(index, 0);
    }

    public final void showReadTips() {
        // A chapter's tips show once and are then removed. For vClub free or advance comics they
        // show once per comic: shown ids are kept as "12,34," and a leading comma is added before
        // searching for ",34,".
        String tips = ComicChapterManager.getInstance().getExtra(comic.getId(), currentChapterId);
        if (!StringUtil.isNullOrEmpty(tips)) {
            ComicChapterManager.getInstance().removeExtra(comic.getId(), currentChapterId);
            if (!comic.isVClubFreeComic() && !comic.isVClubAdvanceComic()) {
                ToastHelper.showReadTips(this, tips);
            } else {
                //会员漫画的提示每部漫画只展示一次
                String shownComicIds = SharedPreferencesUtil.getShowedToastVclubComicIdList();
                if (!("," + shownComicIds).contains("," + comic.comicId + ",")) {
                    ToastHelper.showReadTips(this, tips);
                    SharedPreferencesUtil.setShowedToastVclubComicIdList(shownComicIds + comic.comicId + ",");
                }
            }
        }
    }

    public void showIpError() {
        // Like showLoadError, but with the IP error message.
        ensureLoadingView();
        if (loadingView != null) {
            LinearLayout layout = loadingReadingView;
            if (layout != null && pageStateView != null) {
                layout.clearAnimation();
                loadingView.setVisibility(View.VISIBLE);
                loadingReadingView.setVisibility(View.GONE);
                pageStateView.showErrorMessage(getString(R.string.error_ip_tips));
            }
        }
    }

    @Override
    public void onMenuShow() {}

    public void onPageSelected(int position) {}

    public void onSettingShow() {}

    /**
     * Called by handlePayInfo after the preview list is applied.
     */
    public void onChapterLoadedHook() {}

    @Override
    public void onMenuHide() {}

    //音量下键
    public void onVolumeDown() {}

    //音量上键
    public void onVolumeUp() {}

    /**
     * Type tag for the s5_launch point added in onCreate.
     */
    public int getTimeEventType() {
        return 0;
    }

    public int getPreloadAhead() {
        return 5;
    }

    /**
     * Items looked ahead by the preloaders from createRecyclerPreloader and
     * createViewPagerPreloader.
     */
    public int getPreloadCount() {
        return 15;
    }

    public void onDanmuListShow() {}

    /**
     * Called after shared-list changes reported by registerImageObservable, and from the pay and
     * topic paths.
     */
    public void onPicturesUpdated() {}

    /**
     * Receives the list position of a single inserted or removed item, or of a topic page whose
     * info arrived; that position may be -1.
     */
    public void onPictureTopicChanged(int position) {}

    public void onDanmuSent() {}

    /**
     * False here, so the menu key only hides the menu and onChapterListLoaded and onStop skip
     * their menu-only steps.
     */
    public boolean isMenuEnabled() {
        return false;
    }

    public void onDanmuAdded(DanmuInfo danmuInfo) {}

    public void hideFavoriteInfo() {}

    @Override
    public String getReportPageId() {
        return "";
    }

    public void onScrollStart() {}

    /**
     * Called after a chapter with a lower index is appended at the end of the shared list.
     */
    public void onPrevPicturesLoaded(List<Picture> list) {}

    public void onScrollEnd() {}

    /**
     * Called after a chapter with a higher index is inserted at the front and currentPictureIndex
     * has been shifted.
     */
    public void onNextPicturesLoaded(List<Picture> list) {}

    public void onRefreshClick() {}

    public void onSettingClick() {}

    public void onScrollHook(int progress) {}

    public void onLightClick() {}

    @Override
    public void onCancel() {}

    @Override
    public void onError(String result) {}

    public void onTopicCount(int count) {}

    @Override
    public void onMenuTopicClick() {}

    public int getShareType() {
        return 0;
    }

    /**
     * Called once the comic is ready, from restoreFromIntent, onComicInfoLoaded and onNewIntent.
     */
    public void onComicReady() {}

    public void onFeedbackClick() {}

    public void onNetworkStateChanged() {}

    public void onDownloadClick() {}

    /**
     * Adapter base that is also a Glide preload provider: only items of view type 1 at valid
     * positions of the shared list are preloaded, each as a request for its image URL.
     */
    public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements ListPreloader.PreloadModelProvider<Picture> {
        @Override
        @NonNull
        public List<Picture> getPreloadItems(int position) {
            List<Picture> preloadItems = new ArrayList<>();
            if (getItemViewType(position) == 1) {
                ReadingImageInfo info = ReadingImageInfo.instance;
                if (position < info.getPictures().size()) {
                    Picture picture = (Picture) info.getPictures().get(position);
                    LogUtil.infoWithTag("BaseReadingActivity", "getPreloadItems: position=" + position + " " + picture.getImageUrl());
                    preloadItems.add(picture);
                }
            }
            return preloadItems;
        }

        @Override
        @Nullable
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Picture picture) {
            return GlideApp.with(BaseReadingActivity.this.getActivity()).load(picture.getImageUrl());
        }
    }

    /**
     * Layout manager that lays out extra content while the bound RecyclerView scrolls.
     */
    public static class BaseLinearLayoutManager extends LinearLayoutManager {
        public RecyclerView recyclerView;

        public BaseLinearLayoutManager(RecyclerView recyclerView, Context context) {
            super(context);
            this.recyclerView = recyclerView;
        }

        //滚动时多预留一屏的布局空间
        @Override
        public int getExtraLayoutSpace(RecyclerView.State state) {
            // Extra space is one visible height (height minus vertical padding) while scrolling;
            // when idle, state 0, or without a RecyclerView, the default applies.
            int space = getHeight() - getPaddingTop() - getPaddingBottom();
            RecyclerView recyclerView = this.recyclerView;
            return recyclerView == null || recyclerView.getScrollState() == 0 ? super.getExtraLayoutSpace(state) : space;
        }
    }
}
