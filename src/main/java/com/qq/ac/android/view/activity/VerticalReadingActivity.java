/*
 * Shows a comic as a paged pager with one picture per page, recycling a fixed pool of four
 * VerticalComicView instances for the pages. The adapter reports Integer.MAX_VALUE pages, and a
 * pager position maps to a picture only through the offset between pendingImageIndex (the selected
 * position) and currentPictureIndex (an index into the shared ReadingImageInfo.instance picture
 * list); READ_SCROLL_RIMAN mirrors that mapping. onComicReady wires up the views, adapter,
 * preloader and listeners, and until then the handlers that check adapter return early. When a
 * neighbouring chapter's pictures arrive, the load callbacks pick a side by scroll direction and
 * then recompute leftBound and rightBound, the scroll permissions and the bound pages.
 * onPageSelected moves currentPictureIndex by the page delta, asks for more chapters, and moves
 * danmu and topic reporting to the newly selected view.
 */
package com.qq.ac.android.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.GlideApp;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPagerPreloader;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.ChapterLastTopicInfo;
import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.report.ReportManager;
import com.qq.ac.android.view.ChapterTopicView;
import com.qq.ac.android.view.ComicViewPager;
import com.qq.ac.android.view.VerticalComicView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements a vertical comic reading
 */
public class VerticalReadingActivity extends BaseReadingActivity {

    private static final String TAG = "VerticalReadingActivity";

    /**
     * Found in onComicReady, so it is null before then; isMenuEnabled checks for that.
     */
    public ComicViewPager viewPager;
    /**
     * Inflated from a ViewStub the first time showSendVideoTopicProgress runs and null until then,
     * which is why the upload callbacks check it first.
     */
    public ProgressBar progressBar;
    /**
     * Pool of page views shared by all pager positions; a position uses the view at position
     * modulo the pool size. onComicReady refills it with four views.
     */
    public List<VerticalComicView> comicViews = Collections.synchronizedList(new ArrayList<VerticalComicView>());
    /**
     * Built from the adapter in onComicReady and told the new picture index on each page
     * selection.
     */
    public ViewPagerPreloader<Picture> preloader;

    /**
     * Night overlay, shown at creation when the night theme is active and toggled afterwards by
     * theme events on RxBus code 45.
     */
    public View coverView;
    /**
     * Set in onComicReady and cleared in onDestroy; loadPages, the volume handlers and the
     * UI-thread notify callbacks treat a null adapter as not ready or already gone.
     */
    public MyAdapter adapter;
    public MyOnPageChangeListener pageChangeListener;

    /**
     * Lower bound of the pager
     */
    public int leftBound = -1;
    /**
     * Upper bound of the pager
     */
    public int rightBound = -1;

    /**
     * Maps taps on the pager's regions to navigation; clickPos 0, 1 and 2 are handled and any
     * other value does nothing. While the menu is showing, each region only hides it.
     */
    public ComicViewPager.OnRangeClickListener rangeClickListener = new ComicViewPager.OnRangeClickListener() {

        @Override
        public void onRangeClick(int clickPos) {
            switch (clickPos) {
                // Region 0 turns a page with the volume-down action when isNormalScroll (the
                // right-hand preference) is set, otherwise with volume-up; region 2 does the
                // opposite.
                case 0:
                    if (!isMenuShowing()) {
                        if (isNormalScroll) {
                            onVolumeDown();
                        } else {
                            onVolumeUp();
                        }
                    } else {
                        hideMenu(getWindow());
                    }
                    break;
                case 1:
                    if (!isMenuShowing()) {
                        // The flag is added before showMenu so that the window is forced out of
                        // fullscreen while the menu is up.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        showMenu(false);
                    } else {
                        hideMenu(getWindow());
                    }
                    break;
                case 2:
                    if (!isMenuShowing()) {
                        if (isNormalScroll) {
                            onVolumeUp();
                        } else {
                            onVolumeDown();
                        }
                    } else {
                        hideMenu(getWindow());
                    }
                    break;
            }
        }

        // In RIMAN mode the left side calls loadPrevChapter and in NORMAL mode loadNextChapter;
        // onNextRangeClick swaps the modes. At the first chapter the end recommendation is shown
        // instead, and at the last chapter only a toast appears.
        @Override
        public void onPrevRangeClick() {
            //滑动左边
            if (scrollDirection.equals("READ_SCROLL_RIMAN")) {
                if (isFirstChapter()) {
                    dismissMenuIfChapterLoaded();
                } else {
                    loadPrevChapter(1);
                }
            } else if (scrollDirection.equals("READ_SCROLL_NORMAL")) {
                if (isLastChapter()) {
                    ToastHelper.showAlertToast(VerticalReadingActivity.this, "已经是第一话了");
                } else {
                    loadNextChapter(1);
                }
            }
        }

        @Override
        public void onNextRangeClick() {
            //滑动右边
            if (scrollDirection.equals("READ_SCROLL_NORMAL")) {
                if (isFirstChapter()) {
                    dismissMenuIfChapterLoaded();
                } else {
                    loadPrevChapter(1);
                }
            } else if (scrollDirection.equals("READ_SCROLL_RIMAN")) {
                if (isLastChapter()) {
                    ToastHelper.showAlertToast(VerticalReadingActivity.this, "已经是第一话了");
                } else {
                    loadNextChapter(1);
                }
            }
        }
    };

