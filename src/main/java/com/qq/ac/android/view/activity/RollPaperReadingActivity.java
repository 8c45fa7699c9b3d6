/*
 * Runs a vertically scrolling comic reader in which each row of one RecyclerView is a page image,
 * a chapter topic list or an ad, all read from the shared ReadingImageInfo.instance picture list.
 * Rows of higher chapter indexes sit above lower ones. Chapters loaded through
 * onNextPicturesLoaded or onCollectionHook are inserted at row 0, while those from
 * onPrevPicturesLoaded or onLoadCompleteHook are appended at the end. Scroll callbacks find the
 * page crossing the screen's vertical middle and move currentPictureIndex one step toward it.
 * refreshScreenFlags then restores the saved row and pixel offset and notifies the adapter. Danmu,
 * topic loading, ad loading and exposure reports are driven from the bind, attach and scroll-state
 * callbacks.
 */
package com.qq.ac.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.GDTComicChapterManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.topic.chapter.ChapterTopicViewModel;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.ChapterTopicPreload;
import com.qq.ac.android.view.ChapterTopicView;
import com.qq.ac.android.view.MyComicImageView;
import com.qq.ac.android.view.RollPagerComicRecyclerView;
import com.qq.e.tg.nativ.NativeExpressADView;

import java.util.List;

public class RollPaperReadingActivity extends BaseReadingActivity {
    /**
     * Null until onComicReady first runs, which is why several methods check it, or comicAdapter,
     * before doing anything.
     */
    public RollPagerComicRecyclerView comicRecycler;
    public LinearLayoutManager layoutManager;
    /**
     * Created together with comicRecycler in onComicReady; methods treat null as a reader that is
     * not ready yet and return early.
     */
    public ComicAdapter comicAdapter;
    /**
     * Handed to comicRecycler in onComicReady, so the per-type caps set in ReadingRecyclerViewPool
     * apply to this list.
     */
    public ReadingRecyclerViewPool recycledViewPool = new ReadingRecyclerViewPool();
    /**
     * Inflated lazily from a ViewStub on the first video-topic upload and null until then.
     */
    public ProgressBar progressBar;
    /**
     * The page view treated as current for new danmu; it is set by findVisiblePictureAt and by the
     * first bind of a row that matches currentPicture.
     */
    public MyComicImageView comicImage;
    /**
     * Started in onNewCreate and passed to each ChapterTopicView that the adapter creates.
     */
    public ChapterTopicPreload topicPreload;

    /**
     * Scrolls the roll down by 70% of the view height, e.g. 1400 px for a 2000 px view. Once the
     * first chapter's bottom is reached, it shows the last-chapter recommendation instead.
     * onChapterLoadedHook runs first, so any scroll in progress stops before the new smooth scroll
     * starts.
     */
    @Override
    public void onVolumeUp() {
        if (comicAdapter == null) {
            return;
        }

        onChapterLoadedHook();

        if (isFirstChapter() && comicRecycler.isAtBottom()) {
            showLastRecommend();
        } else {
            int offsetY = (int) (comicRecycler.getHeight() * 0.7);
            comicRecycler.smoothScrollBy(0, offsetY, new DecelerateInterpolator());
        }
    }

    /**
     * Scrolls up by 80% of the view height, e.g. 1600 px of a 2000 px view; the negative dy moves
     * toward row 0.
     */
    @Override
    public void onVolumeDown() {
        if (comicAdapter == null) {
            return;
        }

        onChapterLoadedHook();
        int offsetY = (int) (comicRecycler.getHeight() * 0.8);
        comicRecycler.smoothScrollBy(0, -offsetY, new DecelerateInterpolator());
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Runs the base hook and then halts any fling or smooth scroll; the volume-key handlers call
     * this so their scroll starts from rest.
     */
    @Override
    public void onChapterLoadedHook() {
        super.onChapterLoadedHook();
        if (null != comicRecycler) {
            comicRecycler.stopScroll();
        }
    }

    /**
     * Gives Glide's preloader the adapter as its model provider; this is null if called before
     * onComicReady creates the adapter.
     */
    @Override
    public ListPreloader.PreloadModelProvider<Picture> createPreloadProvider() {
        return comicAdapter;
    }

    /**
     * Re-schedules danmu on each attached PictureHolder row whose bound picture is an image, so a
     * danmu just sent can appear on the rows on screen. Rows of any other kind are skipped.
     */
    @Override
    public void onDanmuSent() {
        int count = comicRecycler.getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = comicRecycler.getChildViewHolder(comicRecycler.getChildAt(i));
            if (holder instanceof ComicAdapter.PictureHolder) {
                ComicAdapter.PictureHolder pictureHolder = (ComicAdapter.PictureHolder) holder;
                if (isHolderImageReady(pictureHolder)) {
                    pictureHolder.pictureView.scheduleDanmu();
                }
            }
        }
    }

    /**
     * The menu only responds while the roll is visible; before onComicReady the view is null and
     * this returns false.
     */
    @Override
    public boolean isMenuEnabled() {
        return comicRecycler != null && comicRecycler.getVisibility() == View.VISIBLE;
    }

