/*
 * Runs a full-screen novel reader. It reads the book and chapter IDs from the launching intent and
 * resumes at the saved reading position. It asks NovelReadPresenter for the book detail, chapter
 * text, chapter list and user record; these return through the INovelRead callbacks, and the
 * results go to PageLoader, which pages and draws the text in PageView. Touches on PageView reach
 * this activity through a TouchListener, which toggles the sliding menu bars, turns pages and
 * routes pay or login taps. Shared fields such as payChapterId, isLoginPending, retryType and the
 * pending flags tie later results back to the action that started them, so a login broadcast, a
 * payment result or an RxBus purchase event reloads the chapter that was waiting. On pause the
 * activity saves history and reports chapter reading time, and on destroy it unregisters
 * receivers; two inner adapters fill the catalog and bookmark lists in the drawer.
 */
package com.qq.ac.android.readengine.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.MidasPayResponse;
import com.qq.ac.android.bean.NovelCollect;
import com.qq.ac.android.bean.ShareActivities;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.core.callback.IPayCallback;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.midas.MidasPresenter;
import com.qq.ac.android.readengine.bean.NovelBook;
import com.qq.ac.android.readengine.bean.NovelBookMark;
import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.bean.NovelHistory;
import com.qq.ac.android.readengine.bean.NovelRead;
import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelUserRecordResponse;
import com.qq.ac.android.readengine.db.facade.NovelBookFacade;
import com.qq.ac.android.readengine.db.facade.NovelBookMarkFacade;
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade;
import com.qq.ac.android.readengine.db.facade.NovelReadFacade;
import com.qq.ac.android.readengine.kernel.PageLoader;
import com.qq.ac.android.readengine.kernel.ReadConfigManager;
import com.qq.ac.android.readengine.kernel.listener.MenuClickListener;
import com.qq.ac.android.readengine.kernel.listener.TouchListener;
import com.qq.ac.android.readengine.presenter.NovelReadPresenter;
import com.qq.ac.android.readengine.ui.activity.dialog.NovelPayInterceptDlg;
import com.qq.ac.android.readengine.ui.interfacev.INovelRead;
import com.qq.ac.android.readengine.ui.view.NovelReadMenu;
import com.qq.ac.android.readengine.utils.TextUtil;
import com.qq.ac.android.readengine.widget.page.PageBottom;
import com.qq.ac.android.readengine.widget.page.PageID;
import com.qq.ac.android.readengine.widget.page.PageTop;
import com.qq.ac.android.readengine.widget.page.PageView;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.BrightnessUtils;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.RecordUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.CustomLinearLayoutManager;
import com.qq.ac.android.view.FastScrollRecyclerView;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.ShareBtnView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeLine;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for NovelReadPresenter and as the listener for read-menu clicks, payment
 * results, page-state buttons and share buttons. All of these callbacks work on the fields below,
 * and most of them dereference views or pageLoader that only initView sets up.
 */
public class NovelReadActivity extends BaseActionBarActivity implements INovelRead, View.OnClickListener, MenuClickListener, IPayCallback, PageStateView.PageStateClickListener, ShareBtnView.ShareBtnClickListener {
    private static final String TAG = "NovelReadActivity";
    // 书籍id
    public String novelBookId;
    // 章节id
    public String novelChapterId;
    public String traceId;
    // fromId "moduleId_position"
    public String fromId;
    // 阅读位置（字数偏移）
    public int readWords;

    /**
     * Created once in initView and reused for later intents. It holds the chapter list, the
     * laid-out pages of the current chapter (curPages and curPageIndex) and the drawing state.
     * Many methods here call it without a null check, so they rely on initView having run.
     */
    public PageLoader pageLoader;
    public NovelReadPresenter presenter;
    /**
     * Null until loadBook finds the book in local storage or onDetailLoaded supplies it.
     * resetReadState clears it when a new intent names a different book.
     */
    public NovelBook book;
    /**
     * Saved reading record for this book. It comes from the presenter in initIntentData and is
     * refreshed or created in saveReadHistory and onUserRecordLoaded.
     */
    public NovelHistory history;