    /**
     * Shows the end recommendation, which also hides the menu through showLastRecommend below, but
     * only once chapterList holds at least one chapter; with a null or empty list it does nothing.
     */
    public final void dismissMenuIfChapterLoaded() {
        //如果章节没加载好就不能跳转，有可能会有问题
        if (chapterList == null || chapterList.size() == 0) {
            return;
        }
        showLastRecommend();
    }

    /**
     * At the first chapter the menu is hidden and the recommendation shown; otherwise it switches
     * to chapter index currentChapterIndex - 1 at picture 0.
     */
    @Override
    public void onLoadCompleteHook() {
        if (isFirstChapter()) {
            hideMenu(getWindow());
            showLastRecommend();
        } else {
            switchChapter(currentChapterIndex - 1, 0);
        }
    }

    /**
     * Switches to chapter index currentChapterIndex + 1 at picture 0, or only shows a tip when
     * isLastChapter holds.
     */
    @Override
    public void onCollectionHook() {
        if (!isLastChapter()) {
            switchChapter(currentChapterIndex + 1, 0);
        } else {
            ToastHelper.showAlertRes(this, R.string.comic_first_chapter_tips);
        }
    }

    /**
     * Re-syncs currentPictureIndex to where the picture at fromPos of the current chapter sits in
     * the shared list, then resets seekIndex and refreshes progress and the list. Nothing happens
     * before a picture is current. If fromPos is outside currentChapterPictures, or indexOf gives
     * -1 so that get(-1) throws, the exception is printed and swallowed, and currentPictureIndex
     * may already hold -1 by then.
     */
    @Override
    public void onScrollHook(int fromPos) {
        if (currentPicture == null) {
            return;
        }
        try {
            ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
            currentPictureIndex = readingImageInfo.getPictures().indexOf(currentChapterPictures.get(fromPos));
            currentPicture = (Picture) readingImageInfo.getPictures().get(currentPictureIndex);
            seekIndex = 0;
            updateChapterProgress();
            refreshScreenFlags(3, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the status bar transparent and lets the window lay out past the screen limits before
     * the base class handles attachment.
     */
    @Override
    public void onAttachedToWindow() {
        BarUtils.setStatusBarTransparent(this);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        super.onAttachedToWindow();
    }

    @Override
    public int getTimeEventType() {
        return 3;
    }

    /**
     * Used as the count for the first preloadList call in instantiateItem; getPreloadAhead gives
     * the count for the second.
     */
    @Override
    public int getPreloadCount() {
        return 5;
    }

    @Override
    public int getPreloadAhead() {
        return 3;
    }

    @Override
    public String getReportPageId() {
        return "ComicReadingPage";
    }

    /**
     * With adapter null, later UI-thread notifies and loadPages return early; the RxBus
     * subscription made in onNewCreate is removed with the same code, 45.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        RxBus.getInstance().unsubscribe2(this, 45);
    }

    /**
     * rootLayout is inflated and set as content before restoreFromIntent runs; the cover is then
     * shown at once if the night theme is active, and later theme events keep it in sync.
     */
    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        super.onNewCreate(savedInstanceState);

        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_vertical_reading, null);
        setContentView(rootLayout);
        restoreFromIntent(savedInstanceState);
        coverView = findViewById(R.id.cover);
        if (ThemeManager.INSTANCE.isNightTheme()) {
            coverView.setVisibility(View.VISIBLE);
        }
        // An event carrying the night theme name shows the cover; any other name hides it. equals
        // is called on the value, so it must not be null.
        RxBus.getInstance().subscribe(this, 45, (String value) -> updateCoverVisibility(value));
    }

    private void updateCoverVisibility(String value) {
        if (value.equals(ThemeManager.INSTANCE.getNightThemeName())) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Before the base resume, the first pooled view that holds a topic-list picture with its topic
     * info present is asked to show the chapter topic; the loop stops after that one view.
     */
    @Override
    public void onResume() {
        if (comicViews != null) {
            for (VerticalComicView view : comicViews) {
                if (view != null && view.picture != null && view.picture.isTopicList() && view.picture.lastTopicInfo != null) {
                    view.showChapterTopic();
                    break;
                }
            }
        }
        super.onResume();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * The menu only works once onComicReady has found the pager and the pager is visible.
     */
    @Override
    public boolean isMenuEnabled() {
        return viewPager != null && viewPager.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideLoadingOverlay() {
        super.hideLoadingOverlay();
    }

    /**
     * Progress is passed on only while the bar exists and is visible; otherwise the value is
     * dropped.
     */
    @Override
    public void uploadTopicVideo(int progress) {
        super.uploadTopicVideo(progress);
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setProgress(progress);
        }

    }

    @Override
    public void uploadTopicVideoFinish(boolean bIsSuccess) {
        super.uploadTopicVideoFinish(bIsSuccess);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The stub is inflated only once, and the field check stops a second inflate, which could not
     * find the stub again. The bar height grows by the status bar height, and each call resets the
     * progress to 0 and shows the bar.
     */
    @Override
    public void showSendVideoTopicProgress() {
        super.showSendVideoTopicProgress();
        if (progressBar == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_progress);
            View inflate = stub.inflate();
            progressBar = (ProgressBar) inflate.findViewById(R.id.progress);
            ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
            layoutParams.height += BarUtils.getStatusBarHeight(this);
            progressBar.setLayoutParams(layoutParams);
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    /**
     * chapterPos is used as an index into the shared picture list, and the reader switches to that
     * picture's chapter at picture 0; an out-of-range index makes get throw.
     */
    @Override
    public void finishChapterRead(int chapterPos) {
        super.finishChapterRead(chapterPos);
        currentPictureIndex = chapterPos;
        currentPicture = (Picture) ReadingImageInfo.instance.getPictures().get(currentPictureIndex);
        switchChapter(chapterList.indexOf(chapterMap.get(currentPicture.getDetailId().getChapterId())), 0);
    }

    /**
     * Acts on the view for the selected position, found by pendingImageIndex modulo the pool size;
     * onDanmuAdded below uses the same slot.
     */
    @Override
    public void onDanmuSent() {
        if (comicViews.get(pendingImageIndex % comicViews.size()) != null) {
            comicViews.get(pendingImageIndex % comicViews.size()).scheduleDanmuCheck();
        }
    }

    @Override
    public void onDanmuAdded(DanmuInfo danmuObj) {
        if (comicViews.get(pendingImageIndex % comicViews.size()) != null) {
            comicViews.get(pendingImageIndex % comicViews.size()).addDanmu(danmuObj);
        }
    }

    @Override
    public void hideFavoriteInfo() {
        super.hideFavoriteInfo();
    }

    /**
     * Calls showCircles on each pooled view; refreshScreenFlags calls this after every refresh of
     * the list.
     */
    public void pauseAllViews() {
        if (comicViews != null) {
            for (VerticalComicView view : comicViews) {
                view.showCircles();
            }
        }
    }

    @Override
    public void onComicReady() {
        updatePageState();
        // isNormalScroll comes from the right-hand reading preference and decides which tap
        // regions turn pages which way.
        isNormalScroll = SharedPreferencesUtil.isReadingRightHand();
        viewPager = (ComicViewPager) rootLayout.findViewById(R.id.comicviewpager);
        shareBarView = rootLayout.findViewById(R.id.toast_main);
        shareButton = rootLayout.findViewById(R.id.cut_share);

        //We always create four comicviews
        comicViews.clear();
        // With an offscreen limit of 1 the pager keeps at most three consecutive positions live,
        // and positions modulo 4 never give the same view to two of them; for example 999, 1000
        // and 1001 use slots 3, 0 and 1.
        for (int i = 0; i < 4; i++) {
            VerticalComicView viewItem = new VerticalComicView(VerticalReadingActivity.this, comic);
            viewItem.setDanmuManager(danmuManager);
            viewItem.setBaseReadingListener(VerticalReadingActivity.this);
            viewItem.setTraceId(traceId);
            viewItem.setDanmuClickListener(VerticalReadingActivity.this);
            comicViews.add(viewItem);
        }
        // The preloader is made from this adapter, and createPreloadProvider below returns the
        // same adapter field.
        adapter = new MyAdapter();
        preloader = createViewPagerPreloader(adapter);
        pageChangeListener = new MyOnPageChangeListener();
        viewPager.setAdapter(adapter);
        viewPager.setOnRangeClickListenter(rangeClickListener);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setOffscreenPageLimit(1);
        // This jumps without animation to the pager position that maps to currentPictureIndex.
        viewPager.setCurrentItem(pendingImageIndex, false);
        // Any touch hides an open menu, and returning false lets the pager still handle the touch.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isMenuShowing()) {
                    hideMenu(getWindow());
                }
                return false;
            }
        });
        // Loading starts only after the pager, adapter and listeners are in place.
        loadComicData();
    }

    @Override
    public ListPreloader.PreloadModelProvider<Picture> createPreloadProvider() {
        return adapter;
    }

    /**
     * In NORMAL mode the previous chapter's pictures extend the pager to the right, so
     * onNextPagesLoaded handles them; in RIMAN they go to the left through onPreviousPagesLoaded.
     * onNextPicturesLoaded swaps the modes.
     */
    @Override
    public void onPrevPicturesLoaded(List<Picture> pictures) {
        ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
        // An out-of-range currentPictureIndex skips the whole update, including the bounds and page
        // loading.
        if (currentPictureIndex >= 0 && currentPictureIndex < readingImageInfo.getPictures().size()) {
            currentPicture = (Picture) readingImageInfo.getPictures().get(currentPictureIndex);
            if (scrollDirection.equals("READ_SCROLL_NORMAL")) {
                onNextPagesLoaded(pictures);
            } else {
                onPreviousPagesLoaded(pictures);
            }
        }
    }

    /**
     * Handles pictures added on the right side of the pager: it may refire onPictureChanged,
     * recomputes the bounds before the pages are rebound, reopens right scrolling, and rebinds the
     * neighbours without reloading the selected picture.
     */
    public final void onNextPagesLoaded(List<Picture> pictures) {
        ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
        // This refires onPictureChanged when currentPictureIndex falls inside the first
        // pictures.size() entries in RIMAN mode or the last pictures.size() entries in NORMAL
        // mode. Example: in NORMAL with 30 pictures, 10 of them new, it fires for
        // currentPictureIndex 20 to 29.
        if ((scrollDirection.equals("READ_SCROLL_RIMAN") && currentPictureIndex < pictures.size()) ||
                (scrollDirection.equals("READ_SCROLL_NORMAL") && currentPictureIndex >= readingImageInfo.getPictures().size() - pictures.size())) {
            onPictureChanged();
        }
        updateBounds();
        viewPager.setIsCanRight(true);
        loadPages(false);
        updateChapterProgress();
    }

    /**
     * Left-side twin of onNextPagesLoaded, with the mode test swapped. Example: in RIMAN with 30
     * pictures, 10 of them new, onPictureChanged fires for currentPictureIndex 20 to 29; in NORMAL
     * it fires for 0 to 9. It then reopens left scrolling.
     */
    public final void onPreviousPagesLoaded(List<Picture> pictures) {
        ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
        if ((scrollDirection.equals("READ_SCROLL_NORMAL") && currentPictureIndex < pictures.size()) ||
                (scrollDirection.equals("READ_SCROLL_RIMAN") && currentPictureIndex >= readingImageInfo.getPictures().size() - pictures.size())) {
            onPictureChanged();
        }
        updateBounds();
        viewPager.setIsCanLeft(true);
        loadPages(false);
        updateChapterProgress();
    }

    /**
     * The notify is posted to the UI thread, so this may be called from a worker thread; since the
     * adapter returns POSITION_NONE, every live page is rebuilt.
     */
    @Override
    public void onPicturesUpdated() {
        super.onPicturesUpdated();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onNextPicturesLoaded(List<Picture> pictures) {
        ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
        if (currentPictureIndex >= 0 && currentPictureIndex < readingImageInfo.getPictures().size()) {
            currentPicture = (Picture) readingImageInfo.getPictures().get(currentPictureIndex);
            if (scrollDirection.equals("READ_SCROLL_RIMAN")) {
                onNextPagesLoaded(pictures);
            } else {
                onPreviousPagesLoaded(pictures);
            }
        }
    }

    /**
     * Must be called after {@link #updateBounds}
     */
    public final void updateCanScroll() {
        //If we are at the left boundary & there has been no more chapters, we can't scroll to left
        if (pendingImageIndex <= leftBound ||
                (scrollDirection.equals("READ_SCROLL_RIMAN") && isFirstChapter() && pendingImageIndex <= leftBound &&
                        chapterListComplete)) {
            // Example with leftBound 995 and rightBound 1014: position 995 or lower blocks left
            // and allows right, 1014 or higher blocks right and allows left, and anything between
            // allows both. Left is tested first, so a position that meets both bounds only has
            // left blocked.
            viewPager.setIsCanLeft(false);
            viewPager.setIsCanRight(true);
        } else if (pendingImageIndex >= rightBound ||
                (scrollDirection.equals("READ_SCROLL_NORMAL") && isFirstChapter() &&
                        pendingImageIndex >= rightBound && chapterListComplete)) {
            viewPager.setIsCanRight(false);
            viewPager.setIsCanLeft(true);
        } else {
            viewPager.setIsCanLeft(true);
            viewPager.setIsCanRight(true);
        }
    }

    public final void updateBounds() {
        ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
        // Reads the shared list size, so it is only correct after the list has been changed, and
        // before updateCanScroll uses the bounds.
        if (readingImageInfo.getPictures().isEmpty()) {
            return;
        }
        // Bounds are the pager positions of the first and last loaded picture. Example in NORMAL:
        // 20 pictures, currentPictureIndex 5 and pendingImageIndex 1000 give leftBound 995 and
        // rightBound 1014. RIMAN gives 986 and 1005. An empty list keeps the old bounds, including
        // the -1 sentinel.
        if (scrollDirection.equals("READ_SCROLL_NORMAL")) {
            // In NORMAL mode picture 0 sits currentPictureIndex positions left of the selected
            // one, and the last picture sits size - currentPictureIndex - 1 positions right of it;
            // RIMAN swaps the two distances.
            leftBound = pendingImageIndex - currentPictureIndex;
            rightBound = pendingImageIndex + (readingImageInfo.getPictures().size() - currentPictureIndex - 1);
        } else {
            leftBound = pendingImageIndex - (readingImageInfo.getPictures().size() - currentPictureIndex - 1);
            rightBound = pendingImageIndex + (currentPictureIndex);
        }
    }

    @Override
    public void refreshScreenFlags(int code, int changeScreen, int adjustNum) {
        super.refreshScreenFlags(code, changeScreen, adjustNum);

        ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
        boolean screenChange = false;
        // Only the first picture's chapter is checked for its topic picture. When that picture is
        // missing, the list is rebuilt from chapterPictureMap chapter by chapter, unless the first
        // entry of chapterList is the only chapter loaded.
        if (shouldAppendTopic) {
            //需要插入话题
            if (readingImageInfo.getPictures().size() != 0 &&
                    !readingImageInfo.getPictures().contains(BaseReadingActivity.chapterTopicPictures.get(((Picture) readingImageInfo.getPictures().get(0)).getDetailId().getChapterId())) &&
                    !(chapterPictureMap.size() == 1 && chapterPictureMap.containsKey(chapterList.get(0).getId()))
                    ) {
                // Chapter ids are collected in the order they first appear, so the chapters are
                // appended again in the order the list held them.
                List<String> changedChapters = new ArrayList<>();
                for (int i = 0; i < readingImageInfo.getPictures().size(); ++i) {
                    if (!changedChapters.contains(((Picture) readingImageInfo.getPictures().get(i)).getDetailId().getChapterId())) {
                        changedChapters.add(((Picture) readingImageInfo.getPictures().get(i)).getDetailId().getChapterId());
                    }
                }
                // Marks the list as rebuilt, which sends the reader through switchChapter below
                // instead of the in-place refresh.
                screenChange = true;
                clearReadingImages();
                for (String chapterId : changedChapters) {
                    appendPictures(chapterPictureMap.get(chapterId));
                }
            }
        } else {
            //是否有话题
            if (readingImageInfo.getPictures().size() != 0 && readingImageInfo.getPictures().contains(BaseReadingActivity.chapterTopicPictures.get(((Picture) readingImageInfo.getPictures().get(0)).getDetailId().getChapterId()))) {
                // With topics turned off, every topic-list picture in the list is removed, not
                // only those of the first picture's chapter that the check looked at.
                List<Picture> toRemoves = new ArrayList<>();
                for (Picture imageInfo : readingImageInfo.getPictures()) {
                    if (imageInfo.isTopicList()) {
                        toRemoves.add(imageInfo);
                    }
                }
                screenChange = true;
                removePictures(toRemoves);
            }
        }

        //过滤广告
        List<Picture> toRemoves = new ArrayList<>();
        // Ad pictures are dropped on every refresh, whatever the topic setting, and dropping them
        // alone does not count as a screen change.
        for (Picture picture : readingImageInfo.getPictures()) {
            if (picture.isGDTAd()) {
                toRemoves.add(picture);
            }
        }

        if (toRemoves.size() != 0) {
            removePictures(toRemoves);
        }

        // After topics are added or removed, switchChapter places the reader at the current
        // picture's local index within currentChapter, so currentPicture must be set. Otherwise,
        // once the adapter exists, bounds, pages, scroll permissions and progress are refreshed in
        // place, with updateBounds before updateCanScroll.
        if (screenChange) {
            switchChapter(chapterList.indexOf(currentChapter), currentPicture.getLocalIndex());
        } else if (adapter != null) {
            updateBounds();
            loadPages(true);
            updateCanScroll();
            updateChapterProgress();
            hideLoadingOverlay();
        }

        pauseAllViews();
        onPicturesUpdated();
    }

    /**
     * Retries topic loading for pooled views whose topic-list picture has no topic info yet; the
     * isLoading flag, also used by instantiateItem, keeps a request that is already running from
     * being sent again. lastTopicInfo must not be null.
     */
    @Override
    public void onNetworkStateChanged() {
        if (null != adapter && shouldAppendTopic) {
            for (int i = 0; i < comicViews.size(); ++i) {
                VerticalComicView viewItem = comicViews.get(i);
                if (viewItem != null && viewItem.picture != null && viewItem.picture.isTopicList() && viewItem.picture.lastTopicInfo.isNotSet()) {
                    Picture picture = viewItem.picture;
                    ChapterLastTopicInfo lastTopicInfo = picture.lastTopicInfo;
                    if (!lastTopicInfo.isLoading) {
                        lastTopicInfo.isLoading = true;
                        loadLastTopicList(picture);
                    }
                }
            }
        }
    }

    /**
     * Stops any animation on the reading menu view and then hides the menu.
     */
    @Override
    public void showLastRecommend() {
        super.showLastRecommend();
        if (readingMenuView != null) {
            readingMenuView.clearAnimation();
        }
        hideMenu(getWindow());
    }

    /**
     * Rebuilds the pages on the UI thread, the same way onPicturesUpdated does.
     */
    @Override
    public void onPictureTopicChanged(int index) {
        super.onPictureTopicChanged(index);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Binds the selected pool view to the current picture and its two neighbours to the pictures
     * one index above and below. In NORMAL mode picture +1 goes to position +1; in RIMAN it goes
     * to position -1. Example: RIMAN with pendingImageIndex 1000 and currentPictureIndex 7 binds
     * picture 8 to slot 999 % 4 = 3 and picture 6 to slot 1001 % 4 = 1.
     */
    public final void loadPages(boolean reloadSelected) {
        if (adapter == null) {
            return;
        }
        ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
        //优先加载当前页面
        if (currentPictureIndex >= 0 && currentPictureIndex < readingImageInfo.getPictures().size() && pendingImageIndex % comicViews.size() < comicViews.size()) {
            // Only the selected view is cleared first and gets reloadSelected. Each bound
            // picture's chapter must be in chapterMap, because its chapterId is read directly.
            comicViews.get(pendingImageIndex % comicViews.size()).clearContent();
            comicViews.get(pendingImageIndex % comicViews.size()).setInitialization((Picture) readingImageInfo.getPictures().get(currentPictureIndex),
                    chapterMap.get(((Picture) readingImageInfo.getPictures().get(currentPictureIndex)).getDetailId().getChapterId()).chapterId,
                    rangeClickListener, comic.isShowDanmu(), reloadSelected, isChapterIdFirst(((Picture) readingImageInfo.getPictures().get(currentPictureIndex)).getDetailId().getChapterId()));
        }

        // A neighbour that would fall outside the list is skipped, and its view keeps whatever it
        // held.
        if (scrollDirection.equals("READ_SCROLL_NORMAL")) {
            if (currentPictureIndex + 1 >= 0 && currentPictureIndex + 1 < readingImageInfo.getPictures().size()) {
                comicViews.get((pendingImageIndex + 1) % comicViews.size()).setInitialization((Picture) readingImageInfo.getPictures().get(currentPictureIndex + 1),
                        chapterMap.get(((Picture) readingImageInfo.getPictures().get(currentPictureIndex + 1)).getDetailId().getChapterId()).chapterId,
                        rangeClickListener, comic.isShowDanmu(), isChapterIdFirst(((Picture) readingImageInfo.getPictures().get(currentPictureIndex + 1)).getDetailId().getChapterId()));
            }
            if (currentPictureIndex - 1 >= 0 && currentPictureIndex - 1 < readingImageInfo.getPictures().size()) {
                comicViews.get((pendingImageIndex - 1) % comicViews.size()).setInitialization((Picture) readingImageInfo.getPictures().get(currentPictureIndex - 1),
                        chapterMap.get(((Picture) readingImageInfo.getPictures().get(currentPictureIndex - 1)).getDetailId().getChapterId()).chapterId,
                        rangeClickListener, comic.isShowDanmu(), isChapterIdFirst(((Picture) readingImageInfo.getPictures().get(currentPictureIndex - 1)).getDetailId().getChapterId()));
            }
        } else {
            if (currentPictureIndex + 1 >= 0 && currentPictureIndex + 1 < readingImageInfo.getPictures().size()) {
                comicViews.get((pendingImageIndex - 1) % comicViews.size()).setInitialization((Picture) readingImageInfo.getPictures().get(currentPictureIndex + 1),
                        chapterMap.get(((Picture) readingImageInfo.getPictures().get(currentPictureIndex + 1)).getDetailId().getChapterId()).chapterId,
                        rangeClickListener, comic.isShowDanmu(), isChapterIdFirst(((Picture) readingImageInfo.getPictures().get(currentPictureIndex + 1)).getDetailId().getChapterId()));
            }
            if (currentPictureIndex - 1 >= 0 && currentPictureIndex - 1 < readingImageInfo.getPictures().size()) {
                comicViews.get((pendingImageIndex + 1) % comicViews.size()).setInitialization((Picture) readingImageInfo.getPictures().get(currentPictureIndex - 1),
                        chapterMap.get(((Picture) readingImageInfo.getPictures().get(currentPictureIndex - 1)).getDetailId().getChapterId()).chapterId,
                        rangeClickListener, comic.isShowDanmu(), isChapterIdFirst(((Picture) readingImageInfo.getPictures().get(currentPictureIndex - 1)).getDetailId().getChapterId()));
            }
        }
        // Ends with a full page rebuild, because of POSITION_NONE in the adapter.
        onPicturesUpdated();
    }

    /**
     * While scrolling is allowed, moves one position without animation: forward in NORMAL and back
     * in RIMAN. When blocked at the bound, the first chapter shows the recommendation and any
     * other chapter calls loadPrevChapter. onVolumeDown mirrors this but does nothing at the last
     * chapter.
     */
    @Override
    public void onVolumeUp() {
        if (adapter == null) {
            return;
        }
        if (scrollDirection.equals("READ_SCROLL_NORMAL") && pendingImageIndex < adapter.getCount() && viewPager.getIsCanRight()) {
            viewPager.setCurrentItem(pendingImageIndex + 1, false);
        } else if (scrollDirection.equals("READ_SCROLL_RIMAN") && pendingImageIndex > 0 && viewPager.getIsCanLeft()) {
            viewPager.setCurrentItem(pendingImageIndex - 1, false);
        } else if ((scrollDirection.equals("READ_SCROLL_NORMAL") && !viewPager.getIsCanRight()) ||
                (scrollDirection.equals("READ_SCROLL_RIMAN") && !viewPager.getIsCanLeft())
                ) {
            if (isFirstChapter()) {
                dismissMenuIfChapterLoaded();
            } else {
                loadPrevChapter(1);
            }
        }
    }

    @Override
    public void onVolumeDown() {
        if (null == adapter) {
            return;
        }
        if (scrollDirection.equals("READ_SCROLL_NORMAL") && pendingImageIndex > 0 && viewPager.getIsCanLeft()) {
            viewPager.setCurrentItem(pendingImageIndex - 1, false);
        } else if (scrollDirection.equals("READ_SCROLL_RIMAN") && pendingImageIndex < adapter.getCount() && viewPager.getIsCanRight()) {
            viewPager.setCurrentItem(pendingImageIndex + 1, false);
        } else if ((scrollDirection.equals("READ_SCROLL_NORMAL") && !viewPager.getIsCanLeft()) || (scrollDirection.equals("READ_SCROLL_RIMAN") && !viewPager.getIsCanRight())) {
            if (!isLastChapter()) {
                loadNextChapter(1);
            }
        }
    }

    /**
     * Returns -1 when left scrolling is blocked, 1 when only right is blocked, and 0 otherwise;
     * the left check wins if both are blocked.
     */
    @Override
    public int getShareType() {
        if (!viewPager.getIsCanLeft()) {
            return -1;
        } else if (!viewPager.getIsCanRight()) {
            return 1;
        }
        return 0;
    }

    /**
     * Serves a page for any absolute position from the view pool, and gives Glide the pictures to
     * preload by picture index.
     */
    public class MyAdapter extends PagerAdapter implements ListPreloader.PreloadModelProvider<Picture> {
        @Override
        public int getCount() {
            // The pager has no real end. Positions are absolute and map to pictures only through
            // the offset between pendingImageIndex and currentPictureIndex. leftBound, rightBound
            // and setIsCanLeft/setIsCanRight are what stop scrolling past the loaded pictures.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes each notifyDataSetChanged destroy and recreate every live page, and
         * this is how list changes reach the screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * isAttached is cleared before removal so that instantiateItem adds the view again when
         * its pool slot is reused.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtil.infoWithTag(TAG, "destroyItem: " + position);
            VerticalComicView view = (VerticalComicView) object;
            if (view != null) {
                view.isAttached = false;
                container.removeView((View) object);
                view.reset();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtil.infoWithTag(TAG, "instantiateItem: " + position);
            // The view for a position is the pool slot position modulo the pool size;
            // setReadingMonitor and clearContent run on it whether or not a picture is later
            // bound.
            VerticalComicView view = comicViews.get(position % comicViews.size());
            view.setReadingMonitor(timeMonitor);
            view.clearContent();
            int i;
            // In RIMAN mode a higher pager position means a lower picture index. Example: with
            // pendingImageIndex 1000 and currentPictureIndex 7, position 1001 shows picture 8 in
            // NORMAL and picture 6 in RIMAN.
            if (scrollDirection.equals("READ_SCROLL_NORMAL")) {
                i = position - pendingImageIndex;
            } else {
                i = pendingImageIndex - position;
            }
            LogUtil.infoWithTag(TAG, "instantiateItem: i=" + i + " readingImageInfoIndex=" + currentPictureIndex + " position=" + position);
            // Positions that map outside the list, or any position while chapterMap is null, leave
            // the view cleared and unbound. A picture whose chapter is missing from chapterMap
            // gets an empty chapter id.
            if (null != chapterMap) {
                ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
                if (
                        currentPictureIndex + i >= 0 &&
                                currentPictureIndex + i < readingImageInfo.getPictures().size()) {

                    Chapter chapter = chapterMap.get(((Picture) readingImageInfo.getPictures().get(currentPictureIndex + i)).getDetailId().getChapterId());
                    String chapterId = null == chapter ? "" : chapter.chapterId;
                    view.setInitialization((Picture) readingImageInfo.getPictures().get(currentPictureIndex + i),
                            chapterId, rangeClickListener, comic.isShowDanmu(), isChapterIdFirst(((Picture) readingImageInfo.getPictures().get(currentPictureIndex + i)).getDetailId().getChapterId()));
                    // The first bound page starts one round of preloading around
                    // currentPictureIndex, using the two preload counts; isLaunchReported stops it
                    // from running again.
                    if (!isLaunchReported) {
                        preloadList(true, currentPictureIndex, getPreloadCount());
                        preloadList(false, currentPictureIndex, getPreloadAhead());
                        isLaunchReported = true;
                    }
                }
            }
            if (shouldAppendTopic) {
                if (view.picture != null && view.picture.isTopicList() && view.picture.lastTopicInfo.isNotSet()) {
                    Picture picture = view.picture;
                    ChapterLastTopicInfo lastTopicInfo = picture.lastTopicInfo;
                    if (!lastTopicInfo.isLoading) {
                        lastTopicInfo.isLoading = true;
                        loadLastTopicList(picture);
                    }
                }
            }

            // Only the view for the selected position is marked here; onPageSelected clears the
            // mark on all views and sets it again on the new selection.
            if (position == pendingImageIndex) {
                view.hasPendingCallback = true;
            }
            // The view is added only when it is detached, because adding a view that still has a
            // parent throws.
            if (view.getParent() == null || !view.isAttached) {
                container.addView(view);
                view.isAttached = true;
            }
            return view;
        }

        @Nullable
        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Picture imageInfo) {
            // Builds a plain Glide load of the picture's image URL.
            return GlideApp.with(getActivity()).load(imageInfo.getImageUrl());
        }

        @NonNull
        @Override
        public List<Picture> getPreloadItems(int position) {
            // position is used directly as an index into the shared picture list, the same index
            // onPageSelected passes to the preloader; a null list or an out-of-range index gives
            // an empty list.
            List<Picture> items = new ArrayList<>();
            ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
            if (null != readingImageInfo.getPictures() && position < readingImageInfo.getPictures().size() && position >= 0) {
                Picture imageInfo = (Picture) readingImageInfo.getPictures().get(position);
                LogUtil.infoWithTag(TAG, "getPreloadItems: position=" + position + " " + imageInfo.getImageUrl());
                items.add(imageInfo);
            }
            return items;
        }
    }


    /**
     * Keeps currentPictureIndex in step with the selected position and moves danmu state and topic
     * reporting with the selection.
     */
    public class MyOnPageChangeListener implements ComicViewPager.OnPageChangeListener {
        /**
         * 1 when the last selection moved to a higher picture index, -1 when it moved to a lower
         * one, and 0 when the index did not change.
         */
        public int pageDirection = 0;

        private MyOnPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Ignored until a position has been selected; after that, every state change reports a
            // page view and hides the danmu display.
            if (pendingImageIndex < 0) {
                return;
            }
            ReportManager.getInstance().getReport().reportPageView();
            hideDanmuShow();
            if (state == 0) {
                // When offline and the selected view has no bitmap yet, a toast is shown instead
                // of restarting danmu.
                if (!NetWorkManager.getInstance().isConnected()
                        && !comicViews.get(pendingImageIndex % comicViews.size()).hasBitmap()) {
                    ToastHelper.showAlertRes(VerticalReadingActivity.this, R.string.no_network);
                    return;
                }

                //滚动动画结束后开始弹幕动画
                comicViews.get(pendingImageIndex % comicViews.size()).scheduleDanmuCheck();
            } else if (state == 2) {
                //滚动状态,停止弹幕动画，释放弹幕内存
                comicViews.get(pendingImageIndex % comicViews.size()).releaseDanmu();
            } else if (state == 1) {
                //滚动开始，清除弹幕
                comicViews.get(pendingImageIndex % comicViews.size()).clearDanmu();
                if (!isMenuShowing()) {
                    FullScreenUtil.Companion.hideNavigationBar(VerticalReadingActivity.this);
                }
            }
        }


        @Override
        public void onPageSelected(int position) {
            ReadingImageInfo readingImageInfo = ReadingImageInfo.instance;
            if (null == readingImageInfo.getPictures() ||
                    readingImageInfo.getPictures().size() == 0 || (leftBound == -1 &&
                    rightBound == -1)) {
                //Data not ready
                return;
            }
            // The first selection made while tracking is off ends the timer for currentChapterId
            // and turns tracking on.
            if (!isReadTimeTracking) {
                isReadTimeTracking = true;
                endReadTimer(currentChapterId);
            }

            if (null != currentChapter) {
                // i turns the position change into a picture-index change. Example: with
                // pendingImageIndex 1000, position 1001 and currentPictureIndex 7, NORMAL gives i
                // = 1 and index 8, while RIMAN gives i = -1 and index 6.
                int i;
                if (scrollDirection.equals("READ_SCROLL_NORMAL")) {
                    i = position - pendingImageIndex;
                } else {
                    i = pendingImageIndex - position;
                }

                if (i > 0) {
                    pageDirection = 1;
                } else if (i < 0) {
                    pageDirection = -1;
                } else {
                    pageDirection = 0;
                }

                // pendingImageIndex is updated before updateCanScroll because that method compares
                // it with the bounds.
                pendingImageIndex = position;
                currentPictureIndex += i;
                if (null != preloader) {
                    preloader.onPageSelected(currentPictureIndex);
                }
                LogUtil.infoWithTag(TAG, "onPageSelected: readingImageInfoIndex=" + currentPictureIndex);
                updateCanScroll();

                // Moving to a lower picture index, or past the start, calls loadNextChapter;
                // moving higher, or past the end, calls loadPrevChapter, both with argument 2.
                // Nothing is requested at the last or first chapter respectively.
                if (!isLastChapter() && (currentPictureIndex < 0 || pageDirection == -1)) {
                    loadNextChapter(2);

                } else if (!isFirstChapter() && (currentPictureIndex > readingImageInfo.getPictures().size() ||
                        pageDirection == 1)) {
                    loadPrevChapter(2);
                }

                // Every pooled view loses its pending mark and stops danmu before the selected
                // view is re-armed below.
                for (VerticalComicView view : comicViews) {
                    if (null != view) {
                        view.hasPendingCallback = false;
                        view.stopDanmu();
                    }
                }

                if (currentPictureIndex >= 0 && currentPictureIndex < readingImageInfo.getPictures().size()) {
                    // valid is false when the new picture comes from a different chapter than the
                    // previous one. In that case the chapter is recorded once in visitedChapterIds
                    // and onPictureChanged runs; with no earlier picture it counts as the same
                    // chapter.
                    boolean valid = currentPicture == null || currentPicture.getDetailId().getChapterId().equals(((Picture) readingImageInfo.getPictures().get(currentPictureIndex)).getDetailId().getChapterId());

                    currentPicture = (Picture) readingImageInfo.getPictures().get(currentPictureIndex);

                    if (!valid) {
                        if (!visitedChapterIds.contains(currentPicture.getDetailId().getChapterId())) {
                            visitedChapterIds.add(currentPicture.getDetailId().getChapterId());
                        }
                        onPictureChanged();
                    }

                    comicViews.get(pendingImageIndex % comicViews.size()).hasPendingCallback = true;
                    comicViews.get(pendingImageIndex % comicViews.size()).scheduleDanmuCheck();
                    comicViews.get(pendingImageIndex % comicViews.size()).showCircles();
                    // onRefreshClick runs only when the selected view already holds a bitmap.
                    if (comicViews.get(pendingImageIndex % comicViews.size()).hasBitmap()) {
                        onRefreshClick();
                    }
                    updateChapterProgress();

                    //检测话题
                    try {
                        // Topic exposure is reported once per report id, using checkIsNeedReport
                        // and addAlreadyReportId; any exception, such as from a null topic view,
                        // is printed and ignored.
                        ChapterTopicView view = comicViews.get(pendingImageIndex % comicViews.size()).chapterTopicView;
                        if (currentPicture.isTopicList() && checkIsNeedReport(view.getReportId())) {
                            view.reportTopicExposure();
                            view.reportVisibleTopics();
                            addAlreadyReportId(view.getReportId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs even when no chapter is current, so every selection that passes the data check
            // ends with the danmu display hidden.
            hideDanmuShow();
        }
    }
}