    /**
     * Redraws the circle markers on each attached row that holds an image; refreshScreenFlags
     * calls this last, after positions have changed.
     */
    public void refreshVisibleHolders() {
        if (comicAdapter == null) {
            return;
        }
        int count = comicRecycler.getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = comicRecycler.getChildViewHolder(comicRecycler.getChildAt(i));
            if (holder instanceof ComicAdapter.PictureHolder) {
                ComicAdapter.PictureHolder pictureHolder = (ComicAdapter.PictureHolder) holder;
                if (isHolderImageReady(pictureHolder)) {
                    pictureHolder.pictureView.showCircles();
                }
            }
        }
    }

    @Override
    public void onDanmuAdded(DanmuInfo danmuInfo) {
        // The danmu goes only to comicImage, the page last detected as current; if no such view
        // with image data is bound yet, the danmu is dropped.
        if (comicImage != null && comicImage.getImageInfo() != null) {
            comicImage.addDanmu(danmuInfo);
        }
    }

    /**
     * 检测当前真正可见的Picture
     */
    public final Picture findVisiblePictureAt(RecyclerView recyclerView, int visibleCount) {
        // Picks the first child, among the first visibleCount, whose top is at or above the view's
        // vertical middle and whose bottom is at or below it. With a 2000 px view the middle is
        // 1000, so a child spanning 600 to 1400 is chosen. An image child also becomes comicImage,
        // and a topic child returns its picture. If no child straddles the middle, or an exception
        // occurs, the result is null.
        try {
            if (recyclerView != null && recyclerView.getChildAt(0) != null) {
                for (int i = 0; i < visibleCount; i++) {
                    if (recyclerView.getChildAt(i) != null
                            && recyclerView.getChildAt(i).getTop() <= comicRecycler.getHeight() / 2
                            && recyclerView.getChildAt(i).getBottom() >= comicRecycler.getHeight() / 2) {
                        if (recyclerView.getChildAt(i) instanceof MyComicImageView
                                && ((MyComicImageView) recyclerView.getChildAt(i)).getImageInfo() != null) {
                            comicImage = (MyComicImageView) recyclerView.getChildAt(i);
                            return ((MyComicImageView) recyclerView.getChildAt(i)).getImageInfo();
                        } else if (recyclerView.getChildAt(i) instanceof ChapterTopicView) {
                            ChapterTopicView topicView = (ChapterTopicView) recyclerView.getChildAt(i);
                            return topicView.picture;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The new pictures were appended, so the inserted range starts at the old length: with 48 rows
     * before and 2 added, rows 48 and 49 are announced. When the new chapter holds two pictures or
     * fewer, the chapter two positions lower in chapterList is requested too. That request is
     * skipped if its ID is already in chapterPictureMap or payRequestedChapterIds.
     */
    @Override
    public void onPrevPicturesLoaded(List<Picture> pictures) {
        refreshScreenFlags(2, ReadingImageInfo.instance.getPictures().size() - pictures.size(), pictures.size());
        if (pictures.size() <= 2) {
            int preIndex = currentChapterIndex - 2;
            if (preIndex >= 0) {
                String chapterId = chapterList.get(preIndex).getId();
                if (!chapterPictureMap.containsKey(chapterId)
                        && !payRequestedChapterIds.contains(chapterId)) {
                    loadPictureList(comic.getId(), chapterId, 2);
                }
            }
        }
    }

    /**
     * position selects how the adapter is told: 0 does nothing, 1 and 2 announce a ranged insert
     * of size rows at startIndex, and 3 triggers a full refresh through onPicturesUpdated. Before
     * that, the current chapter fields are rebuilt from currentPictureIndex. A picture whose
     * chapter is missing from chapterMap stops the refresh with no notify and no scroll.
     */
    @Override
    public void refreshScreenFlags(int position, int startIndex, int size) {
        super.refreshScreenFlags(position, startIndex, size);
        LogUtil.debugWithTag("RollPaperReadingActivity", "refreshPage");

        // Any exception below, including an out-of-range currentPictureIndex, is printed and the
        // rest of the refresh is dropped.
        try {
            ReadingImageInfo imageInfo = ReadingImageInfo.instance;
            currentPicture = imageInfo.getPictures().get(currentPictureIndex);
            currentChapter = chapterMap.get(currentPicture.getDetailId().getChapterId());
            if (currentChapter == null || chapterList == null) {
                return;
            }
            currentChapterId = currentChapter.getId();
            currentChapterIndex = chapterList.indexOf(currentChapter);
            // Cleared and refilled so that it holds exactly the current chapter's pictures;
            // onScrollHook indexes into it.
            currentChapterPictures.clear();
            currentChapterPictures.addAll(chapterPictureMap.get(currentPicture.getDetailId().getChapterId()));

            switch (position) {
                case 0:
                    break;
                case 1:
                    comicAdapter.notifyItemRangeInserted(startIndex, size);
                    break;
                case 2:
                    comicAdapter.notifyItemRangeInserted(startIndex, size);
                    break;
                case 3:
                    onPicturesUpdated();
                    break;
            }

            // An index below 0 or above the picture count falls back to currentPictureIndex before
            // it is used to restore the scroll position.
            if (pendingImageIndex < 0 || pendingImageIndex > imageInfo.getPictures().size()) {
                pendingImageIndex = currentPictureIndex;
            }

            // seekIndex is the pixel offset of that row's top, saved by onScrolled. After an
            // insert, this puts the same page back at the same place on screen.
            layoutManager.scrollToPositionWithOffset(pendingImageIndex, seekIndex);
            LogUtil.infoWithTag("RollPaperReadingActivity", "refreshPage: currentPage=" + pendingImageIndex + " currentOffset=" + seekIndex);

            // Only the first refresh that reaches this point posts scrollToPage, which then
            // preloads around pendingImageIndex after the view has processed its queued work.
            if (!isLaunchReported) {
                comicRecycler.post(() -> scrollToPage());
                isLaunchReported = true;
            }

            updateChapterProgress();

            // onNextPicturesLoaded sets isReserved. A worker thread clears it about 100 ms after
            // this refresh, so it stays true through the refresh and briefly after.
            if (isReserved) {
                ThreadManager.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isReserved = false;
                    }
                });
            }

            // Runs last so the circle markers are drawn on rows at their new positions.
            refreshVisibleHolders();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pictures go in at row 0, pushing every existing row down by their count.
     * pendingImageIndex is shifted by the same amount before the refresh, e.g. row 5 becomes row
     * 17 after 12 insertions, so the same page is restored.
     */
    @Override
    public void onNextPicturesLoaded(List<Picture> pictures) {
        isReserved = true;
        pendingImageIndex = pendingImageIndex + pictures.size();
        refreshScreenFlags(1, 0, pictures.size());
    }

    /**
     * Runs from onDestroy. When danmu are enabled, it calls resumeDanmu on each page row between
     * the first and last visible positions; positions with no holder are skipped.
     */
    public final void clearDanmuViews() {
        if (layoutManager != null && SharedPreferencesUtil.isShowDanmu()) {
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                RecyclerView.ViewHolder holder = comicRecycler.findViewHolderForLayoutPosition(i);
                if (holder != null && holder instanceof ComicAdapter.PictureHolder) {
                    ComicAdapter.PictureHolder pictureHolder = (ComicAdapter.PictureHolder) holder;
                    MyComicImageView imageView = pictureHolder.pictureView;
                    imageView.resumeDanmu();
                    LogUtil.debugWithTag("RollPaperReadingActivity", "clearDanmuViewFromDestroy position = " + imageView.getPosition());
                }
            }
        }
    }

    /**
     * Moves into the chapter just before the current one in chapterList. If neither
     * chapterPictureMap nor ComicChapterManager has its pictures, it is fetched through
     * switchChapter. If the manager has them, they are appended when new, the chapter becomes
     * current at its first picture, and a full refresh scrolls there with offset 0. A chapter
     * already in the map while the manager returns null changes nothing. At the first chapter, the
     * menu is hidden and the recommendation shown.
     */
    @Override
    public void onLoadCompleteHook() {
        try {
            if (!isFirstChapter()) {
                int preIndex = currentChapterIndex - 1;
                String chapterId = chapterList.get(preIndex).getId();
                List<Picture> preList = ComicChapterManager.getInstance().getPictures(comic.getId(), chapterId);
                if (!chapterPictureMap.containsKey(chapterId) && preList == null) {
                    switchChapter(currentChapterIndex - 1, 0);
                } else if (preList != null) {
                    if (!chapterPictureMap.containsKey(chapterId)) {
                        chapterPictureMap.put(chapterId, preList);
                        appendPictures(preList);
                    }
                    currentChapterId = chapterId;
                    currentChapter = chapterMap.get(currentChapterId);
                    currentChapterIndex = currentChapterIndex - 1;
                    // With the pictures appended, indexOf finds the chapter's first row in the
                    // shared list, and refreshScreenFlags restores that row.
                    currentPictureIndex = ReadingImageInfo.instance.getPictures().indexOf(preList.get(0));
                    pendingImageIndex = currentPictureIndex;
                    seekIndex = 0;
                    refreshScreenFlags(3, 0, 0);
                }
            } else {
                // 展示末章推荐
                hideMenu(getWindow());
                showLastRecommend();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onLoadCompleteHook for the next chapter, whose pictures are inserted at row 0
     * instead of appended. The current-chapter fields move only when currentPicture and chapterMap
     * are set, but the full refresh runs either way. At the last chapter, a toast is shown
     * instead.
     */
    @Override
    public void onCollectionHook() {
        try {
            if (!isLastChapter()) {
                int nextIndex = currentChapterIndex + 1;
                String chapterId = chapterList.get(nextIndex).getId();
                List<Picture> nextList = ComicChapterManager.getInstance().getPictures(comic.getId(), chapterId);
                if (!chapterPictureMap.containsKey(chapterId) && nextList == null) {
                    switchChapter(currentChapterIndex + 1, 0);
                } else if (nextList != null) {
                    if (!chapterPictureMap.containsKey(chapterId)) {
                        chapterPictureMap.put(chapterId, nextList);
                        insertPicturesAt(0, nextList);
                    }

                    if (currentPicture != null && chapterMap != null) {
                        currentChapterId = chapterId;
                        currentChapter = chapterMap.get(currentChapterId);
                        currentChapterIndex = currentChapterIndex + 1;
                        currentPictureIndex = ReadingImageInfo.instance.getPictures().indexOf(nextList.get(0));
                        // indexOf gives -1 when the first picture is not in the shared list;
                        // clamping to 0 keeps the later get in refreshScreenFlags in range.
                        if (currentPictureIndex < 0) {
                            currentPictureIndex = 0;
                        }
                        pendingImageIndex = currentPictureIndex;
                        seekIndex = 0;
                    }
                    refreshScreenFlags(3, 0, 0);
                }
            } else {
                ToastHelper.showAlertRes(this, R.string.comic_first_chapter_tips);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These four wrappers only fix isRollCrossChapter: false for moves inside one chapter, true
     * for moves that cross into another.
     */
    private void prevPicture(Picture pictureValue) {
        moveToPrevPicture(pictureValue, false);
    }

    private void nextPicture(Picture pictureValue) {
        moveToNextPicture(pictureValue, false);
    }

    private void prevPictureMarked(Picture pictureValue) {
        moveToPrevPicture(pictureValue, true);
    }

    private void nextPictureMarked(Picture pictureValue) {
        moveToNextPicture(pictureValue, true);
    }

    /**
     * 滚动监听回调
     */
    public RollPagerComicRecyclerView.OnRollScrollListener rollScrollListener = new RollPagerComicRecyclerView.OnRollScrollListener() {
        // Set to false after the onReachTop toast and back to true after a scroll lands within one
        // chapter, so the toast shows once for each arrival at the top.
        private boolean canShowFirstToast = true;

        // Runs on each scroll step. It refreshes the start and end flags, finds the page at the
        // middle of the screen and posts at most one move toward it. It then saves the first
        // visible row and that row's top offset for later restores.
        @Override
        public void onScrolled(RecyclerView recyclerView) {
            if (comicAdapter == null) {
                return;
            }

            // 更新首尾最新标记位
            updateTopFlag();
            updateBottomFlag();
            final Picture detectPicture;
            // At either end the middle-line search is skipped and currentPicture is compared with
            // itself, so no move is posted.
            if (!isRollAtStart && !isRollAtEnd) {
                // 仅仅当非首尾时才探测可见页
                detectPicture = findVisiblePictureAt(comicRecycler, layoutManager.getChildCount());
            } else {
                detectPicture = currentPicture;
            }

            // Inside one chapter, localIndex decides the direction. Across chapters, a higher
            // chapterList index means the page lies above, so prevPictureMarked runs; a lower one
            // runs nextPictureMarked. Moves are posted, so their refresh and adapter notify run
            // after this scroll callback returns.
            if (detectPicture != null && currentPicture != null) {
                if (detectPicture.getDetailId().getChapterId().equals(currentPicture.getDetailId().getChapterId())) {
                    // 同一章节内
                    if (detectPicture.getLocalIndex() < currentPicture.getLocalIndex()) {
                        comicRecycler.post(() -> prevPicture(detectPicture));
                    } else if (detectPicture.getLocalIndex() > currentPicture.getLocalIndex()) {
                        comicRecycler.post(() -> nextPicture(detectPicture));
                    }
                    canShowFirstToast = true;
                } else {
                    // 不在当前章节，则切章
                    if (chapterList.indexOf(chapterMap.get(detectPicture.getDetailId().getChapterId())) > chapterList
                            .indexOf(chapterMap.get(currentPicture.getDetailId().getChapterId()))) {
                        comicRecycler.post(() -> prevPictureMarked(detectPicture));
                    } else if (chapterList.indexOf(chapterMap.get(detectPicture.getDetailId().getChapterId())) < chapterList
                            .indexOf(chapterMap.get(currentPicture.getDetailId().getChapterId()))) {
                        comicRecycler.post(() -> nextPictureMarked(detectPicture));
                    }
                }
            }

            // Example: if row 7 is the first visible row and its top is at -350 px,
            // pendingImageIndex becomes 7 and seekIndex -350, which scrollToPositionWithOffset
            // later reproduces.
            pendingImageIndex = layoutManager.findFirstVisibleItemPosition();
            if (comicRecycler == null || comicRecycler.getChildAt(0) == null) {
                seekIndex = 0;
            } else {
                View top = layoutManager.findViewByPosition(pendingImageIndex);
                seekIndex = (top == null) ? 0 : top.getTop();
            }
            hideDanmuShow();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            onScrollStateChangedTo(newState);
        }

        // At row 0 of a non-empty list, it shows a toast once at the last chapter; otherwise it
        // loads the next chapter with mode 1, whose pictures are inserted above.
        @Override
        public void onReachTop() {
            if (layoutManager.findFirstVisibleItemPosition() == 0 && ReadingImageInfo.instance.getPictures().size() > 0) {
                if (isLastChapter()) {
                    // 只提示一次
                    if (canShowFirstToast) {
                        canShowFirstToast = false;
                        ToastHelper.showAlertToast(RollPaperReadingActivity.this, "已经是第一话了");
                    }
                } else {
                    loadNextChapter(1);
                }
            }
        }

        // At the first chapter, or when isPrevChapterSinglePage holds, the recommendation is
        // shown, provided chapterList is not empty. Otherwise, only when the roll is at its
        // bottom, the previous chapter is loaded with mode 1 and appended.
        @Override
        public void onReachBottom() {
            if ((isFirstChapter() || isPrevChapterSinglePage()) && chapterList.size() != 0) {
                showLastRecommend();
            } else if (comicAdapter != null
                    && comicRecycler.isAtBottom()
                    && !isFirstChapter() && ReadingImageInfo.instance.getPictures().size() > 0) {
                loadPrevChapter(1);
            }
        }
    };

    /**
     * The next-page, previous-page and menu taps each act only while the menu is hidden and the
     * roll is visible; any other tap just hides the menu. Next page maps to onVolumeUp, which
     * scrolls down, and previous page to onVolumeDown.
     */
    public RollPagerComicRecyclerView.OnSingleClickListener singleClickListener = new RollPagerComicRecyclerView.OnSingleClickListener() {

        @Override
        public void onNextPageClick() {
            if (!isMenuShowing() && isMenuEnabled()) {
                onVolumeUp();
            } else {
                hideMenu(getWindow());
            }
        }

        @Override
        public void onPrevPageClick() {
            if (!isMenuShowing() && isMenuEnabled()) {
                onVolumeDown();
            } else {
                hideMenu(getWindow());
            }
        }

        @Override
        public void onMenuClick() {
            if (!isMenuShowing() && isMenuEnabled()) {
                showMenu(false);
                // Full screen is forced off while the menu shows; onScrollStateChangedTo re-enters
                // full screen on the next drag with the menu hidden.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                hideMenu(getWindow());
            }
        }
    };

    /**
     * isRollAtStart is true only when row 0 is the first visible row; an empty list reports
     * NO_POSITION (-1) and gives false.
     */
    public final void updateTopFlag() {
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == 0) {
            isRollAtStart = true;
        } else {
            isRollAtStart = false;
        }
    }

    /**
     * Inflates the progress bar from its stub on first use and makes it taller by the status bar
     * height; later calls reuse it and reset it to 0.
     */
    @Override
    public void showSendVideoTopicProgress() {
        super.showSendVideoTopicProgress();
        if (progressBar == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_progress);
            progressBar = (ProgressBar) stub.inflate().findViewById(R.id.progress);
            ViewGroup.LayoutParams vlp = progressBar.getLayoutParams();
            vlp.height += BarUtils.getStatusBarHeight(this);
            progressBar.setLayoutParams(vlp);
        }

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    /**
     * Progress is applied only while the bar is visible, so updates that arrive after
     * uploadTopicVideoFinish hides it have no effect.
     */
    @Override
    public void uploadTopicVideo(int progress) {
        super.uploadTopicVideo(progress);
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void uploadTopicVideoFinish(boolean success) {
        super.uploadTopicVideoFinish(success);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoadingOverlay() {
        super.hideLoadingOverlay();
    }

    /**
     * isRollAtEnd is true when the last visible row is the adapter's last item. With an empty
     * adapter, both sides are -1, so it is true there as well.
     */
    public final void updateBottomFlag() {
        if (comicAdapter != null && layoutManager.findLastVisibleItemPosition() >= comicAdapter.getItemCount() - 1) {
            isRollAtEnd = true;
        } else {
            isRollAtEnd = false;
        }
    }

    /**
     * Tied to the topic returned by getTopicId; initTopicViewModel replaces it.
     */
    public ChapterTopicViewModel topicViewModel;

    /**
     * Disposes the old model before creating one for the current topic; with no topic ID the field
     * stays null. Called on create and on each new intent that arrives with a comic loaded.
     */
    public final void initTopicViewModel() {
        if (topicViewModel != null) {
            topicViewModel.dispose();
            topicViewModel = null;
        }

        String topicId = getTopicId();
        if (topicId != null) {
            topicViewModel = ChapterTopicViewModel.Companion.getViewModel(this, topicId);
            LogUtil.infoWithTag("RollPaperReadingActivity", "initChapterTopicListViewModel: " + topicViewModel + " topicId=" + topicId);
        }
    }

    /**
     * Applies bar styling, then sets FLAG_LAYOUT_NO_LIMITS directly on the window's attributes
     * object so content can extend under the system bars.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BarUtils.applyBars(this);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    /**
     * Undoes the event 45 subscription made in onNewCreate, clears the chapter ad state in
     * GDTComicChapterManager, then resumes danmu on visible rows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unsubscribe2(this, 45);
        GDTComicChapterManager.INSTANCE.clearAd();
        clearDanmuViews();
    }

    /**
     * Night-mode overlay: shown in onNewCreate when the night theme is active, and toggled
     * afterwards by updateCoverVisibility.
     */
    public View coverView;

    /**
     * FLAG_FORCE_NOT_FULLSCREEN is added before the base setup runs. The layout is inflated
     * without a parent and set as content before restoreFromIntent and the findViewById calls
     * below. Event 45 delivers a theme name, which updateCoverVisibility compares with the night
     * theme.
     */
    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onNewCreate(savedInstanceState);

        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_rollpaperreading, null);
        setContentView(rootLayout);
        restoreFromIntent(savedInstanceState);

        coverView = findViewById(R.id.cover);
        if (ThemeManager.INSTANCE.isNightTheme()) {
            coverView.setVisibility(View.VISIBLE);
        }
        RxBus.getInstance().subscribe(this, 45, (String updateTheme) -> updateCoverVisibility(updateTheme));
        topicPreload = new ChapterTopicPreload(getActivity());
        topicPreload.start();
        initTopicViewModel();
    }

    /**
     * When a comic is already loaded, the report context and the topic model are rebuilt for the
     * new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (comic != null) {
            setReportContextId(comic.comicId);
            initTopicViewModel();
        }
    }

    /**
     * Repeats the visible-topic report each time the page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        reportVisibleTopics();
    }

    @Override
    public int getTimeEventType() {
        return 1;
    }

    @Override
    public String getReportPageId() {
        return "ComicReadingPage";
    }

    /**
     * Any theme name other than the night theme's hides the overlay.
     */
    private void updateCoverVisibility(String theme) {
        if (theme.equals(ThemeManager.INSTANCE.getNightThemeName())) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * After a network change, each visible topic row whose topic list is not set and not already
     * loading gets one load request. isLoading is shared with onBindViewHolder, so neither path
     * starts a second request while one is marked loading. The loop stops at the first visible
     * position past the end of the shared list.
     */
    @Override
    public void onNetworkStateChanged() {
        if (comicAdapter != null && layoutManager != null && shouldAppendTopic) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();

            for (int i = firstPosition; i <= layoutManager.findLastVisibleItemPosition(); i++) {
                if (i < ReadingImageInfo.instance.getPictures().size()) {
                    if (comicRecycler.findViewHolderForAdapterPosition(i) instanceof ComicAdapter.TopicHolder) {
                        final Picture picture = ReadingImageInfo.instance.getPictures().get(i);
                        if (picture.lastTopicInfo != null && picture.lastTopicInfo.isNotSet()
                                && !picture.lastTopicInfo.isLoading) {
                            picture.lastTopicInfo.isLoading = true;
                            loadLastTopicList(picture);
                        }
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Keeps no list of its own: the count, view types and bound data all come from
     * ReadingImageInfo.instance. Any change to that list therefore needs a notify from
     * refreshScreenFlags or onPicturesUpdated before the next layout. The private constructor
     * means only this activity creates it.
     */
    public class ComicAdapter extends BaseRecyclerViewAdapter {

        private ComicAdapter() {
            super();
        }

        /**
         * Two pictures count as the same when their image URLs are equal, even if they are
         * separate objects; a null argument gives false.
         */
        public final boolean isSamePicture(Picture pictureA, Picture pictureB) {
            if (pictureA != null && pictureB != null) {
                return pictureA.getImageUrl().equals(pictureB.getImageUrl());
            }
            return false;
        }

        /**
         * The checks run in order, so a picture flagged both as an ad and as an image gets 3.
         * Positions outside the list, and pictures matching none of the four checks, get 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (position >= 0 && position < ReadingImageInfo.instance.getPictures().size()) {
                if (ReadingImageInfo.instance.getPictures().get(position).isAd()) {
                    // 广告
                    return 3;
                } else if (ReadingImageInfo.instance.getPictures().get(position).isTopicList()) {
                    return 2;
                } else if (ReadingImageInfo.instance.getPictures().get(position).isImageInfo()) {
                    return 1;
                } else if (ReadingImageInfo.instance.getPictures().get(position).isGDTAd()) {
                    return 4;
                }
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return ReadingImageInfo.instance.getPictures().size();
        }

        /**
         * Types 1, 3 and 0 all get a page image view. Type 2 gets a topic view, and type 4 an
         * empty RelativeLayout that onAdReady fills.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1: {
                    PictureHolder pictureHolder = new PictureHolder(new MyComicImageView(getActivity(), comic, danmuManager));
                    LogUtil.debugWithTag("RollPaperReadingActivity", "ComicAdapter onCreateViewHolder PICTURE pictureHolder hashCode = " + pictureHolder.hashCode());
                    return pictureHolder;
                }
                case 2: {
                    return new TopicHolder(new ChapterTopicView(getActivity(), comic.comicId, 1, topicPreload));
                }
                case 4: {
                    return new GDTADHolder(new RelativeLayout(RollPaperReadingActivity.this));
                }
                default: {
                    return new PictureHolder(new MyComicImageView(getActivity(), comic, danmuManager));
                }
            }
        }

        /**
         * Each branch binds only when the holder has the class its type expects; otherwise the row
         * is left as it was.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // With an empty list nothing is bound, which also guards the get calls below.
            if (ReadingImageInfo.instance.getPictures().size() == 0) {
                return;
            }
            int type = getItemViewType(position);
            switch (type) {
                case 1: {
                    if (holder instanceof PictureHolder) {
                        final Picture picture = ReadingImageInfo.instance.getPictures().get(position);
                        LogUtil.debugWithTag("RollPaperReadingActivity", "ComicAdapter onBindViewHolder PICTURE pictureHolder position=" + position + " hashCode = " + holder.hashCode() + " id=" + picture.imgId);
                        final PictureHolder pictureHolder = (PictureHolder) holder;
                        final MyComicImageView pictureView = pictureHolder.pictureView;
                        pictureView.setPosition(position);
                        // Each page is screen-wide, with its height taken from the picture's
                        // aspect ratio through computePictureHeight.
                        pictureView.setLayoutParams(new RecyclerView.LayoutParams(DeviceManager.getInstance().getScreenWidth(), computePictureHeight(picture)));
                        pictureView.setReadingMonitor(timeMonitor);
                        pictureView.bind(true, picture, picture.getDetailId().getChapterId(), comic.isShowDanmu());
                        // The first bound view showing currentPicture becomes comicImage, so danmu
                        // can be added before any scroll has run findVisiblePictureAt.
                        if (comicImage == null && isValidImage(picture) && isSamePicture(picture, currentPicture)) {
                            comicImage = pictureView;
                        }
                    }
                    break;
                }
                case 2: {
                    LogUtil.debugWithTag("RollPaperReadingActivity", "ComicAdapter onBindViewHolder TOPIC: position=" + position);
                    if (holder instanceof TopicHolder) {
                        ChapterTopicView topicView = ((TopicHolder) holder).topicView;
                        final Picture picture = ReadingImageInfo.instance.getPictures().get(position);

                        if (topicView != null && picture != null) {
                            topicView.setData(comic.comicId, picture, isChapterIdFirst(picture.getDetailId().getChapterId()));
                            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(DeviceManager.getInstance().getScreenWidth(), computePictureHeight(picture));
                            // Topics load once per picture: isLoading is set before the posted
                            // request, so rebinding the row does not queue another. When topics
                            // are not appended, the row is collapsed to height 0.
                            if (shouldAppendTopic) {
                                if (topicView.picture.isTopicList()) {
                                    if (picture.lastTopicInfo.isNotSet()) {
                                        // 未设置话题的
                                        if (!picture.lastTopicInfo.isLoading) {
                                            picture.lastTopicInfo.isLoading = true;
                                            comicRecycler.post(() -> requestTopicLoad(picture));
                                        }
                                    }
                                }
                            } else {
                                lp.height = 0;
                            }
                            topicView.setLayoutParams(lp);
                        }

                        // Exposure is reported on each topic bind, as well as when scrolling goes
                        // idle.
                        reportVisibleTopics();
                    }
                    break;
                }
                case 3: {
                    LogUtil.debugWithTag("RollPaperReadingActivity", "ComicAdapter onBindViewHolder AD: position=" + position);

                    // Ad pictures render in the same page view as images, but without the
                    // reading-time monitor. comicImage is taken here only when the picture is also
                    // an image.
                    if (holder instanceof PictureHolder) {
                        final PictureHolder pictureHolder = (PictureHolder) holder;
                        final MyComicImageView pictureView = pictureHolder.pictureView;
                        final Picture picture = ReadingImageInfo.instance.getPictures().get(position);
                        pictureView.setPosition(position);
                        pictureView.setLayoutParams(new RecyclerView.LayoutParams(DeviceManager.getInstance().getScreenWidth(), computePictureHeight(picture)));
                        pictureView.bind(true, picture, picture.getDetailId().getChapterId(), comic.isShowDanmu());
                        if (comicImage == null && picture.isImageInfo() && isSamePicture(picture, currentPicture)) {
                            comicImage = pictureView;
                        }
                    }

                    break;
                }
                case 4: {
                    LogUtil.debugWithTag("RollPaperReadingActivity", "ComicAdapter onBindViewHolder GDTAD: position=" + position);
                    if (holder instanceof GDTADHolder) {
                        final Picture picture = ReadingImageInfo.instance.getPictures().get(position);
                        final GDTADHolder gdtadHolder = (GDTADHolder) holder;
                        // The recycled container is emptied first, so an ad from an earlier bind
                        // does not stay on screen.
                        gdtadHolder.container.removeAllViews();

                        // Ads are requested only while isNewComicEntry holds. onADClosed clears
                        // it, after which ad rows bind empty.
                        if (isNewComicEntry) {
                            try {
                                ((GDTADHolder) holder).listener.setChapterId(picture.getDetailId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The holder's single listener carries the chapter ID set just above,
                            // uses it in its reports, and receives the ad view in onAdReady.
                            GDTComicChapterManager.INSTANCE.loadAd(RollPaperReadingActivity.this, comic.getId(), picture.getDetailId().getChapterId(), picture.gdtAd.getAppId(), picture.gdtAd.getAdId(), gdtadHolder.listener);
                        }
                    }
                }
            }
        }

        /**
         * A picture counts only if it is flagged as an image and has a non-null URL, which
         * isSamePicture then compares.
         */
        public final boolean isValidImage(Picture picture) {
            return picture != null && picture.isImageInfo() && picture.getImageUrl() != null;
        }

        /**
         * Posted from onBindViewHolder, so the load starts outside the bind pass.
         */
        private void requestTopicLoad(Picture picture) {
            loadLastTopicList(picture);
        }


        /**
         * Attaching a page row pauses its danmu and detaching resumes it; clearDanmuViews makes
         * the same resume call on rows still attached at destroy.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof PictureHolder) {
                PictureHolder pictureHolder = (PictureHolder) holder;
                MyComicImageView imageView = pictureHolder.pictureView;
                imageView.pauseDanmu();
                LogUtil.debugWithTag("RollPaperReadingActivity", "onViewAttachedToWindow position = " + imageView.getPosition());
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof PictureHolder) {
                PictureHolder pictureHolder = (PictureHolder) holder;
                MyComicImageView imageView = pictureHolder.pictureView;
                imageView.resumeDanmu();
                LogUtil.debugWithTag("RollPaperReadingActivity", "onViewDetachedFromWindow position = " + imageView.getPosition());
            }
        }

        /**
         * Each page view is wired, once at creation, to this activity for reading and danmu-click
         * callbacks and set to vertical mode; binds only change its data.
         */
        public class PictureHolder extends RecyclerView.ViewHolder {
            public MyComicImageView pictureView;

            public PictureHolder(final View view) {
                super(view);
                pictureView = (MyComicImageView) view;
                pictureView.setBaseReadingListener(RollPaperReadingActivity.this);
                pictureView.setVertical(true);
                pictureView.setDanmuClickListener(RollPaperReadingActivity.this);
            }
        }

        public class GDTADHolder extends RecyclerView.ViewHolder {
            public RelativeLayout container;
            /**
             * Created once per holder and reused by every bind; its chapterId is overwritten on
             * each ad bind while isNewComicEntry holds.
             */
            public GDTComicChapterListener listener;

            public GDTADHolder(RelativeLayout container) {
                super(container);
                this.container = container;
                listener = new GDTComicChapterListener(container);
            }

            public class GDTComicChapterListener implements GDTComicChapterManager.IGDTComicLast {
                public String chapterId = "";
                public RelativeLayout container;

                public GDTComicChapterListener(RelativeLayout container) {
                    this.container = container;
                }

                public void setChapterId(DetailId detailId) {
                    chapterId = detailId.getChapterId();
                }

                /**
                 * A click is sent through reportOnClick with module "expose" and status 1, the
                 * same fields as onADExposure but a different report call; failures are only
                 * printed.
                 */
                @Override
                public void onADClicked() {
                    try {
                        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                        ReportBean reportBean = new ReportBean();
                        reportBean.withReporter(RollPaperReadingActivity.this);
                        reportBean.withScene("chapterTopic");
                        reportBean.withModule("expose");
                        reportBean.withStatus(1);
                        reportBean.withItemId(chapterId);
                        reportUtil.reportOnClick(reportBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * Closing clears isNewComicEntry for the whole activity, so later ad rows bind
                 * without requesting an ad; the close is then reported.
                 */
                @Override
                public void onADClosed() {
                    isNewComicEntry = false;

                    try {
                        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                        ReportBean reportBean = new ReportBean();
                        reportBean.withReporter(RollPaperReadingActivity.this);
                        reportBean.withScene("chapterTopic");
                        reportBean.withModule("close");
                        reportBean.withItemId(chapterId);
                        reportUtil.reportOnPageClick(reportBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onADExposure() {
                    try {
                        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                        ReportBean reportBean = new ReportBean();
                        reportBean.withReporter(RollPaperReadingActivity.this);
                        reportBean.withScene("chapterTopic");
                        reportBean.withModule("expose");
                        reportBean.withStatus(1);
                        reportBean.withItemId(chapterId);
                        reportUtil.reportOnView(reportBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * A view can have only one parent, so the ad view is detached from any earlier
                 * container before being added here.
                 */
                @Override
                public void onAdReady(NativeExpressADView adView) {
                    if (adView == null) {
                        return;
                    }
                    // 重复使用问题
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    container.addView(adView);
                }
            }
        }

        public class TopicHolder extends RecyclerView.ViewHolder {
            public ChapterTopicView topicView;

            public TopicHolder(View view) {
                super(view);
                topicView = (ChapterTopicView) view;
            }
        }
    }

    // 按视图类型限制回收池缓存数量
    public static class ReadingRecyclerViewPool extends RecyclerView.RecycledViewPool {
        /**
         * Caps idle holders by view type: 6 page views, 2 topic views, 2 type-3 holders and 3 ad
         * containers; type 0 keeps the pool's default cap. The two overrides only delegate to the
         * base pool.
         */
        public ReadingRecyclerViewPool() {
            super();
            setMaxRecycledViews(1, 6);
            setMaxRecycledViews(2, 2);
            setMaxRecycledViews(3, 2);
            setMaxRecycledViews(4, 3);
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder getRecycledView(int viewType) {
            return super.getRecycledView(viewType);
        }

        @Override
        public void putRecycledView(RecyclerView.ViewHolder scrap) {
            super.putRecycledView(scrap);
        }
    }

    /**
     * Builds the list on the first call only, but loads comic data on every call.
     * pendingImageIndex starts at currentPictureIndex, so the first refresh scrolls there. Item
     * animations are turned off, so inserts and full refreshes redraw without animating.
     */
    @Override
    public void onComicReady() {
        pendingImageIndex = currentPictureIndex;
        updatePageState();
        if (comicRecycler == null) {
            comicRecycler = (RollPagerComicRecyclerView) findViewById(R.id.comic_recycler);
            comicRecycler.setItemAnimator(null);
            comicRecycler.setOnComicScrollListener(rollScrollListener);
            comicRecycler.setSingleClickListener(singleClickListener);
            comicRecycler.setOnMenuListener(this);
            comicRecycler.setRecycledViewPool(recycledViewPool);
            layoutManager = new BaseReadingActivity.BaseLinearLayoutManager(comicRecycler, this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            shareBarView = findViewById(R.id.toast_main);
            shareButton = findViewById(R.id.cut_share);
            // A second scroll listener, separate from rollScrollListener. The first state change
            // of any kind starts the read timer for the current chapter, and each return to idle
            // reports visible topics.
            comicRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // 首次滚动时上报一次
                    if (!isReadTimeTracking) {
                        isReadTimeTracking = true;
                        startReadTimer(currentChapterId);
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportVisibleTopics();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // The adapter is set before the layout manager, and the Glide preloader listener is
            // added last.
            comicAdapter = new ComicAdapter();
            comicRecycler.setAdapter(comicAdapter);
            comicRecycler.setLayoutManager(layoutManager);
            comicRecycler.addOnScrollListener(createRecyclerPreloader());
        }
        loadComicData();
    }

    /**
     * Calls the base preloadList with pendingImageIndex and getPreloadAhead(), from the first
     * refreshScreenFlags pass.
     */
    private void scrollToPage() {
        preloadList(false, pendingImageIndex, getPreloadAhead());
    }

    /**
     * Moves one row down. The index is capped at the list size, and currentPicture becomes the
     * detected page. When a chapter is crossed, that chapter is marked visited and
     * onPictureChanged fires. After a full refresh, the previous chapter, which sits below, is
     * requested with mode 2.
     */
    public final void moveToNextPicture(Picture pictureValue, boolean isRollCrossChapter) {
        currentPictureIndex++;

        if (currentPictureIndex > ReadingImageInfo.instance.getPictures().size()) {
            currentPictureIndex = ReadingImageInfo.instance.getPictures().size();
        }

        currentPicture = pictureValue;
        if (isRollCrossChapter) {
            // 正常情况滚动是不处理的，但是当“章节越界(isRollCrossChapter=true)”的时候才进入
            if (!visitedChapterIds.contains(pictureValue.getDetailId().getChapterId())) {
                visitedChapterIds.add(currentPicture.getDetailId().getChapterId());
            }
            onPictureChanged();
        }
        updateChapterProgress();
        refreshScreenFlags(3, 0, 0);
        loadPrevChapter(2);
    }

    /**
     * Mirrors moveToNextPicture for moving up: the index floors at 0, and the next chapter, which
     * sits above, is requested with mode 2.
     */
    public final void moveToPrevPicture(Picture pictureValue, boolean isRollCrossChapter) {
        currentPictureIndex--;
        if (currentPictureIndex < 0) {
            currentPictureIndex = 0;
        }
        currentPicture = pictureValue;
        if (isRollCrossChapter) {
            // 正常情况滚动是不处理的，但是当“章节越界(isRollCrossChapter=true)”的时候才进入
            if (!visitedChapterIds.contains(pictureValue.getDetailId().getChapterId())) {
                visitedChapterIds.add(currentPicture.getDetailId().getChapterId());
            }
            onPictureChanged();
        }
        updateChapterProgress();
        refreshScreenFlags(3, 0, 0);
        loadNextChapter(2);
    }

    /**
     * Walks the attached children. For each topic view, exposure is sent only when
     * checkIsNeedReport accepts its ID, which is then recorded, while the view's own per-topic
     * report runs every time. The loop runs up to and including the child count; getChildAt
     * returns null past the last child, and the null check skips it.
     */
    public final void reportVisibleTopics() {
        if (layoutManager == null) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        if (visibleItemCount <= 0) {
            return;
        }

        for (int i = 0; i <= visibleItemCount; i++) {
            View view = layoutManager.getChildAt(i);
            if (view != null && view instanceof ChapterTopicView) {
                ChapterTopicView topicView = (ChapterTopicView) view;
                String topicId = topicView.getReportId();
                if (checkIsNeedReport(topicId)) {
                    topicView.reportTopicExposure();
                    addAlreadyReportId(topicId);
                }
                topicView.reportVisibleTopics();
            }
        }
    }

    /**
     * Image rows use screen width divided by width/height: a 1080 px screen and an 800×1600
     * picture give a ratio of 0.5 and a height of 2160. Other rows wrap their content when topics
     * are appended, or are 1 px tall otherwise. A null picture gives 0.
     */
    public final int computePictureHeight(Picture picture) {
        if (picture == null) {
            return 0;
        }
        if (picture.isImageInfo()) {
            return (int) (DeviceManager.getInstance().getScreenWidth() / ((float) picture.width / picture.height));
        } else {
            if (shouldAppendTopic) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                return 1;
            }
        }
    }

    /**
     * The chosen row becomes both the current picture and the restore target, with offset 0, and a
     * full refresh scrolls there. Example: if the chapter's pictures fill rows 20 to 39, pos 3
     * gives row 23. A pos out of range, or a picture missing from the shared list, throws and is
     * only printed.
     */
    @Override
    public void onScrollHook(int pos) {
        if (currentPicture == null) {
            return;
        }

        try {
            ReadingImageInfo imageInfo = ReadingImageInfo.instance;
            // pos indexes currentChapterPictures, the current chapter only, and is mapped here to a row
            // of the shared list.
            pendingImageIndex = imageInfo.getPictures().indexOf(currentChapterPictures.get(pos));
            currentPictureIndex = pendingImageIndex;
            currentPicture = imageInfo.getPictures().get(currentPictureIndex);
            seekIndex = 0;
            updateChapterProgress();
            refreshScreenFlags(3, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishChapterRead(int index) {
        super.finishChapterRead(index);
        currentPictureIndex = index;
        pendingImageIndex = index;
        currentPicture = ReadingImageInfo.instance.getPictures().get(currentPictureIndex);
        seekIndex = 0;
        refreshScreenFlags(3, 0, 0);
    }

    /**
     * Dragging pauses danmu and re-enters full screen unless the menu is open. Idle resumes danmu
     * and schedules danmu and circles on each attached image row. Then, unless the pay layout is
     * showing, it loads the previous chapter when at the bottom or the next one when at the top,
     * both with mode 2. Bottom is tested first, so a roll that is at both ends loads only the
     * previous chapter.
     */
    public final void onScrollStateChangedTo(int newState) {
        LogUtil.infoWithTag("RollPaperReadingActivity", "onScrollStateChanged: " + newState);
        if (layoutManager == null || comicAdapter == null) {
            return;
        }

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            pauseDanmu();

            if (!isMenuShowing()) {
                FullScreenUtil.Companion.enterFullScreen(this);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            resumeDanmuIfEnabled();

            int count = comicRecycler.getChildCount();
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder holder = comicRecycler.getChildViewHolder(comicRecycler.getChildAt(i));
                if (holder instanceof ComicAdapter.PictureHolder) {
                    ComicAdapter.PictureHolder pictureHolder = (ComicAdapter.PictureHolder) holder;
                    if (isHolderImageReady(pictureHolder)) {
                        pictureHolder.pictureView.scheduleDanmu();
                        pictureHolder.pictureView.showCircles();
                    }
                }
            }

            if (!isPayLayoutShowing) {
                if (comicRecycler.isAtBottom() && !isFirstChapter()
                        && ReadingImageInfo.instance.getPictures().size() > 0) {
                    loadPrevChapter(2);
                } else if (comicRecycler.isAtTop() && !isLastChapter() && ReadingImageInfo.instance.getPictures().size() > 0) {
                    loadNextChapter(2);
                }
            }
        }
    }

    /**
     * runOnUiThread runs the notify at once on the main thread, or posts it there from any other
     * thread. RecyclerView throws IllegalStateException if notified while computing layout. That
     * case, and a missing adapter or list view, is reported to CrashReportManager and the notify
     * is skipped.
     */
    @Override
    public void onPicturesUpdated() {
        super.onPicturesUpdated();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (comicAdapter == null) {
                    String msg = "RollPaperReadingActivity" + describeState();
                    CrashReportManager.INSTANCE.reportException(new NotNotifyDataSetChanged(msg), "");
                } else {
                    if (comicRecycler == null || comicRecycler.isComputingLayout()) {

                        if (comicRecycler == null) {
                            String message = "mRecyclerComic = null,page=RollPaperReadingActivity";
                            CrashReportManager.INSTANCE.reportException(new Exception("RecycleView_isComputingLayout"), message);
                        } else {
                            String message = "mRecyclerComic.isComputingLayout() = true,page=RollPaperReadingActivity";
                            CrashReportManager.INSTANCE.reportException(new Exception("RecycleView_isComputingLayout"), message);
                        }
                    } else {
                        comicAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Runs the base onPicturesUpdated and the same guarded full notify, so every row is refreshed
     * rather than only the one at position.
     */
    @Override
    public void onPictureTopicChanged(final int position) {
        super.onPicturesUpdated();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (comicAdapter == null) {
                    String msg = "RollPaperReadingActivity index " + describeState();
                    CrashReportManager.INSTANCE.reportException(new NotNotifyDataSetChanged(msg), "");
                } else {
                    if (comicRecycler == null || comicRecycler.isComputingLayout()) {
                        if (comicRecycler == null) {
                            String message = "mRecyclerComic = null,page=RollPaperReadingActivity";
                            CrashReportManager.INSTANCE.reportException(new Exception("RecycleView_isComputingLayout"), message);
                        } else {
                            String message = "mRecyclerComic.isComputingLayout() = true,page=RollPaperReadingActivity";
                            CrashReportManager.INSTANCE.reportException(new Exception("RecycleView_isComputingLayout"), message);
                        }
                    } else {
                        comicAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Builds the text attached to crash reports, using empty text for any part that is null.
     */
    public final String describeState() {
        StringBuilder sb = new StringBuilder();
        sb.append(" ").append((comicRecycler != null) ? comicRecycler.toString() : "");
        sb.append(", adapter:").append((comicAdapter == null) ? "" : comicAdapter);
        sb.append(", layout:").append((layoutManager == null) ? "" : layoutManager);
        sb.append(", context:").append((comicRecycler != null) ? comicRecycler.getContext() : "");
        return sb.toString();
    }

    /**
     * A row is ready once its view holds picture data flagged as an image; rows bound to anything
     * else, or not yet bound, are not ready.
     */
    public final boolean isHolderImageReady(ComicAdapter.PictureHolder holder) {
        Picture picture = holder.pictureView.getImageInfo();
        return picture != null && picture.isImageInfo();
    }

    /**
     * Passed to CrashReportManager by onPicturesUpdated and onPictureTopicChanged when no adapter
     * exists; its message comes from describeState.
     */
    public static class NotNotifyDataSetChanged extends Exception {
        public NotNotifyDataSetChanged(String detailMessage) {
            super(detailMessage);
        }
    }
}