    public PageView pageView;
    public PageTop pageTop;
    public PageBottom pageBottom;
    public RelativeLayout topMenu;
    public LinearLayout menuBack;
    public LinearLayout menuCollect;
    public ThemeIcon collectIcon;
    public LinearLayout menuBookmark;
    public ThemeIcon bookmarkIcon;
    public LinearLayout menuMore;
    public RelativeLayout bottomMenu;
    public RelativeLayout menuCatalog;
    public RelativeLayout menuProgress;
    public RelativeLayout menuNightMode;
    public RelativeLayout menuSetting;
    public ThemeIcon nightModeIcon;
    public ThemeTextView nightModeText;
    public NovelReadMenu readMenu;
    public TranslateAnimation slideInTop;
    public TranslateAnimation slideOutTop;
    public TranslateAnimation slideInBottom;
    public TranslateAnimation slideOutBottom;
    /**
     * Only animationListener sets and clears this flag, and only the two top-bar animations carry
     * that listener. The bottom animations start at the same moment in showMenu and hideMenuBars
     * and have the same 300 ms duration. Both of those methods return at once while the flag is
     * true.
     */
    public boolean isAnimating;
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {
            isAnimating = true;
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            isAnimating = false;
        }
    };
    public RelativeLayout progressTipsContainer;
    public ThemeTextView progressTipsTitle;
    public ThemeTextView progressTipsPercent;

    /**
     * Chapter that is waiting on a login or a payment. The touch listener's tap and link handlers
     * set it. loginReceiver, onPaySuccess, onActivityResult and the purchase RxBus callback read
     * it to reload that chapter once the user can read it.
     */
    public String payChapterId;
    /**
     * Chapter that onRetry reloads after showRetryForChapter has put the page into error type 2.
     */
    public String reloadChapterId;
    public DrawerLayout drawerLayout;// 目录抽屉布局
    public RelativeLayout drawerSideContainer;
    public FastScrollRecyclerView chapterRecyclerView;// 可快速滚动章节列表
    public NovelChapterListAdapter chapterListAdapter;
    public LinearLayoutManager chapterLayoutManager;

    public RelativeLayout chapterBottomContainer;
    public RelativeLayout chapterCurrentContainer;
    public TextView chapterNumText;
    public TextView bookStateText;

    public boolean isLoading = false;// 是否正在加载
    public boolean isFirstChapterLoaded = false;// 是否第一章已加载
    /**
     * isCatalogPending and isProgressPending record a catalog or progress request made before the
     * chapter list existed. onChapterListLoaded opens the requested drawer or panel once the list
     * arrives.
     */
    public boolean isCatalogPending = false;// 是否正在打开目录
    public boolean isCollected = false;// 是否已被收藏
    public boolean isMenuShown = false;// 菜单是否显示
    public boolean isChapterListReversed = false;// 章节列表是否已滚动到底部
    public boolean isLoginPending = false;// 是否正在等待登录
    public boolean isProgressPending = false;// 是否等待打开进度菜单

    /**
     * Row highlighted in the catalog. Only openCatalogDrawer syncs it from pageLoader. The chapter
     * adapter reads the list at this index on every bind, so it must stay below the chapter count.
     */
    public int currentChapterIndex;// 当前章节索引
    /**
     * Selects what onRetry does: 0 does nothing, 1 reloads the book and 2 reloads reloadChapterId.
     * showErrorState sets it and hideLoading resets it to 0.
     */
    public int retryType = 0;

    public ArrayList<NovelBookMark> bookmarks;// 当前书籍的书签
    public ThemeIcon bookmarkReadIcon;
    public NovelBookMarkAdapter bookmarkAdapter;
    public LinearLayoutManager bookmarkLayoutManager;
    public FastScrollRecyclerView bookmarkRecyclerView;

    public RelativeLayout muluLayout;// 目录标签布局
    public View tabLine1;
    public RelativeLayout muluContentLayout;// 目录内容
    public RelativeLayout bookmarkLayout;
    public View tabLine2;
    public RelativeLayout bookmarkContentLayout;
    public ThemeTextView muluTxt;
    public ThemeTextView bookmarkTxt;


    public View topMenuNight;
    public View bottomMenuNight;
    public View moreMenuNight;
    public View chapterMenuNight;
    public View progressMenuNight;
    public View progressTipMenuNight;
    public View setMenuNight;
    public View pageStateNight;
    public ShareBtnView shareBtnView;
    public NovelPayInterceptDlg payInterceptDlg;//章节解锁对话框
    public PageStateView pageStateView;

    /**
     * Number of chapter loads since the last reset. exitReader offers the collect dialog only when
     * this count is above 1.
     */
    public int loadedChapterCount = 0;
    /**
     * getReadDuration returns this millisecond timestamp unchanged; it stays 0 until the first
     * chapter switch.
     */
    public long lastActionTime = 0L;//用户最后一次切换章节的时间
    public NovelRead novelRead;
    /**
     * Maps a chapter ID to the millisecond time its reading started. markChapterStart writes the
     * time on resume. reportChapterReadTime reads it and overwrites it with 0, so each start is
     * reported at most once.
     */
    public Map<String, Long> chapterStartTimes = new ConcurrentHashMap<>();
    // 书签列表中已显示标题的章节
    public SparseIntArray shownBookmarkChapters = new SparseIntArray();

    @Override
    public void onNewCreate(Bundle bundle) {
        // The layout must be inflated before init, because initView looks up every view by ID.
        setContentView(R.layout.activity_novel_read);
        init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the whole setup again for the new intent. The presenter and PageLoader are kept,
        // because init and initView create each one only when it is null.
        init();
    }

    public final void init() {
        // Created only once, so the presenter survives onNewIntent.
        if (presenter == null) {
            presenter = new NovelReadPresenter(this);
        }
        // Battery changes and the once-a-minute time tick both go to batteryTimeReceiver. This
        // registration happens before initIntentData can finish the activity, which is why
        // onDestroy can always unregister it.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        localIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(batteryTimeReceiver, localIntentFilter);
        initIntentData();
    }

    public final void initIntentData() {
        // Reading the extras is wrapped so that a failure leaves the IDs as they were and falls
        // through to the checks below.
        try {
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                return;
            }
            novelBookId = intent.getStringExtra("NOVEL_BOOK_ID");
            novelChapterId = intent.getStringExtra("NOVEL_CHAPTER_ID");
            traceId = intent.getStringExtra("STR_MSG_TRACE_ID");
            fromId = intent.getStringExtra("STR_MSG_FROM_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtil.isNullOrEmpty(novelBookId)) {//书籍ID
            history = presenter.getHistory(novelBookId);
            // With no explicit chapter, the reader resumes at the chapter and offset from the
            // saved history. With neither, it falls through to finish.
            if (StringUtil.isNullOrEmpty(novelChapterId)) {
                if (history != null && history.chapterId != null) {
                    novelChapterId = history.chapterId;
                    readWords = history.getReadWords();
                }
            }
            if (!StringUtil.isNullOrEmpty(novelChapterId)) {//章节ID
                // An explicit chapter that matches the history still resumes at the saved offset.
                // A different chapter leaves readWords at its current value.
                if (history != null && history.chapterId != null && novelChapterId.equals(history.chapterId)) {
                    readWords = history.getReadWords();
                }
                // When a new intent names a different book, the previous book's flags, chapters
                // and bookmarks are dropped before the views and data are set up again.
                if (book != null && !novelBookId.equals(book.novelId)) {
                    resetReadState();
                }
                // The order matters: initView creates pageLoader, and requestReadState and
                // loadBook both use it.
                initView();// 初始化布局
                requestReadState();// 读取阅读记录和收藏状态
                loadBook();// 请求书籍详情
                return;
            }
        }
        // Reached when the book ID is empty or no chapter ID could be resolved.
        finish();
    }

    @Override
    public void doBeforeOnCreate() {
    }

    @Override
    public String getReportPageId() {
        return "NovelLoadingPage";
    }

    // region 菜单回调
    @Override
    public void onMenuDismiss() {
        // Opens the comment list for the loaded book, so book must not be null here.
        UIHelper.openNovelCommentList(this, book.novelId, book.title);
    }

    @Override
    public void onShowDetail() {
        UIHelper.openNovelDetail(this, book.novelId);
    }

    @Override
    public void onBackClick() {
        // 下一章
        lastActionTime = System.currentTimeMillis();
        // Moves to the next chapter. The time of the switch is recorded first. At the last chapter
        // it only shows a toast and loads nothing.
        if (!pageLoader.hasNextChapter()) {
            ToastHelper.show(this, "已经是最后一章了！");
            return;
        }
        pageLoader.loadNextChapter();
    }

    @Override
    public void onShowCatalog() {
        // Moves to the previous chapter, recording the switch time first. At the first chapter it
        // only shows a toast.
        lastActionTime = System.currentTimeMillis();
        // 上一章
        if (!pageLoader.hasPrevChapter()) {
            ToastHelper.show(this, "已经是第一章了！");
            return;
        }
        pageLoader.loadPrevChapter();
    }

    @Override
    public void onOrientationChanged(int screenOri) {
        // Passes the orientation value to PageLoader as its page mode, then hides the bars and
        // closes any open read-menu panel, so the next touch shows the menu again.
        pageLoader.setPageMode(screenOri);
        hideMenuBars();
        closeReadMenuState();
    }

    @Override
    public void onTextSizeChanged(int size) {
        pageLoader.setFontLevel(size);
    }

    @Override
    public void onAutoBuyChanged(boolean isAvailable, boolean isChannelChanged, boolean isJustChannelChanged) {
        if (isAvailable) {
            // When auto-buy is available, the stored setting follows isChannelChanged and the menu
            // switch is updated. Paid chapter caches are dropped unless only the switch moved.
            // When it is not available, the stored value is the inverse of isChannelChanged. For
            // example, (true, true, false) stores true, updates the menu and evicts paid caches
            // with no toast, while (false, false, true) stores true and shows the cancel toast.
            ReadConfigManager.getInstance().setAvailable(isChannelChanged);
            readMenu.setAutoBuy(isChannelChanged);
            if (!isJustChannelChanged) {
                pageLoader.evictPaidCaches();
            }
        } else {
            ReadConfigManager.getInstance().setAvailable(!isChannelChanged);
        }
        // A toast appears only when the switch alone changed, and its text follows the new switch
        // position.
        if (isJustChannelChanged) {
            if (isChannelChanged) {
                ToastHelper.show(getActivity(), "已设置自动购买本书！");
            } else {
                ToastHelper.show(getActivity(), "已取消自动购买本书！");
            }
        }
    }

    @Override
    public void onNetDetect() {
        UIHelper.startActivityClass(getActivity(), NetDetectActivity.class);
    }

    @Override
    public void onNightModeToggle() {
        // Shows the share buttons again. The page-state view is covered by the night overlay only
        // under the night theme.
        shareBtnView.setVisibility(View.VISIBLE);
        if (ThemeManager.INSTANCE.isNightTheme()) {
            pageStateNight.setVisibility(View.VISIBLE);
        } else {
            pageStateNight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSpeedChanged(int speed) {
        // The speed value is passed to PageLoader as its page mode. Only the value 101 shows the
        // drawn title and bottom bars.
        pageLoader.setPageMode(speed);
        if (speed == 101) {
            setTopBottomVisible(true);
        } else {
            setTopBottomVisible(false);
        }
    }

    @Override
    public void onPageStyleChanged(int pageStyle) {
        refreshNightModeButton();
        // The night-mode button label is refreshed before the new style index reaches PageLoader.
        pageLoader.setThemeIndex(pageStyle);
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        // Treats its argument as a chapter index. It shows the progress tip with that chapter's
        // title and with the chapter's word offset as a percentage of the book's total words. An
        // index with no chapter leaves the tip unchanged.
        NovelChapter chapter = pageLoader.getChapter(brightness);
        if (chapter != null) {
            progressTipsContainer.setVisibility(View.VISIBLE);
            // Titles longer than 20 characters are cut to 20 and followed by "...", so a
            // 25-character title shows its first 20 characters plus the ellipsis; titles of 20 or
            // fewer characters are shown whole.
            String title = (chapter.chapterTitle.length() > 20) ? (chapter.chapterTitle.substring(0, 20) + "...") : chapter.chapterTitle;
            progressTipsTitle.setText(title);
            String progress = TextUtil.getPercent(chapter.wordsOffset, pageLoader.getBook().totalWords);
            progressTipsPercent.setText("位置：" + progress);
        }
    }

    /**
     * When shown, the title and bottom overlays first receive the current paints and the title
     * line from PageLoader, so a style change made in between is picked up. Hiding them only
     * removes them from view.
     */
    public void setTopBottomVisible(boolean visible) {
        if (visible) {
            pageTop.setParams(pageLoader.getTitlePaint(), book.title, pageLoader.buildTitleLine(book.title));
            pageBottom.setPaint(pageLoader.getBgPaint(), pageLoader.getTitlePaint());
            pageTop.setVisibility(View.VISIBLE);
            pageBottom.setVisibility(View.VISIBLE);
            pageTop.postInvalidate();
            return;
        }
        pageTop.setVisibility(View.GONE);
        pageBottom.setVisibility(View.GONE);
    }

    @Override
    public void onFontSizeChanged(int brightness) {
        // Treats its argument as a 0–255 brightness. Values under 30 are raised to 30, and the
        // value is then divided by 255. Anything above 255 leaves the level at 1.0. For example,
        // 20 becomes 30 and gives about 0.118, and 128 gives about 0.502.
        float level = 1.0f;
        if (brightness < 30) {
            brightness = 30;
        }
        float scaled = brightness / 255.0f;
        if (scaled <= 1.0f) {
            level = scaled;
        }
        BrightnessUtils.setBrightness(this, level);
    }

    @Override
    public void onAutoScrollToggle(final boolean isAutoScroll) {
        // Passes the book ID and the toggle state to the presenter's bookshelf update.
        presenter.updateBookshelf(pageLoader.getBook().novelId, isAutoScroll);
    }

    // endregion

    // region 分享
    @Override
    public void onQqClick() {
        // Each share target builds a fresh ShareActivities from the loaded book and then hides the
        // night overlay on the page-state view.
        ShareUtil.shareActivitiesToQQ(this, buildShareInfo());
        pageStateNight.setVisibility(View.GONE);
    }

    @Override
    public void onQzoneClick() {
        ShareUtil.shareActivitiesToQzone(this, buildShareInfo());
        pageStateNight.setVisibility(View.GONE);
    }

    @Override
    public void onWechatClick() {
        ShareUtil.shareActivitiesToWx(this, buildShareInfo(), true, false, null);
        pageStateNight.setVisibility(View.GONE);
    }

    @Override
    public void onMomentsClick() {
        ShareUtil.shareActivitiesToWx(this, buildShareInfo(), false, false, null);
        pageStateNight.setVisibility(View.GONE);
    }

    @Override
    public void onWeiboClick() {
        ShareUtil.shareActivitiesToWeibo(this, buildShareInfo(), null);
        pageStateNight.setVisibility(View.GONE);
    }

    @Override
    public void hideStateNight() {
        pageStateNight.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressMask() {
        pageStateNight.setVisibility(View.GONE);
    }

    /**
     * Takes the title, description, share page address and cover image from book, so it needs a
     * loaded book.
     */
    public final ShareActivities buildShareInfo() {
        ShareActivities info = new ShareActivities();
        info.title = ShareUtil.buildNovelTitle(book);
        info.content = book.description;
        info.pageurl = "https://m.comic.example/Novel/share/novel_id/" + book.novelId;
        info.imgurl = book.pic;
        return info;
    }
    // endregion

    @Override
    public void showToast(String toast) {
        ToastHelper.show(this.getActivity(), toast);
    }

    /**
     * Clears per-book state before another book is opened. The bookmark list is emptied in place
     * and the same list object is kept. The presenter, pageLoader, views and receivers are left
     * alone.
     */
    public final void resetReadState() {
        book = null;
        pageLoader.setChapters(null);
        loadedChapterCount = 0;
        isProgressPending = false;
        isCatalogPending = false;
        isMenuShown = false;
        isChapterListReversed = false;
        isLoginPending = false;
        currentChapterIndex = 0;
        isCollected = false;
        isLoading = false;
        isFirstChapterLoaded = false;
        retryType = 0;
        if (bookmarks != null) {
            bookmarks.clear();
        }
        novelRead = null;
    }

    /**
     * Closes every read-menu panel and clears the flag that makes the next touch close menus
     * instead of opening them.
     */
    public final void closeReadMenuState() {
        readMenu.hideAllMenus();
        isMenuShown = false;
    }

    /**
     * The seven dimming overlays on the menus are shown only under the night theme. This runs when
     * the bars appear and after every theme change.
     */
    public final void updateNightMenuVisibility() {
        if (ThemeManager.INSTANCE.isNightTheme()) {
            topMenuNight.setVisibility(View.VISIBLE);
            bottomMenuNight.setVisibility(View.VISIBLE);
            moreMenuNight.setVisibility(View.VISIBLE);
            chapterMenuNight.setVisibility(View.VISIBLE);
            progressMenuNight.setVisibility(View.VISIBLE);
            progressTipMenuNight.setVisibility(View.VISIBLE);
            setMenuNight.setVisibility(View.VISIBLE);
        } else {
            topMenuNight.setVisibility(View.GONE);
            bottomMenuNight.setVisibility(View.GONE);
            moreMenuNight.setVisibility(View.GONE);
            chapterMenuNight.setVisibility(View.GONE);
            progressMenuNight.setVisibility(View.GONE);
            progressTipMenuNight.setVisibility(View.GONE);
            setMenuNight.setVisibility(View.GONE);
        }
    }

    public final void initView() {
        // Binds every view by ID. This runs again on each new intent, which rebinds the views and
        // registers the listeners again on the same layout.
        pageView = (PageView) findViewById(R.id.read_page);
        pageTop = (PageTop) findViewById(R.id.page_title);
        pageBottom = (PageBottom) findViewById(R.id.page_bottom);
        topMenu = (RelativeLayout) findViewById(R.id.top_menu);
        bookmarkReadIcon = (ThemeIcon) findViewById(R.id.bookmark_read);
        menuBack = (LinearLayout) findViewById(R.id.menu_back);
        menuCollect = (LinearLayout) findViewById(R.id.menu_collect);
        collectIcon = (ThemeIcon) findViewById(R.id.icon_collect);
        menuBookmark = (LinearLayout) findViewById(R.id.menu_bookmark);
        bookmarkIcon = (ThemeIcon) findViewById(R.id.icon_bookmark);
        menuMore = (LinearLayout) findViewById(R.id.menu_more);
        bottomMenu = (RelativeLayout) findViewById(R.id.bottom_menu);
        menuCatalog = (RelativeLayout) findViewById(R.id.menu_catalog);
        menuProgress = (RelativeLayout) findViewById(R.id.menu_progress);
        menuNightMode = (RelativeLayout) findViewById(R.id.menu_night_mode);
        menuSetting = (RelativeLayout) findViewById(R.id.menu_setting);
        nightModeIcon = (ThemeIcon) findViewById(R.id.icon_night_mode);
        nightModeText = (ThemeTextView) findViewById(R.id.text_night_mode);
        readMenu = (NovelReadMenu) findViewById(R.id.menu_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_container);
        drawerSideContainer = (RelativeLayout) findViewById(R.id.drawer_side_container);
        pageStateView = (PageStateView) findViewById(R.id.page_state);
        pageStateView.setPageStateClickListener(this);
        shareBtnView = (ShareBtnView) findViewById(R.id.view_share);
        // The share view is given the book ID along with the click listener.
        shareBtnView.setShareBtnClickListener(this, novelBookId);

        progressTipsContainer = (RelativeLayout) findViewById(R.id.progress_tips_container);
        progressTipsTitle = (ThemeTextView) findViewById(R.id.progress_tips_title);
        progressTipsPercent = (ThemeTextView) findViewById(R.id.progress_tips_percent);

        // 目录
        muluLayout = (RelativeLayout) findViewById(R.id.mulu_layout);
        muluContentLayout = (RelativeLayout) findViewById(R.id.mulu_content_layout);
        bookmarkLayout = (RelativeLayout) findViewById(R.id.bookmark_layout);
        bookmarkContentLayout = (RelativeLayout) findViewById(R.id.bookmark_content_layout);
        bookmarkRecyclerView = (FastScrollRecyclerView) findViewById(R.id.rv_bookmark);
        tabLine1 = findViewById(R.id.tab_line1);
        tabLine2 = findViewById(R.id.tab_line2);
        muluTxt = (ThemeTextView) findViewById(R.id.mulu_txt);
        bookmarkTxt = (ThemeTextView) findViewById(R.id.bookmark_txt);


        // 章节目录
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        chapterRecyclerView = (FastScrollRecyclerView) findViewById(R.id.container);
        chapterNumText = (TextView) findViewById(R.id.chapter_num);
        bookStateText = (TextView) findViewById(R.id.book_state);
        chapterBottomContainer = (RelativeLayout) findViewById(R.id.chapter_bottom_container);
        ThemeImageView upDownIcon = (ThemeImageView) findViewById(R.id.up_down);
        chapterCurrentContainer = (RelativeLayout) findViewById(R.id.chapter_current_container);

        // 夜间模式菜单
        topMenuNight = findViewById(R.id.top_menu_night);
        bottomMenuNight = findViewById(R.id.bottom_menu_night);
        moreMenuNight = findViewById(R.id.more_menu_night);
        chapterMenuNight = findViewById(R.id.chapter_menu_night);
        progressMenuNight = findViewById(R.id.progress_menu_night);
        progressTipMenuNight = findViewById(R.id.progress_tip_menu_night);
        setMenuNight = findViewById(R.id.set_menu_night);
        pageStateNight = findViewById(R.id.page_state_night);


        drawerLayout.setFocusableInTouchMode(false);
        // PageView uses a software layer only on API 11 through 17; other versions keep the
        // default layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        refreshNightModeButton();
        // Applies the saved brightness now, through the same clamping and scaling used when the
        // user drags the control.
        onFontSizeChanged(ReadConfigManager.getInstance().getBrightness());
        if (pageLoader == null) {
            // PageLoader is created once and keeps the trace and source IDs read from the first
            // intent.
            pageLoader = new PageLoader(this, pageView, traceId, fromId);
        }

        // 初始化主题 & 样式
        if (ThemeManager.INSTANCE.isNightTheme()) {
            pageLoader.setThemeIndex(103);

        } else {
            int style = SharedPreferencesUtil.getNovelDayStyle(100);
            pageLoader.setThemeIndex(style);
        }

        // 目录UI
        chapterLayoutManager = new CustomLinearLayoutManager(this);
        chapterRecyclerView.setLayoutManager(chapterLayoutManager);
        chapterListAdapter = new NovelChapterListAdapter();

        // 动画定义
        slideInTop = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        slideOutTop = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        slideInBottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        slideOutBottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        slideInTop.setDuration(300);
        slideOutTop.setDuration(300);
        slideInBottom.setDuration(300);
        slideOutBottom.setDuration(300);
        // Only the top-bar animations report to animationListener, so isAnimating follows them
        // alone.
        slideInTop.setAnimationListener(animationListener);
        slideOutTop.setAnimationListener(animationListener);

        // Listens for login results so that a chapter waiting on login can be reloaded. onDestroy
        // unregisters it.
        BroadcastManager.registerUserLogin(this, loginReceiver);

        // 书签UI
        bookmarks = new ArrayList<>();
        bookmarkLayoutManager = new CustomLinearLayoutManager(this);
        bookmarkRecyclerView.setLayoutManager(bookmarkLayoutManager);
        bookmarkAdapter = new NovelBookMarkAdapter();
        bookmarkRecyclerView.setAdapter(bookmarkAdapter);

        menuBack.setOnClickListener(this);
        menuCollect.setOnClickListener(this);
        menuBookmark.setOnClickListener(this);
        muluLayout.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        menuMore.setOnClickListener(this);
        menuCatalog.setOnClickListener(this);
        menuProgress.setOnClickListener(this);
        menuNightMode.setOnClickListener(this);
        menuSetting.setOnClickListener(this);
        readMenu.setMenuClickListener(this);
        chapterCurrentContainer.setOnClickListener(this);
        chapterBottomContainer.setOnClickListener(this);
        // Both RxBus subscriptions are removed in onDestroy under the same event numbers, 14 and
        // 44.
        registerPurchaseCallback();
        registerThemeCallback();

        // PageView calls these hooks while it handles touches. Each one either forwards to the
        // PageLoader call shown or drives the menu bars and pay flow.
        pageView.setTouchListener(new TouchListener() {
            @Override
            public boolean isTouchEnabled() {
                return pageLoader.hasPrevPage();
            }

            @Override
            public boolean isMenuShowing() {
                return pageLoader.hasNextPage();
            }

            @Override
            public void setMenuVisible(boolean show) {
                // Toggles auto-buy in PageLoader, then redraws. When show is false it also
                // refreshes the scrolling page.
                pageLoader.toggleAutoBuy();
                if (show) {
                    pageLoader.drawPage(true);
                } else {
                    pageLoader.drawPage(false);
                    pageLoader.updateScrollPage();
                }
            }

            @Override
            public void cancel() {
                pageLoader.finishPageTurn();
            }

            @Override
            public boolean isPageFlipping() {
                return pageLoader.turnPrevPage();
            }

            @Override
            public boolean isScrolling() {
                // While a menu is shown, the first call closes the bars and panels and returns
                // false. Otherwise it returns true only when no load is in progress, so
                // showLoading and showLoadingState block scrolling until hideLoading runs.
                if (isMenuShown) {
                    hideMenuBars();
                    closeReadMenuState();
                    return false;
                }
                return !isLoading;
            }

            @Override
            public void onTouchDown() {
                // A touch toggles the menu. Before the bars are shown, the bookmark button is set
                // to its pressed image if a saved bookmark falls inside the current page.
                if (isMenuShown) {
                    hideMenuBars();
                    closeReadMenuState();
                } else {
                    // 判断当前页面是否加入书签
                    if (hasBookmarkAtCurrent()) {
                        bookmarkIcon.setImageResource(R.drawable.icon_novel_bookmark_press);
                    } else {
                        bookmarkIcon.setImageResource(R.drawable.icon_novel_bookmark);
                    }
                    showMenu();
                }
            }

            @Override
            public void onTouchUp() {
                // Opens the recommendation page for the loaded book.
                UIHelper.openNovelLastRecommend(getActivity(), book.novelId);
            }

            @Override
            public void onTap(String str, int i, String prams) {
                // The code i selects the action. 1 asks for login, 2 drops the chapter's cache and
                // refetches it with refresh, 3 starts a payment with prams, and 4 clears the
                // first-charge flag and opens the pay page. For codes 1, 3 and 4, the chapter ID
                // in str becomes payChapterId, which the login and payment result handlers use to
                // reload it.
                if (i == 1) {
                    isLoginPending = true;
                    payChapterId = str;
                    UIHelper.openLogin(getActivity());
                }
                if (i == 2) {
                    showLoadingState();
                    pageLoader.removeChapterCache(str);
                    boolean isNovelReadByAround = pageLoader.isAutoBuyChecked();
                    presenter.loadChapterAndRefresh(pageLoader.getBook().novelId, str, isNovelReadByAround, true);
                }
                if (i == 3) {
                    MidasPresenter.getInstance(getActivity()).startPay(getActivity(), NovelReadActivity.this, prams, "false", null, "user_novel");
                    payChapterId = str;
                }
                if (i == 4) {
                    SharedPreferencesUtil.setNovelFirstCharge(false);
                    UIHelper.openDqPay(getActivity(), null, false, true, 11);
                    payChapterId = str;
                }
            }

            @Override
            public void onPageChanged(PageID pageBean) {
                // Hands the page ID back to PageLoader so it can restore that position.
                pageLoader.restorePosition(pageBean);
            }

            @Override
            public void onUrlClick(String chapterId) {
                // A logged-out user is sent to login with the chapter remembered, and
                // loginReceiver reloads it after a successful login. A logged-in user gets the
                // unlock dialog for this book.
                if (!LoginManager.INSTANCE.isLoggedIn()) {
                    isLoginPending = true;
                    payChapterId = chapterId;
                    UIHelper.openLogin(getActivity());
                } else {
                    payChapterId = chapterId;
                    payInterceptDlg = new NovelPayInterceptDlg(getActivity());
                    payInterceptDlg.loadNovel(pageLoader.getBook().novelId);
                    payInterceptDlg.show();
                }
            }

            @Override
            public boolean isLongPress() {
                // Returns whatever turnNextPage reports.
                return pageLoader.turnNextPage();
            }
        });
    }

    /**
     * Stores the current time as the chapter's reading start, replacing any earlier value,
     * including a 0 left by a report.
     */
    public void markChapterStart(final String chapterId) {
        chapterStartTimes.put(chapterId, System.currentTimeMillis());
    }


    /**
     * Finds the first chapter with this ID, sets its iconType to "1" and rebinds only that catalog
     * row. It does nothing before the chapter list is loaded. chapterId must not be null, because
     * equals is called on it.
     */
    public final void markChapterRead(String chapterId) {
        if (pageLoader == null || pageLoader.chapterList == null || pageLoader.chapterList.size() <= 0) {
            return;
        }
        //标记已读状态
        final int chapterSize = pageLoader.chapterList.size();
        for (int i = 0; i < chapterSize; i++) {
            if (chapterId.equals(pageLoader.chapterList.get(i).chapterId)) {
                pageLoader.chapterList.get(i).iconType = "1";
                chapterListAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void reportChapterReadTime(final NovelChapter chapter) {
        try {
            // Reports the seconds spent in a chapter since markChapterStart. Chapters with no ID
            // and pay-intercepted chapters are skipped. Any exception is printed and swallowed, so
            // reporting never interrupts onPause.
            if (TextUtils.isEmpty(chapter.chapterId) || chapter.payIntercept) {
                return;
            }
            long startTime = 0;
            // The start time is used up by writing 0 over it. A second report without a new start
            // then finds 0 and only logs a warning.
            if (chapterStartTimes.containsKey(chapter.chapterId)) {
                startTime = chapterStartTimes.get(chapter.chapterId);
                chapterStartTimes.put(chapter.chapterId, 0L);
            }
            if (startTime == 0) {
                LogUtil.warn(TAG, "reportChapterReadTime " + " Chapter=" + chapter.chapterId + " not found starTime");
                return;
            }
            long endTime = System.currentTimeMillis();
            float readTime = (endTime - startTime) / 1000.0f;
            String moduleId = "";
            String position = "";
            try {
                // fromId is split at its first underscore, so "12_3" gives module "12" and
                // position "3". Without an underscore, both stay empty.
                if (!TextUtils.isEmpty(fromId)) {
                    if (fromId.indexOf("_") != -1) {
                        moduleId = fromId.substring(0, fromId.indexOf("_"));
                        position = fromId.substring(fromId.indexOf("_") + 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Positive durations under a second are raised to 1, and others are truncated: 0.4 s
            // reports 1 and 75.8 s reports 75. Zero or negative durations are only logged.
            if (readTime > 0) {
                if (readTime < 1) {
                    readTime = 1;
                }
                BeaconUtil.INSTANCE.reportNovelReading(book.novelId, chapter.chapterId, moduleId, position, (int) readTime);
                LogUtil.info(TAG, "reportChapterReadTime " + " success Chapter=" + chapter.chapterId + " readTime=" + readTime);
            } else {
                LogUtil.warn(TAG, "reportChapterReadTime " + " Chapter=" + chapter.chapterId + " readTime error!"
                        + "   readTime=" + readTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveReadHistory(boolean isSync) {
        // Saves the start offset of the current page within the current chapter as the reading
        // position. It does nothing until pages are laid out. isSync is passed only to RecordUtil;
        // the presenter save runs either way.
        if (pageLoader.curPages == null || pageLoader.curPages.size() == 0 || pageLoader.getCurrentChapter() == null) {
            return;
        }
        // history can still be null here, so it is looked up again. A book with no record gets a
        // new one built from book, which must therefore be loaded.
        if (history == null) {
            history = presenter.getHistory(novelBookId);
        }

        if (history == null) {
            history = book.toHistory(pageLoader.curPages.get(pageLoader.curPageIndex).start, pageLoader.getCurrentChapter());
        } else {
            history.setReadWords(pageLoader.curPages.get(pageLoader.curPageIndex).start);
            // The read time is stored in whole seconds, while chapterStartTimes holds
            // milliseconds.
            history.setReadTime(System.currentTimeMillis() / 1000);
            history.chapterId = pageLoader.getCurrentChapter().chapterId;
            history.setChapterSeqno(pageLoader.getCurrentChapter().seqno);
            history.setChapterTitle(pageLoader.getCurrentChapter().chapterTitle);
            history.setChapterWords(pageLoader.getCurrentChapter().chapterWords);
        }
        presenter.saveHistory(history);
        RecordUtil.instance.saveNovelHistory(history, isSync);
    }

    @Override
    public void onChapterListLoaded(ArrayList<NovelChapter> chapters) {
        // The loading view is hidden even when the list is empty or pageLoader is missing, so a
        // pending catalog or progress request never leaves a spinner up.
        hideLoading();
        if (pageLoader == null) {
            return;
        }

        if (chapters != null && chapters.size() > 0) {

            // The list goes to PageLoader first, so hasChapters is true from now on and the
            // catalog and progress buttons open directly.
            pageLoader.setChapters(chapters);
            chapterRecyclerView.setAdapter(chapterListAdapter);
            chapterListAdapter.setChapterList(chapters);

            // The total shown is the last chapter's seqno, so a list ending at seqno 120 shows 120
            // whatever its size.
            chapterNumText.setText("共" + chapters.get(chapters.size() - 1).seqno + "章");
            // A finishState of 2 shows the completed label; any other value shows the ongoing
            // label.
            if (book.finishState == 2) {
                bookStateText.setText("已完结");
            } else {
                bookStateText.setText("连载中");
            }

            // Only one pending request is served. The catalog takes precedence, and
            // isProgressPending stays set when both were pending.
            if (isCatalogPending) {
                isCatalogPending = false;
                openCatalogDrawer();
            } else if (isProgressPending) {
                isProgressPending = false;
                openProgressDrawer();
            }
        } else {
            ToastHelper.show(this, "章节列表获取失败！");
        }
    }

    @Override
    public void onChapterListError() {
        hideLoading();
        ToastHelper.show(this, "章节列表获取失败！");
    }

    @Override
    public void onDetailLoaded(NovelDetailResponse detail) {
        // A missing detail shows error type 1, so Retry goes back through loadBook. A detail
        // without a book does nothing further and leaves the loading view up.
        if (detail == null || detail.getData() == null) {
            showErrorState(1);
        } else {
            book = detail.getData().getDetail();
            if (book != null) {
                pageLoader.setBook(book);
                // Once the book is known, the chapter is loaded at the offset resolved from the
                // intent or the history.
                presenter.loadChapterOrPurchase(novelBookId, novelChapterId, readWords, false);
            }
        }
    }

    @Override
    public void onChapterLoaded(NovelChapter chapter, int seqno, boolean isReload) {
        // The loading view is hidden and the load is counted before the chapter opens. isReload
        // opens the chapter at its end; otherwise seqno is passed to openChapterAt.
        hideLoading();
        loadedChapterCount++;

        if (isReload) {
            pageLoader.openChapterAtEnd(chapter);
        } else {
            pageLoader.openChapterAt(chapter, seqno);
        }
        updateBookmarkIcon();
        // Pay-intercepted chapters are not marked as read in the catalog.
        if (!chapter.payIntercept) {
            markChapterRead(chapter.chapterId);
        }
        // The user record, which carries the collect and auto-buy state, is requested only once
        // per book, after the first chapter arrives.
        if (!isFirstChapterLoaded) {
            loadUserRecord();
            isFirstChapterLoaded = true;
        }
    }

    public final void loadUserRecord() {
        presenter.loadUserRecord(novelBookId);
    }

    public void increaseLoadedChapterCount() {
        // Counts a chapter load that did not come through onChapterLoaded toward the threshold
        // used by exitReader.
        loadedChapterCount++;
    }

    @Override
    public void onChapterUpdated(NovelChapter chapter) {
        // PageLoader receives the chapter even when it is null. The read mark needs a chapter that
        // is non-null and not pay-intercepted.
        if (pageLoader != null) {
            pageLoader.preloadChapter(chapter);
        }
        if (chapter == null) {
            return;
        }
        if (!chapter.payIntercept) {
            markChapterRead(chapter.chapterId);
        }
    }

    @Override
    public void loadChapter(String bookId, String chapterId, boolean isShowLoading, boolean isPayChapter, boolean isReload) {
        // With a loading view, the chapter is fetched from offset 0 through loadChapterOrPurchase.
        // Without one, loadChapterDetail is called quietly with "2" for a reload and "1"
        // otherwise.
        if (isShowLoading) {
            showLoadingState();
            presenter.loadChapterOrPurchase(bookId, chapterId, 0, isPayChapter);
        } else {
            if (isReload) {
                presenter.loadChapterDetail(bookId, chapterId, "2");
            } else {
                presenter.loadChapterDetail(bookId, chapterId, "1");
            }
        }
    }

    @Override
    public void onUserRecordLoaded(NovelUserRecordResponse response) {
        // history is refreshed from storage even when the response below turns out to be unusable.
        if (history == null) {
            history = presenter.getHistory(novelBookId);
        }

        if (response == null || !response.isSuccess() || response.getData() == null) {
            return;
        }
        // Only collect state 2 counts as collected. Null or any other value marks the book as not
        // collected and resets the icon.
        if (response.getData().getCollState() != null && response.getData().getCollState() == 2) {
            isCollected = true;
            collectIcon.setImageResource(R.drawable.novel_collected);
        } else {
            isCollected = false;
            collectIcon.setImageResource(R.drawable.icon_novel_collect);
        }
        // An auto-buy state in the response reveals the auto-buy option in the menu, and state 2
        // turns it on.
        if (response.getData().getAutoBuyState() != null) {
            readMenu.showAutoBuy();
            if (response.getData().getAutoBuyState() == 2) {
                ReadConfigManager.getInstance().setAvailable(true);
            } else {
                ReadConfigManager.getInstance().setAvailable(false);
            }
        }
    }

    /**
     * Positive action of the favorite dialog. If the user is logged out, it opens login; otherwise
     * it adds the book at the current chapter with true as the last argument, where the collect
     * button passes false. The collect callbacks below finish the activity when their flag is
     * true.
     */
    private void continueAfterLogin() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(this);
        } else {
            presenter.addToBookshelf(novelBookId, pageLoader.getCurrentChapter().chapterId, pageLoader.getCurrentChapter().seqno, true);
        }
    }

    private void finishReader() {
        finish();
    }

    public final void exitReader() {
        // The favorite dialog appears only for a book that is not collected, after more than one
        // chapter load, and only when the current chapter is not pay-intercepted. Every other case
        // finishes at once. For example, opening one chapter and leaving finishes directly, while
        // turning into a second chapter first shows the dialog.
        if (!isCollected && loadedChapterCount > 1) {
            if (pageLoader != null && pageLoader.getCurrentChapter() != null && !pageLoader.getCurrentChapter().payIntercept) {
                DialogHelper.showFavoriteDialog(this, this::continueAfterLogin, this::finishReader);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    public BroadcastReceiver batteryTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until initView has created pageLoader. Battery broadcasts
            // pass the level extra, defaulting to 0, to PageLoader; time ticks redraw the page.
            if (pageLoader == null) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                pageLoader.setProgress(intent.getIntExtra("level", 0));
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                pageLoader.drawPage(false);
            }
        }
    };

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only LOGIN_SUCCESS acts, and only while a login is pending for a remembered chapter.
            // Paid caches are dropped and that chapter reloads with a loading view, then the
            // pending flag and chapter are cleared. Other states and a missing state extra are
            // ignored.
            if (intent.getAction().equals("com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                LoginBroadcastState broadcastState = (LoginBroadcastState) intent.getSerializableExtra("state");
                if (broadcastState == null) {
                    return;
                }
                switch (broadcastState) {
                    case LOGIN_SUCCESS:
                        if (isLoginPending && !StringUtil.isNullOrEmpty(payChapterId)) {
                            pageLoader.evictPaidCaches();
                            loadChapter(pageLoader.getBook().novelId, payChapterId, true, false, false);
                            isLoginPending = false;
                            payChapterId = null;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    };

    @Override
    public void onPayCancel() {
        UIHelper.openLogin(this);
    }

    @Override
    public void onPaySuccess(MidasPayResponse response) {
        // Result code 0 reloads payChapterId and leaves it set. Codes 2 and -1 clear it and show
        // the cancel or failure toast. Any other code does nothing.
        switch (response.resultCode) {
            case 0:
                ToastHelper.show(getActivity(), "支付成功！");
                if (payChapterId != null) {
                    // With auto-buy on, the chapter goes through loadChapterOrPurchase. Otherwise
                    // its cache is dropped and it is refetched with refresh.
                    if (ReadConfigManager.getInstance().isAvailable()) {
                        loadChapter(book.novelId, payChapterId, true, false, false);
                    } else {
                        showLoadingState();
                        pageLoader.removeChapterCache(payChapterId);
                        boolean isNovelReadByAround = pageLoader.isAutoBuyChecked();
                        presenter.loadChapterAndRefresh(book.novelId, payChapterId, isNovelReadByAround, true);
                    }
                }
                break;
            case 2:
                payChapterId = null;
                ToastHelper.show(getActivity(), "取消充值！");
                break;
            case -1:
                payChapterId = null;
                ToastHelper.show(getActivity(), "充值失败！");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回结果
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            pageLoader.drawPage(false);
            pageLoader.updateScrollPage();
            int dqPayResult = data.getIntExtra("DQ_RESULT_CODE", 2);
            if (dqPayResult != -1) {
                if (dqPayResult == 0) {
                    if (!StringUtil.isNullOrEmpty(payChapterId)) {
                        showLoadingState();
                        pageLoader.removeChapterCache(payChapterId);
                        boolean isNovelReadByAround = pageLoader.isAutoBuyChecked();
                        presenter.loadChapterAndRefresh(pageLoader.getBook().novelId, payChapterId, isNovelReadByAround, true);
                        payChapterId = null;
                    }
                }
            } else if (data.getStringExtra("RESULT_MSG") != null) {
                ToastHelper.show(this, data.getStringExtra("RESULT_MSG"));
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Puts the window into immersive full screen. It then sizes the spacer and overlay views
        // from the navigation and status bar heights. On API 28 and above it also moves the page
        // bookmark icon clear of a display cutout.
        BarUtils.transparentNavigationBar(this);
        this.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        FullScreenUtil.Companion companion = FullScreenUtil.Companion;
        companion.setImmersiveMode(this);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 适配底部导航按钮
        final View navigationHeight = this.findViewById(R.id.navigation_height);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationHeight.getLayoutParams();
        // The navigation spacer matches the bar height, and the bottom night overlay is 58 dp plus
        // that height, so it still covers the menu that sits above the bar.
        params.height = companion.getNavigationBarHeight(this);
        navigationHeight.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomMenuNight.getLayoutParams();
        params2.height = ScreenUtils.dpToPx(58.0f) + companion.getNavigationBarHeight(this);
        bottomMenuNight.setLayoutParams(params2);

        // The status-bar spacers are skipped when the navigation bar is hidden, and on notch
        // screens running API 26 or 27; in all other cases they are applied.
        if ((!BarUtils.isNotchScreen(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && !BarUtils.isNavigationBarHidden(this)) {
            // 针对有刘海屏的手机状态栏兼容
            final View notchHeight = this.findViewById(R.id.notch_height);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) notchHeight.getLayoutParams();
            params3.height = BarUtils.getStatusBarHeight(this);
            notchHeight.setLayoutParams(params3);

            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) topMenuNight.getLayoutParams();
            // The top night overlay becomes 44 dp plus the status bar height, and the title gets a
            // top margin of 10 dp plus the status bar height.
            params4.height = ScreenUtils.dpToPx(44.0f) + BarUtils.getStatusBarHeight(this);
            topMenuNight.setLayoutParams(params4);

            LinearLayout titleLayout = (LinearLayout) this.findViewById(R.id.title_layout);
            RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            params5.topMargin = ScreenUtils.dpToPx(10.0f) + BarUtils.getStatusBarHeight(this);
            titleLayout.setLayoutParams(params5);
        }

        // 针对Android9.0不同刘海屏手机兼容适配
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Root insets can be null before the view is laid out, and then the cutout step is
        // skipped.
        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return;
        }
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout != null) {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = manager.getDefaultDisplay();
            if (display != null) {
                display.getRealMetrics(metrics);
            }
            int screenWidth = metrics.widthPixels;
            if (cutout.getBoundingRects() == null || cutout.getBoundingRects().size() == 0) {
                return;
            }
            // Only the first bounding rectangle of the cutout is used.
            int cutoutLeft = cutout.getBoundingRects().get(0).left;
            int cutoutRight = cutout.getBoundingRects().get(0).right;
            int cutoutBottom = cutout.getBoundingRects().get(0).bottom;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bookmarkReadIcon.getLayoutParams();
            int rightMargin = lp.rightMargin;
            int width = lp.width;
            // If the icon's right margin plus width does not fit to the right of the cutout, the
            // icon is placed just right of the cutout when that gap is wider than the icon.
            // Otherwise it goes just left of the cutout when there is room, and else below it. On
            // a 1080 px screen with a 60 px icon and a 40 px margin, a cutout ending at 1000
            // leaves 80 px, so the margin becomes 20. A cutout from 980 to 1060 leaves 20 px, so
            // the margin becomes 100.
            if (screenWidth - cutoutRight < rightMargin + width) {
                if (screenWidth - cutoutRight > width) {
                    lp.rightMargin = screenWidth - cutoutRight - width;
                } else {
                    if (cutoutLeft > width) {
                        lp.rightMargin = screenWidth - cutoutLeft;
                    } else {
                        lp.topMargin = cutoutBottom;
                    }
                }
            }
            lp.setMarginEnd(lp.rightMargin);
            bookmarkReadIcon.setLayoutParams(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts timing the current chapter whenever one is shown. This pairs with the report in
        // onPause, so each resume-to-pause stretch is reported separately.
        if (book != null && pageLoader.getCurrentChapter() != null) {
            markChapterStart(pageLoader.getCurrentChapter().chapterId);
        }
        ReadConfigManager.getInstance().setAutoBrightness(false);
        // The collect icon is read again from local storage on each resume.
        updateCollectIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageLoader != null) {
            // History is saved only for readable chapters, meaning not pay-intercepted and
            // validState not 1. It is written twice, first with isSync false and then with true.
            if (pageLoader.getCurrentChapter() != null && !pageLoader.getCurrentChapter().payIntercept && pageLoader.getCurrentChapter().validState != 1) {
                saveReadHistory(false);
                saveReadHistory(true);
            }
        }
        if (book != null && pageLoader != null && pageLoader.getCurrentChapter() != null) {
            // Reports the time since the last resume for the chapter that is current at pause.
            reportChapterReadTime(pageLoader.getCurrentChapter());
        }
    }


    /**
     * Leaving a collected book clears its "has new" flag and updates its modify time. This is
     * skipped when either ID was never set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // batteryTimeReceiver is registered in init before any early finish, so it is always
        // unregistered. The login receiver and the RxBus subscriptions exist only if initView ran,
        // which is exactly when pageLoader is non-null.
        unregisterReceiver(batteryTimeReceiver);
        if (pageLoader != null) {
            BroadcastManager.unregisterReceiver(getActivity(), loginReceiver);
            RxBus.getInstance().unsubscribe(getActivity(), 14);
            RxBus.getInstance().unsubscribe(getActivity(), 44);
        }
        if (novelBookId == null || novelChapterId == null) {
            return;
        }

        if (NovelCollectionFacade.INSTANCE.exists(novelBookId)) {
            NovelCollectionFacade.INSTANCE.setHasNew(novelBookId, false);
            NovelCollectionFacade.INSTANCE.updateModifyTime(novelBookId);
        }
    }

    @Override
    public void onBackPressed() {
        // An open catalog drawer is closed first; only a second back press goes through
        // exitReader.
        if (drawerLayout.isDrawerOpen(drawerSideContainer)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            exitReader();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                exitReader();
                return;
            case R.id.menu_collect:
                // The collect button only adds. Tapping it for a collected book does nothing.
                if (!LoginManager.INSTANCE.isLoggedIn()) {
                    UIHelper.openLogin(this);
                } else if (!isCollected) {
                    presenter.addToBookshelf(novelBookId, pageLoader.getCurrentChapter().chapterId, pageLoader.getCurrentChapter().seqno, false);
                }
                return;
            // Adding a bookmark needs a page with no bookmark yet, a chapter that is not
            // pay-intercepted and has validState 2, and readable chapter content. If any check
            // fails, the method returns without feedback.
            case R.id.menu_bookmark:
                // 判断当前页是否加入书签
                if (hasBookmarkAtCurrent()) {
                    return;
                }

                // 付费拦截或状态不为2的章节不能添加书签
                if (pageLoader.getCurrentChapter().payIntercept || pageLoader.getCurrentChapter().validState != 2) {
                    return;
                }
                // 添加书签
                int offset = pageLoader.curPages.get(pageLoader.curPageIndex).start;
                NovelBookMark bookmark = new NovelBookMark();
                bookmark.setNovelId(novelBookId);// 书籍id
                bookmark.setChapterId(pageLoader.getCurrentChapter().chapterId);// 章节id
                bookmark.setChapterTitle(pageLoader.getCurrentChapter().chapterTitle);// 设置章节标题
                bookmark.setChapterSeqno(pageLoader.getCurrentChapter().seqno);// 章节序号
                bookmark.setWordsOffset(String.valueOf(offset));// 章节偏移量
                // 书签文字：当前页起始偏移处的文字
                String content = pageLoader.getChapterContent(pageLoader.getCurrentChapter().chapterId, pageLoader.getCurrentChapter().contentPath);
                if (StringUtil.isNullOrEmpty(content)) {
                    return;
                }

                // start and end are chapter character offsets of the current page. end is
                // treated as inclusive here and in hasBookmarkAtCurrent.
                int end = pageLoader.curPages.get(pageLoader.curPageIndex).end;
                // The snippet is capped at 48 characters from the page start. A shorter page uses
                // offset..end inclusive. For example, offset 100 and end 130 gives
                // substring(100, 131), which is 31 characters. Both forms index into the whole
                // chapter content, so page positions must lie inside it.
                if (end - offset >= 48) {
                    bookmark.setBookmarkTxt(content.substring(offset, offset + 48));
                } else {
                    bookmark.setBookmarkTxt(content.substring(offset, end + 1));
                }
                // 第一个图片字符替换为[图片]
                int length = bookmark.getBookmarkTxt().length();
                // Only the first image character is replaced. If the third character of the text
                // is an image character, it becomes "[图片]" and the rest of the text is kept as it
                // was.
                for (int i = 0; i < length; i++) {
                    if (TextUtil.isImageChar(bookmark.getBookmarkTxt().charAt(i))) {
                        StringBuilder sb = new StringBuilder(bookmark.getBookmarkTxt());
                        sb.deleteCharAt(i);
                        if (i == 0) {
                            sb.insert(0, "[图片]");
                        } else {
                            sb.insert(i, "[图片]");
                        }
                        bookmark.setBookmarkTxt(sb.toString());
                        break;
                    }
                }
                bookmark.setAddTime(System.currentTimeMillis());
                // The bookmark is saved before the list is refreshed, so the drawer list picks it
                // up. The corner icon is then shown, dimmed to alpha 150 under night theme and
                // opaque otherwise.
                NovelBookMarkFacade.INSTANCE.save(bookmark);
                bookmarkIcon.setImageResource(R.drawable.icon_novel_bookmark_press);
                refreshBookmarkList();
                ToastHelper.showSuccess(this, "添加书签成功");
                bookmarkReadIcon.setVisibility(View.VISIBLE);
                if (ThemeManager.INSTANCE.isNightTheme()) {
                    bookmarkReadIcon.setAlpha(150);
                } else {
                    bookmarkReadIcon.setAlpha(255);
                }
                return;
            case R.id.menu_catalog:
                // If the list is missing, the catalog opens later, from onChapterListLoaded.
                if (!pageLoader.hasChapters()) {// 章节列表是否已加载
                    isCatalogPending = true;
                    showLoadingState();
                    presenter.loadChapterList(novelBookId);
                } else {
                    openCatalogDrawer();// 打开抽屉目录
                }
                return;
            case R.id.menu_progress:
                if (!pageLoader.hasChapters()) {
                    isProgressPending = true;
                    showLoadingState();
                    presenter.loadChapterList(novelBookId);
                    return;
                }
                openProgressDrawer();// 打开进度菜单
                return;
            case R.id.menu_more:
                // The bars hide but isMenuShown stays true, so the next touch closes the panel
                // instead of showing the bars again. The settings case below works the same way.
                hideMenuBars();
                isMenuShown = true;
                readMenu.showMoreMenu();
                return;
            case R.id.menu_night_mode:
                toggleNightMode();
                return;
            case R.id.menu_setting:
                hideMenuBars();
                isMenuShown = true;
                // The auto-buy switch is synced from the stored setting each time the settings
                // panel opens.
                readMenu.setAutoBuy(ReadConfigManager.getInstance().isAvailable());
                readMenu.showSettingMenu();
                return;
            case R.id.chapter_bottom_container:// 跳到列表底部或顶部
                // Alternates between jumping to the last and the first chapter row, rotating the
                // arrow to match. The chapter adapter also resets the arrow when the first or last
                // row is bound.
                if (!isChapterListReversed) {
                    chapterLayoutManager.scrollToPositionWithOffset(chapterListAdapter.getItemCount() - 1, 0);
                    chapterBottomContainer.setRotation(180.0f);
                    isChapterListReversed = true;
                } else {
                    chapterLayoutManager.scrollToPositionWithOffset(0, 0);
                    chapterBottomContainer.setRotation(0.0f);
                    isChapterListReversed = false;
                }
                return;
            case R.id.chapter_current_container:// 定位
                // Scrolls to the row last synced by openCatalogDrawer, which can lag behind
                // PageLoader if chapters changed with the drawer open.
                chapterLayoutManager.scrollToPositionWithOffset(currentChapterIndex, 0);
                return;
            case R.id.mulu_layout:// 目录
                // The catalog and bookmark tabs swap their content panes and underline. Text type
                // 3 marks the selected tab title and 6 the other one.
                muluContentLayout.setVisibility(View.VISIBLE);
                tabLine1.setVisibility(View.VISIBLE);
                bookmarkContentLayout.setVisibility(View.GONE);
                muluTxt.setTextType(3);
                bookmarkTxt.setTextType(6);
                tabLine2.setVisibility(View.GONE);
                return;
            case R.id.bookmark_layout:// 书签
                // The bookmark tab reloads the list from storage before it is shown.
                refreshBookmarkList();
                muluContentLayout.setVisibility(View.GONE);
                tabLine1.setVisibility(View.GONE);
                bookmarkContentLayout.setVisibility(View.VISIBLE);
                bookmarkTxt.setTextType(3);
                muluTxt.setTextType(6);
                tabLine2.setVisibility(View.VISIBLE);
            default:
                return;
        }
    }

    public final void registerPurchaseCallback() {
        // Listens on RxBus event 14 for a JSON result. Code 1 with a remembered chapter drops that
        // chapter's cache, reloads it with a loading view and clears payChapterId. Any other code
        // shows the failure toast. A missing code field throws JSONException, which is only
        // printed.
        RxBus.getInstance().subscribe(getActivity(), 14, new Action1<JSONObject>() {
            @Override
            public void call(JSONObject obj) {
                try {
                    if (obj.getInt("code") == 1) {
                        if (payChapterId != null) {
                            pageLoader.removeChapterCache(payChapterId);
                            loadChapter(pageLoader.getBook().novelId, payChapterId, true, false, false);
                            payChapterId = null;
                            showToast("购买成功");
                        }
                    } else {
                        showToast("购买失败，请重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public final void registerThemeCallback() {
        // Event 44 refreshes the night-mode button and the night overlays; the style string passed
        // with the event is not used.
        RxBus.getInstance().subscribe(this, 44, new Action1<String>() {
            @Override
            public void call(String style) {
                refreshNightModeButton();
                updateNightMenuVisibility();
            }
        });

    }

    // 初始化数据
    public final void loadBook() {
        // Looks in the local book store first. A hit loads the chapter at once; a miss requests
        // the detail and continues in onDetailLoaded. Either way the full loading view stays up
        // until a chapter or list callback hides it, and a storage exception is treated as a miss.
        try {
            book = NovelBookFacade.INSTANCE.getBookByNovelId(novelBookId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showLoading();
        if (book == null) {
            presenter.loadNovelDetail(novelBookId);
        } else {
            pageLoader.setBook(book);
            presenter.loadChapterOrPurchase(novelBookId, novelChapterId, readWords, false);// 加载章节
        }
    }

    public final void loadNovelRead() {
        // Builds the per-book read map from storage and uses an empty map when there is none. The
        // same NovelRead object is shared with PageLoader, and the chapter adapter reads it to
        // color rows already read.
        novelRead = new NovelRead();
        novelRead.setNovelId(novelBookId);

        HashMap<String, Integer> readValues;
        readValues = NovelReadFacade.INSTANCE.getReadValuesByNovelId(novelBookId);
        if (readValues == null) {
            readValues = new HashMap<>();
        }
        novelRead.setNovelRead(readValues);
        pageLoader.setNovelRead(novelRead);
    }

    public final void requestReadState() {
        loadNovelRead();
        // This is the local collection state only; onUserRecordLoaded overwrites it when the
        // server answers.
        NovelCollect collection = NovelCollectionFacade.INSTANCE.getByNovelId(novelBookId);
        if (collection != null) {
            isCollected = collection.isSelect();
        } else {
            isCollected = false;
        }
    }

    public final void showMenu() {
        // Skipped while a bar animation runs. Each bar animates only if it was hidden, so repeated
        // calls do not replay the slide. The window then leaves full screen so the status bar
        // shows with the menu.
        if (isAnimating) {
            return;
        }
        if (topMenu.getVisibility() == View.GONE) {// 如果顶部导航 隐藏
            topMenu.startAnimation(slideInTop);// 动画显示
        }
        if (bottomMenu.getVisibility() == View.GONE) {// 如果底部导航 隐藏
            bottomMenu.startAnimation(slideInBottom);// 动画显示
        }
        topMenu.setVisibility(View.VISIBLE);
        bottomMenu.setVisibility(View.VISIBLE);
        isMenuShown = true;

        updateNightMenuVisibility();

        FullScreenUtil.Companion.setLightStatusBarMode(this);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 清除全屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);// 非全屏
    }

    public final void hideMenuBars() {
        // Skipped while a bar animation runs. The progress tip is hidden as well, the bars slide
        // out only if visible, and the window returns to immersive full screen.
        if (isAnimating) {// 动画进行中
            return;
        }
        progressTipsContainer.setVisibility(View.GONE);
        if (topMenu.getVisibility() == View.VISIBLE) {
            topMenu.startAnimation(slideOutTop);
        }
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            bottomMenu.startAnimation(slideOutBottom);
        }
        topMenu.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
        isMenuShown = false;
        FullScreenUtil.Companion.setImmersiveMode(this);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);// 清除非全屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
    }

    // 收藏
    @Override
    public void onAddCollectSuccess(boolean isFinished) {
        // The collection is also saved locally at the current chapter, so updateCollectIcon and
        // onDestroy find it. When isFinished is true the activity closes after the toast.
        collectIcon.setImageResource(R.drawable.novel_collected);
        ToastHelper.showSuccess(this, "收藏成功！");
        isCollected = true;
        NovelCollectionFacade.INSTANCE.save(book.toCollection(pageLoader.getCurrentChapter()));// 保存收藏
        if (isFinished) {
            finish();
        }
    }

    @Override
    public void onAddCollectFailed(boolean isFinished) {
        // A failed add still closes the activity when isFinished is true.
        ToastHelper.show(this, "添加收藏失败");
        if (isFinished) {
            finish();
        }
    }

    @Override
    public long getReadDuration() {
        // Returns the millisecond timestamp of the last chapter switch made by onBackClick or
        // onShowCatalog, or 0 if there was none.
        return lastActionTime;
    }

    @Override
    public void showRetryForChapter(String chapterId) {
        reloadChapterId = chapterId;
        showErrorState(2);
    }

    @Override
    public void onLoginRequested() {
        // The authorization check runs on a background executor, while the error view with retry
        // type 2 appears at once. Retry then reloads reloadChapterId, which this method does not
        // set.
        ThreadManager.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                LoginManager.INSTANCE.checkAuthorization(NovelReadActivity.this);
            }
        });
        showErrorState(2);
    }

    @Override
    public void onCollectionLimitReached(boolean isFinished) {
        ToastHelper.showResource(this, R.string.collection_exceeds_the_upper_limit);
    }

    @Override
    public void onErrorBack() {
        finish();
    }

    @Override
    public void onLoadingBack() {
        finish();
    }

    @Override
    public void onRetry() {
        // Type 0, which hideLoading restores after any successful load, does nothing.
        if (retryType == 1) {//加载书籍失败
            loadBook();
        } else if (retryType == 2) {//加载章节失败
            showLoadingState();
            presenter.loadChapterOrPurchase(novelBookId, reloadChapterId, 0, false);
        }
    }

    public final void showLoading() {
        // Full loading view used while the book loads; showLoadingState below uses the temporary
        // one for chapter loads. Both set isLoading, which blocks page scrolling through the touch
        // listener, and both cover the page with the night overlay under the night theme.
        pageStateView.showLoading(true);
        if (ThemeManager.INSTANCE.isNightTheme()) {
            pageStateNight.setVisibility(View.VISIBLE);
        } else {
            pageStateNight.setVisibility(View.GONE);
        }
        isLoading = true;
    }

    @Override
    public void hideLoading() {
        // Also resets retryType, so a Retry pressed after a successful load does nothing.
        pageStateView.hideAll();
        pageStateNight.setVisibility(View.GONE);
        isLoading = false;
        retryType = 0;
    }

    public final void showLoadingState() {
        pageStateView.showTemporaryLoading();
        if (ThemeManager.INSTANCE.isNightTheme()) {
            pageStateNight.setVisibility(View.VISIBLE);
        } else {
            pageStateNight.setVisibility(View.GONE);
        }
        isLoading = true;
    }

    public final void showErrorState(int type) {
        // isLoading keeps whatever value the last loading call set, so scrolling stays blocked
        // while the error view is up.
        retryType = type;
        pageStateView.showError(true);
        if (ThemeManager.INSTANCE.isNightTheme()) {
            pageStateNight.setVisibility(View.VISIBLE);
        } else {
            pageStateNight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {

    }

    public final void openProgressDrawer() {
        // Opens the progress panel with a range from 0 to the chapter count minus 1, positioned at
        // the current chapter, then shows the tip for that chapter through onBrightnessChanged.
        // The local index shadows the field, so currentChapterIndex is not updated here.
        // isMenuShown makes the next touch close the panel.
        hideMenuBars();
        isMenuShown = true;
        int currentChapterIndex = pageLoader.getChapterIndex();
        readMenu.showProgressMenu(currentChapterIndex, pageLoader.getChapterCount() - 1);
        onBrightnessChanged(currentChapterIndex);
    }

    public final void openCatalogDrawer() {
        // The previously highlighted row is rebound before currentChapterIndex moves to
        // PageLoader's chapter, and the new row after, so the old highlight clears and the new one
        // appears. Nothing is rebound while the list is empty.
        hideMenuBars();
        if (chapterListAdapter.getItemCount() > 0) {
            chapterListAdapter.notifyItemChanged(currentChapterIndex);
            currentChapterIndex = pageLoader.getChapterIndex();
            chapterLayoutManager.scrollToPositionWithOffset(currentChapterIndex, 0);
            chapterListAdapter.notifyItemChanged(currentChapterIndex);
        }

        drawerLayout.openDrawer(Gravity.END);
    }

    public final void toggleNightMode() {
        // Leaving night mode restores the saved day style (default 100) and marks its icon; a
        // saved style outside 100–102 changes no icon. Entering night mode uses index 103 and
        // resets all three style icons.
        if (ThemeManager.INSTANCE.isNightTheme()) {
            ThemeManager.INSTANCE.setDefaultTheme();
            int style = SharedPreferencesUtil.getNovelDayStyle(100);
            if (style == 100) {
                readMenu.styleIcon0.setImageResource(R.drawable.icon_novel_style_0_4);
            } else if (style == 101) {
                readMenu.styleIcon1.setImageResource(R.drawable.icon_novel_style_1_4);
            } else if (style == 102) {
                readMenu.styleIcon2.setImageResource(R.drawable.icon_novel_style_2_4);
            }
            pageLoader.setThemeIndex(style);
        } else {
            ThemeManager.INSTANCE.setNightTheme();
            pageLoader.setThemeIndex(103);
            readMenu.styleIcon0.setImageResource(R.drawable.icon_novel_style_0_1);
            readMenu.styleIcon1.setImageResource(R.drawable.icon_novel_style_1_1);
            readMenu.styleIcon2.setImageResource(R.drawable.icon_novel_style_2_1);
        }
        refreshNightModeButton();
        updateNightMenuVisibility();
    }

    public void refreshNightModeButton() {
        // The button names the mode it switches to, so under the night theme it offers the day
        // option.
        if (ThemeManager.INSTANCE.isNightTheme()) {
            nightModeText.setText("日间");
            nightModeIcon.setImageResource(R.drawable.icon_novel_day);
        } else {
            nightModeText.setText("夜间");
            nightModeIcon.setImageResource(R.drawable.icon_novel_night);
        }
    }

    public final void refreshBookmarkList() {
        // Replaces the bookmarks field with a fresh list from storage. setBookmarkList then writes
        // the relative-time text and title flags onto those same objects.
        bookmarks = NovelBookMarkFacade.INSTANCE.listByNovelId(novelBookId);
        if (bookmarkAdapter != null) {
            bookmarkAdapter.setBookmarkList(bookmarks);
            bookmarkAdapter.notifyDataSetChanged();
        }
    }

    public final void updateCollectIcon() {
        // Reflects only local storage, not isCollected.
        if (NovelCollectionFacade.INSTANCE.exists(novelBookId)) {
            collectIcon.setImageResource(R.drawable.novel_collected);
        } else {
            collectIcon.setImageResource(R.drawable.icon_novel_collect);
        }
    }

    // 判断当前页面是否加入书签
    public final boolean hasBookmarkAtCurrent() {
        // Reloads bookmarks from storage on every call and replaces the field. It looks for one in
        // the current chapter whose offset lies between the page's start and end, both included.
        // Offsets are parsed as ints, so a non-numeric one throws. For a page spanning 100 to 130,
        // offsets 100 and 130 match and 131 does not.
        bookmarks = NovelBookMarkFacade.INSTANCE.listByNovelId(novelBookId);
        if (bookmarks != null && bookmarks.size() > 0) {
            for (int i = 0, size = bookmarks.size(); i < size; i++) {
                if (!bookmarks.get(i).getChapterId().equals(pageLoader.getCurrentChapter().chapterId)) {
                    continue;// 当前章节
                }
                int offset = Integer.parseInt(bookmarks.get(i).getWordsOffset());
                if (offset < pageLoader.curPages.get(pageLoader.curPageIndex).start) {// 当前页的起始字
                    continue;
                }
                if (offset > pageLoader.curPages.get(pageLoader.curPageIndex).end) {// 当前页的终止字
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    // 根据当前页是否有书签显示书签图标
    public void updateBookmarkIcon() {
        // Only page mode 100 uses the corner bookmark icon. In other modes the icon is left as it
        // is.
        if (pageLoader.getPageMode() != 100) {
            return;
        }
        if (!hasBookmarkAtCurrent()) {
            bookmarkReadIcon.setVisibility(View.GONE);
        } else {
            bookmarkReadIcon.setVisibility(View.VISIBLE);
            if (ThemeManager.INSTANCE.isNightTheme()) {
                bookmarkReadIcon.setAlpha(150);
            } else {
                bookmarkReadIcon.setAlpha(255);
            }
        }
    }

    public void setPageParams(int percent, String timeString) {
        // Passes the bottom bar its percent and time text, then redraws only that bar.
        pageBottom.setParams(percent, timeString);
        invalidatePage();
    }

    public void invalidatePage() {
        pageBottom.invalidate();
    }

    public void invalidateTop() {
        pageTop.postInvalidate();
    }

    /**
     * Lists bookmarks in storage order. The first entry of each chapter shows the chapter title
     * and a divider, as flagged by setBookmarkList.
     */
    public class NovelBookMarkAdapter extends RecyclerView.Adapter<NovelBookMarkAdapter.NovelBookMarkHolder> {

        public ArrayList<NovelBookMark> bookmarks = new ArrayList<>();

        @Override
        public int getItemCount() {
            return (bookmarks == null) ? 0 : bookmarks.size();
        }

        @Override
        public NovelBookMarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NovelBookMarkHolder(LayoutInflater.from(NovelReadActivity.this).inflate(R.layout.item_novel_bm, parent, false));
        }

        @Override
        public void onBindViewHolder(NovelBookMarkHolder holder, final int position) {
            if (bookmarks.get(position).getShowTitle()) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(bookmarks.get(position).getChapterTitle());
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            holder.contentText.setText(bookmarks.get(position).getBookmarkTxt());
            holder.contentText.setTextType(6);
            holder.timeText.setText(bookmarks.get(position).getStrTime());
            holder.timeText.setTextType(6);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the drawer and jumps to the bookmark's chapter at its stored offset.
                    // An offset that does not parse as an int throws here.
                    drawerLayout.closeDrawer(Gravity.END);
                    presenter.loadChapterOrPurchase(novelBookId, bookmarks.get(position).getChapterId(), Integer.parseInt(bookmarks.get(position).getWordsOffset()), false);
                }
            });
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion is confirmed in a dialog. It uses the position captured when the
                    // row was bound, deletes by book, chapter and offset, and then reloads the
                    // list from storage.
                    DialogHelper.showDeleteBookmarkDialog(NovelReadActivity.this, () -> deleteBookmark(position));
                    return true;
                }

                private void deleteBookmark(final int position) {
                    NovelBookMarkFacade.INSTANCE.delete(novelBookId, bookmarks.get(position).getChapterId(), bookmarks.get(position).getWordsOffset());
                    refreshBookmarkList();
                }
            });
        }


        public final void setBookmarkList(ArrayList<NovelBookMark> list) {
            // Clears the shared chapter set, then for each bookmark writes its relative-time text
            // and flags it to show the title if its chapter has not been seen yet. Chapter IDs
            // must parse as ints. Several bookmarks in one chapter show the title only once.
            NovelReadActivity.this.shownBookmarkChapters.clear();
            if (list != null) {
                int size = list.size();
                long now = System.currentTimeMillis();
                for (int i = 0; i < size; i++) {
                    list.get(i).setStrTime(formatRelativeTime(now, list.get(i).getAddTime()));
                    // Key and value are both the chapter ID, so a search of the values finds
                    // exactly the chapters already seen.
                    if (NovelReadActivity.this.shownBookmarkChapters.indexOfValue(Integer.parseInt(list.get(i).getChapterId())) == -1) {
                        NovelReadActivity.this.shownBookmarkChapters.put(Integer.parseInt(list.get(i).getChapterId()), Integer.parseInt(list.get(i).getChapterId()));
                        list.get(i).setShowTitle(true);
                    }
                }
            }
            bookmarks = list;
        }

        public final String formatRelativeTime(long now, long addTime) {
            // Buckets a bookmark's age. Under 5 minutes it shows the just-now label; under an
            // hour, minutes; under a day, hours; under two days, yesterday; under a week, days;
            // under 365 days, the month and day; beyond that, the one-year label. For example, a
            // 90-minute gap gives 1 hour and a three-day gap gives 3 days.
            long timeGap = now - addTime;
            if (timeGap < 300000L) {
                return "刚刚";
            } else if (timeGap < 3600000L) {
                return (int) timeGap / 60000 + "分钟前";
            } else if (timeGap < 86400000L) {
                return (int) (timeGap / 3600000L) + "小时前";
            } else if (timeGap < 172800000L) {
                return "昨天";
            } else if (timeGap < 604800000L) {
                return (int) timeGap / 86400000 + "天前";
            } else if (timeGap < 31536000000L) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                // substring(5) drops the four-digit year and its slash, leaving month/day.
                return formatter.format(new Date(addTime)).substring(5);
            } else {
                return "1年前";
            }
        }

        public class NovelBookMarkHolder extends RecyclerView.ViewHolder {
            public RelativeLayout container;
            public ThemeTextView titleText;
            public ThemeTextView contentText;
            public ThemeTextView timeText;
            public ThemeLine divider;

            public NovelBookMarkHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.ll);
                titleText = (ThemeTextView) itemView.findViewById(R.id.bm_title);
                contentText = (ThemeTextView) itemView.findViewById(R.id.bm_content);
                timeText = (ThemeTextView) itemView.findViewById(R.id.bm_time);
                divider = (ThemeLine) itemView.findViewById(R.id.bm_divider);
            }
        }


    }


    /**
     * Feeds the catalog. The row whose chapter ID matches the one at currentChapterIndex is
     * highlighted with the last-read icon. Other rows take the read color when novelRead contains
     * their chapter, and a grey lock when iconType is "3".
     */
    public class NovelChapterListAdapter extends RecyclerView.Adapter<NovelChapterListAdapter.NovelChapterListHolder> {

        public ArrayList<NovelChapter> chapters = new ArrayList<>();

        public final void setChapterList(ArrayList<NovelChapter> list) {
            // Keeps the given list without copying it.
            chapters = list;
        }

        @Override
        public NovelChapterListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NovelChapterListHolder(LayoutInflater.from(NovelReadActivity.this).inflate(R.layout.item_catalog, parent, false));
        }

        @Override
        public void onBindViewHolder(NovelChapterListHolder holder, final int position) {
            holder.titleText.setText(chapters.get(position).chapterTitle);
            // currentChapterIndex is read on every bind, so it must lie inside the list.
            if (chapters.get(currentChapterIndex).chapterId.equals(chapters.get(position).chapterId)) {
                holder.titleText.setTextColor(ContextCompat.getColor(NovelReadActivity.this, ThemeColorUtil.getHighlightColor()));
                holder.payIcon.setImageResource(R.drawable.last_read_icon);
                holder.payIcon.setIconType(6);
                holder.payIcon.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setTextColor(ContextCompat.getColor(NovelReadActivity.this, ThemeColorUtil.getNormalTextColor()));

                // 已读
                if (novelRead.getNovelRead() != null && !novelRead.getNovelRead().isEmpty() && novelRead.getNovelRead().containsKey(chapters.get(position).chapterId)) {
                    holder.titleText.setTextColor(ContextCompat.getColor(NovelReadActivity.this, ThemeColorUtil.getReadTextColor()));
                }

                if (chapters.get(position).iconType.equals("3")) {// 未免费，未购买
                    holder.payIcon.setImageResource(R.drawable.lock_icon_grey);
                    holder.payIcon.setIconType(8);
                    holder.payIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.payIcon.setVisibility(View.GONE);
                }
            }
            // 第一章和最后一章 图标朝向
            if (position == 0) {
                chapterBottomContainer.setRotation(0.0f);
            } else if (position == chapters.size() - 1) {
                chapterBottomContainer.setRotation(180.0f);
            }
            // 点击跳转章节
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawer(Gravity.END);
                    // A catalog jump always opens the chapter at offset 0 and goes through
                    // loadChapterOrPurchase.
                    presenter.loadChapterOrPurchase(novelBookId, chapters.get(position).chapterId, 0, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return (chapters == null) ? 0 : chapters.size();
        }

        public class NovelChapterListHolder extends RecyclerView.ViewHolder {

            public RelativeLayout container;
            public ThemeTextView titleText;
            public ThemeIcon payIcon;

            public NovelChapterListHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.ll);
                titleText = (ThemeTextView) itemView.findViewById(R.id.chapter_title);
                payIcon = (ThemeIcon) itemView.findViewById(R.id.pay_state);
            }
        }
    }

}
