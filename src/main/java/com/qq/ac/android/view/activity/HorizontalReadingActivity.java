/*
 * Shows a comic's pictures as one continuous vertical list in a RecyclerView, loads adjacent
 * chapters as the reader reaches either end, and keeps danmu and the night cover in step with
 * scrolling. onComicReady wires the list and its listeners and then calls loadComicData. After
 * that, each load result goes through refreshScreenFlags, which creates the adapter on first use,
 * notifies the inserted range and scrolls back to the saved position. The adapter, the scroll
 * listener and the chapter hooks all read the single shared list
 * ReadingImageInfo.instance.getPictures(). They also share the index fields currentPictureIndex,
 * pendingImageIndex and seekIndex, so any change to the list must be matched by a matching change
 * to these indexes.
 */
package com.qq.ac.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.ChapterLastTopicInfo;
import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.ChapterTopicView;
import com.qq.ac.android.view.MyComicImageView;
import com.qq.ac.android.view.RollPagerComicRecyclerView;

import java.util.List;

public class HorizontalReadingActivity extends BaseReadingActivity {

    /**
     * Stays null until the first successful refreshScreenFlags, so every method that checks it for
     * null does nothing before the first pictures are shown.
     */
    public ComicAdapter adapter;
    public RollPagerComicRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    /**
     * Set by findCenterPicture and by the first bind whose image URL matches currentPicture;
     * onDanmuAdded writes new danmu into this view.
     */
    public MyComicImageView currentImageView;
    /**
     * Full-screen overlay from the layout; it is shown in night theme and toggled by
     * updateCoverVisibility.
     */
    public View coverView;

    /**
     * Receives a theme name from bus event 45; only the exact night theme name shows the overlay,
     * and any other name hides it with GONE, which also removes it from layout.
     */
    private void updateCoverVisibility(String themeName){
        if(themeName.equals(ThemeManager.INSTANCE.getNightThemeName())) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns recycler scroll callbacks into reading state: at the list edges it starts chapter
     * loads, and while scrolling it moves the current picture one step at a time.
     */
    public RollPagerComicRecyclerView.OnRollScrollListener scrollListener = new RollPagerComicRecyclerView.OnRollScrollListener() {
        // Limits the edge toast to once per arrival at the top; onScrolled sets it back to true
        // after any scroll that stays within one chapter.
        public boolean firstToashShown = true;

        // The two unloaded variants pass false, so the step skips marking the chapter visited and
        // skips onPictureChanged; the loaded variants pass true and are used only when the centred
        // picture belongs to another chapter.
        private void scrollBackTo(Picture position) {
            retreatPicture(position, false);
        }

        private void scrollForwardTo(Picture position) {
            advancePicture(position, false);
        }

        private void scrollBackToLoaded(Picture position) {
            retreatPicture(position, true);
        }

        private void scrollForwardToLoaded(Picture position) {
            advancePicture(position, true);
        }

        @Override
        public void onReachTop() {
            // Acts only while item 0 is visible and the list is non-empty; it then either shows
            // the toast once or requests loadNextChapter with argument 1.
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                int pictureSize = ReadingImageInfo.instance.getPictures().size();
                if (pictureSize > 0) {
                    if (isLastChapter()) {
                        if (firstToashShown) {
                            firstToashShown = false;
                            String msg = "已经是第一话了";
                            ToastHelper.showAlertToast(HorizontalReadingActivity.this, msg);
                        }
                    } else {
                        loadNextChapter(1);
                    }
                }
            }
        }

        @Override
        public void onReachBottom() {
            if (adapter == null) return;
            // Unlike isRollAtEnd in onScrolled, this needs the last item to be completely visible,
            // not just partly visible.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                if (!isFirstChapter()) {
                    int imageSize = ReadingImageInfo.instance.getPictures().size();
                    if (imageSize > 0) {
                        loadPrevChapter(1);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            HorizontalReadingActivity.this.onScrollStateChanged(newState);
        }

        @Override
        public void onScrolled(RecyclerView view) {
            if (adapter == null) {
                return;
            }
            // Records whether the first item is visible; findCenterPicture is skipped at either
            // edge.
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition == 0) {
                // 到达顶部
                isRollAtStart = true;
            } else {
                // 未到达顶部
                isRollAtStart = false;
            }
            // For example, with 10 items and last visible position 9, the condition 9 >= 9 marks
            // the list as at its end.
            if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                // 到达底部
                isRollAtEnd = true;
            } else {
                // 未到达底部
                isRollAtEnd = false;
            }
            Picture firstVisible;
            // At either edge firstVisible equals currentPicture, so none of the branches below
            // take a step.
            if (isRollAtStart || isRollAtEnd) {
                firstVisible = currentPicture;
            } else {
                firstVisible = findCenterPicture(recyclerView, layoutManager.getChildCount());
            }
            if (firstVisible != null && currentPicture != null) {
                String chapterId = firstVisible.getDetailId().getChapterId();
                final Picture position = firstVisible;
                // Within one chapter the step direction comes from the local index. Each step
                // moves currentPictureIndex by exactly one, while currentPicture takes the centred
                // picture itself.
                if (chapterId.equals(currentPicture.getDetailId().getChapterId())) {
                    // 本话内滑动
                    if (firstVisible.getLocalIndex() < currentPicture.getLocalIndex()) {
                        // Posting runs the state change after this scroll callback returns, not
                        // inside it.
                        recyclerView.post(() -> scrollBackTo(position));
                    } else if (firstVisible.getLocalIndex() > currentPicture.getLocalIndex()) {
                        recyclerView.post(() -> scrollForwardTo(position));
                    }
                    // Chapter order is compared by position in chapterList; List.indexOf gives -1
                    // for a chapter that chapterMap does not hold, so that chapter counts as
                    // coming before every listed one.
                    firstToashShown = true;
                } else if (chapterList.indexOf(chapterMap.get(firstVisible.getDetailId().getChapterId()))
                        > chapterList.indexOf(chapterMap.get(currentPicture.getDetailId().getChapterId()))) {
                    // 下一话
                    recyclerView.post(() -> scrollBackToLoaded(position));
                } else if (chapterList.indexOf(chapterMap.get(firstVisible.getDetailId().getChapterId()))
                        < chapterList.indexOf(chapterMap.get(currentPicture.getDetailId().getChapterId()))) {
                    // 上一话
                    recyclerView.post(() -> scrollForwardToLoaded(position));
                }
            }
            // Saves the first visible position and its pixel top so refreshScreenFlags can restore
            // them with scrollToPositionWithOffset. For example, item 12 with top -300 is restored
            // to position 12 at offset -300.
            pendingImageIndex = layoutManager.findFirstVisibleItemPosition();
            // With no attached child the offset falls back to 0, and it also falls back to 0 when
            // the saved position has no laid-out view.
            if (recyclerView == null || recyclerView.getChildAt(0) == null) {
                seekIndex = 0;
            } else {
                View v = layoutManager.findViewByPosition(pendingImageIndex);
                seekIndex = v != null ? v.getTop() : 0;
            }
            hideDanmuShow();
        }
    };

    /**
     * In all three tap zones, a tap first closes the menu whenever it is showing or disabled; only
     * a tap with the menu hidden and enabled pages or opens it.
     */
    public RollPagerComicRecyclerView.OnSingleClickListener singleClickListener =
            new RollPagerComicRecyclerView.OnSingleClickListener() {
                @Override
                public void onNextPageClick() {
                    if (isMenuShowing() || !isMenuEnabled()) {
                        hideMenu(getWindow());
                    } else {
                        onVolumeUp();
                    }
                }

                @Override
                public void onMenuClick() {
                    if (isMenuShowing() || !isMenuEnabled()) {
                        hideMenu(getWindow());
                    } else {
                        Window window = getWindow();
                        // The window leaves forced full screen before the menu appears; a later
                        // drag calls enterFullScreen again in onScrollStateChanged.
                        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        showMenu(false);
                    }
                }

                @Override
                public void onPrevPageClick() {
                    if (isMenuShowing() || !isMenuEnabled()) {
                        hideMenu(getWindow());
                    } else {
                        onVolumeDown();
                    }
                }
            };

    /**
     * Preloads images around pendingImageIndex; refreshScreenFlags posts it only once, so it runs
     * after the first layout.
     */
    private void restoreReadPosition() {
        preloadList(false, pendingImageIndex, getPreloadAhead());
    }

    @Override
    public void showLoading() {
        super.showLoading();

    }

    /**
     * Stops any running fling once a chapter is loaded; the volume handlers also call it so a
     * fling in progress does not fight their smoothScrollBy.
     */
    @Override
    public void onChapterLoadedHook() {
        super.onChapterLoadedHook();
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    @Override
    public void onVolumeUp() {
        if (adapter == null) {
            return;
        }
        onChapterLoadedHook();
        // Half the real screen height, for example 2400 px gives 1200 px. A positive dy moves
        // toward later items, and onVolumeDown uses the negative value.
        int screenHeight = ScreenUtils.getRealScreenHeight() / 2;
        recyclerView.smoothScrollBy(0, screenHeight, new DecelerateInterpolator());
    }

    @Override
    public void onVolumeDown() {
        if (adapter == null) {
            return;
        }
        onChapterLoadedHook();
        int screenHeight = ScreenUtils.getRealScreenHeight() / 2;
        recyclerView.smoothScrollBy(0, -screenHeight, new DecelerateInterpolator());
    }

    /**
     * Returns whatever adapter is at call time, which is null before refreshScreenFlags creates
     * it.
     */
    @Override
    public ListPreloader.PreloadModelProvider<Picture> createPreloadProvider() {
        return adapter;
    }

    /**
     * RecyclerView throws if the adapter is notified during layout, so in that case, or when the
     * list is missing, a report is filed and the data-set change is skipped.
     */
    @Override
    public void onPicturesUpdated() {
        super.onPicturesUpdated();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    if (recyclerView != null && !recyclerView.isComputingLayout()) {
                        adapter.notifyDataSetChanged();
                    } else if (recyclerView == null) {
                        CrashReportManager.instance.reportException(new Exception("RecycleView_isComputingLayout"), "mRecyclerComic = null,page=HorizontalReadingActivity");
                    } else {
                        CrashReportManager.instance.reportException(new Exception("RecycleView_isComputingLayout"), "mRecyclerComic.isComputingLayout() = true,page=HorizontalReadingActivity");
                    }
                }
            }
        });
    }

    /**
     * Calls the base onPicturesUpdated and then does the same guarded full refresh; each report
     * also carries the current stack trace.
     */
    @Override
    public void onPictureTopicChanged(int position) {
        super.onPicturesUpdated();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    if (recyclerView != null && !recyclerView.isComputingLayout()) {
                        adapter.notifyDataSetChanged();
                    } else if (recyclerView == null) {
                        CrashReportManager.instance.reportException(new Exception("RecycleView_isComputingLayout"), "mRecyclerComic = null,page=HorizontalReadingActivity,stack=" + Log.getStackTraceString(new Throwable()));
                    } else {
                        CrashReportManager.instance.reportException(new Exception("RecycleView_isComputingLayout"), "mRecyclerComic.isComputingLayout() = true,page=HorizontalReadingActivity,stack=" + Log.getStackTraceString(new Throwable()));
                    }
                }
            }
        });
    }

    /**
     * Walks only the attached children and calls showCircles on those bound to real image
     * pictures; refreshScreenFlags calls it at its end.
     */
    public void pauseVisibleDanmu() {
        if (adapter != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (viewHolder instanceof ComicAdapter.PictureHolder) {
                    MyComicImageView imageView = ((ComicAdapter.PictureHolder) viewHolder).imageView;
                    if (imageView.getImageInfo() != null && imageView.getImageInfo().isImageInfo()) {
                        imageView.showCircles();
                    }
                }
            }
        }
    }

    /**
     * Reschedules danmu on each attached image view after a danmu is sent; it reads recyclerView
     * directly with no null check.
     */
    @Override
    public void onDanmuSent() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder instanceof ComicAdapter.PictureHolder) {
                MyComicImageView imageView = ((ComicAdapter.PictureHolder) viewHolder).imageView;
                if (imageView.getImageInfo() != null && imageView.getImageInfo().isImageInfo()) {
                    imageView.scheduleDanmu();
                }
            }
        }
    }

    /**
     * Returns the picture of the first child whose top is at or above the list's vertical midline
     * and whose bottom is at or below it. For example, with height 2000 the midline is 1000, so a
     * child spanning 800 to 1400 matches. An image view with no picture does not end the search.
     * Any exception is printed and gives null.
     */
    public final Picture findCenterPicture(RecyclerView comicList, int childCount) {
        if (comicList != null) {
            try {
                if (comicList.getChildAt(0) != null) {
                    for (int i = 0; i < childCount; i++) {
                        if (comicList.getChildAt(i) != null && comicList.getChildAt(i).getTop() <= recyclerView.getHeight() / 2 && comicList.getChildAt(i).getBottom() >= recyclerView.getHeight() / 2) {
                            if (comicList.getChildAt(i) instanceof MyComicImageView) {
                                MyComicImageView view = (MyComicImageView) comicList.getChildAt(i);
                                if (view.getImageInfo() != null) {
                                    // A match also records that view as the danmu target, so a
                                    // later onDanmuAdded goes to the picture in the middle of the
                                    // screen.
                                    currentImageView = (MyComicImageView) comicList.getChildAt(i);
                                    return ((MyComicImageView) comicList.getChildAt(i)).getImageInfo();
                                }
                            } else if (comicList.getChildAt(i) instanceof ChapterTopicView) {
                                return ((ChapterTopicView) comicList.getChildAt(i)).picture;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * True only when the holder's image view is bound to a picture that is real image content, not
     * a topic or an ad.
     */
    public final boolean isPictureHolderReady(ComicAdapter.PictureHolder holder) {
        MyComicImageView imageView = holder.imageView;
        Picture picture = imageView.getImageInfo();
        return picture != null && picture.isImageInfo();
    }

    /**
     * Does nothing without a layout manager or when danmu is turned off in preferences.
     * findViewHolderForLayoutPosition gives null for positions not laid out, and those are
     * skipped.
     */
    public final void clearDanmuOnDestroy() {
        if (layoutManager == null || !SharedPreferencesUtil.isShowDanmu()) {
            return;
        }
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPos; i <= lastPos; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder != null && viewHolder instanceof ComicAdapter.PictureHolder) {
                MyComicImageView imageView = ((ComicAdapter.PictureHolder) viewHolder).imageView;
                imageView.resumeDanmu();
                LogUtil.debugWithTag("HorizontalReadingActivity", "clearDanmuViewFromDestroy position = " + imageView.getPosition());
            }
        }
    }

    /**
     * The menu is enabled only while the list exists and is VISIBLE; the tap handlers treat a
     * disabled menu as a request to hide it.
     */
    @Override
    public boolean isMenuEnabled() {
        return recyclerView != null && recyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * The first state change after isReadTimeTracking is cleared ends the read timer once and sets
     * the flag. A drag then pauses danmu and enters full screen; idle restarts danmu on the
     * visible images and checks the list edges.
     */
    public final void onScrollStateChanged(int newState) {
        if (layoutManager == null || adapter == null) {
            return;
        }
        if (!isReadTimeTracking) {
            isReadTimeTracking = true;
            endReadTimer(currentChapterId);
        }

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            pauseDanmu();
            if (!this.isMenuShowing()) {
                // Full screen is skipped while the menu is open so the open menu is not covered.
                FullScreenUtil.Companion.enterFullScreen(this);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            resumeDanmuIfEnabled();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (viewHolder instanceof ComicAdapter.PictureHolder) {
                    MyComicImageView imageView = ((ComicAdapter.PictureHolder) viewHolder).imageView;
                    if (imageView.getImageInfo() != null && imageView.getImageInfo().isImageInfo()) {
                        imageView.scheduleDanmu();
                        imageView.showCircles();
                    }
                }
            }
            // No chapter load starts while the pay layout is showing. The bottom edge is checked
            // before the top edge, and the argument 2 marks these loads as coming from the idle
            // state, as against 1 from onReachTop and onReachBottom.
            if (!isPayLayoutShowing) {
                if (recyclerView.isAtBottom() && !isFirstChapter() && ReadingImageInfo.instance.getPictures().size() > 0) {
                    loadPrevChapter(2);
                } else if (recyclerView.isAtTop() && !isLastChapter() && ReadingImageInfo.instance.getPictures().size() > 0) {
                    loadNextChapter(2);
                }
            }
        }
    }

    /**
     * Image height is the screen width divided by width over height. For example, width 1080 with
     * an 800x1600 picture gives ratio 0.5 and height 2160; a picture height of 0 makes the ratio
     * Infinity and the result 0. A null picture gives 0.
     */
    public final int calculateItemHeight(Picture picture) {
        if (picture == null) {
            return 0;
        }
        int itemHeight = -1;
        if (picture.isImageInfo()) {
            itemHeight = (int)(DeviceManager.getInstance().getScreenWidth()
                    / ((float)picture.width / (float)picture.height));
        } else if (shouldAppendTopic) {
            itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            itemHeight = 1;
        }
        return itemHeight;
    }

    /**
     * Only adds the danmu when the current target view is bound to a picture; otherwise the danmu
     * is dropped here.
     */
    @Override
    public void onDanmuAdded(DanmuInfo danmu) {
        MyComicImageView currentImage = currentImageView;
        if (currentImage != null && currentImage.getImageInfo() != null) {
            currentImage.addDanmu(danmu);
        }
    }

    /**
     * Pictures from this load sit at the end of the shared list, so the range starts at the total
     * minus the new count. For example, 40 total after 15 new gives start 25 and count 15.
     */
    @Override
    public void onPrevPicturesLoaded(List<Picture> newPictures) {
        refreshScreenFlags(2,
                ReadingImageInfo.instance.getPictures().size() - newPictures.size(),
                newPictures.size());
    }

    @Override
    public void refreshScreenFlags(int loadChapterFrom, int positionStart, int count) {
        super.refreshScreenFlags(loadChapterFrom, positionStart, count);
        try {
            // 更新当前章节信息
            currentPicture = ReadingImageInfo.instance.getPictures().get(BaseReadingActivity.currentPictureIndex);
            currentChapter = chapterMap.get(currentPicture.getDetailId().getChapterId());
            // An unknown chapter returns before the adapter exists, so the list stays empty until
            // a later call finds the chapter.
            if (currentChapter == null || chapterList == null) {
                return;
            }
            currentChapterId = currentChapter.getId();
            currentChapterIndex = chapterList.indexOf(currentChapter);

            // 更新当前章节缓存图片列表
            currentChapterPictures.clear();
            List<Picture> currentChapterList = chapterPictureMap.get(currentPicture.getDetailId().getChapterId());
            if (currentChapterList != null) {
                currentChapterPictures.addAll(currentChapterList);
            }

            // Created once, on the first call that gets this far; it needs recyclerView and
            // layoutManager, which onComicReady sets.
            if (adapter == null) {
                adapter = new ComicAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addOnScrollListener(createRecyclerPreloader());
            }

            // 更新列表
            if (loadChapterFrom == 2) {
                adapter.notifyItemRangeInserted(positionStart, count);
            } else if (loadChapterFrom == 1) {
                adapter.notifyItemRangeInserted(positionStart, count);
            } else if (loadChapterFrom == 3) {
                onPicturesUpdated();
            }

            //恢复位置
            if (pendingImageIndex < 0
                    || pendingImageIndex > ReadingImageInfo.instance.getPictures().size()) {
                pendingImageIndex = BaseReadingActivity.currentPictureIndex;
            }
            layoutManager.scrollToPositionWithOffset(pendingImageIndex, seekIndex);

            // isLaunchReported limits this to the first refresh; posting lets the preload use the
            // position after layout.
            if (!isLaunchReported) {
                recyclerView.post(() -> restoreReadPosition());
                isLaunchReported = true;
            }

            updateChapterProgress();

            // isReserved is set by onNextPicturesLoaded and is cleared from a worker thread after
            // a 100 ms sleep.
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

            pauseVisibleDanmu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These pictures are inserted at position 0, so the saved index moves down by their count to
     * keep the same item in view. For example, index 5 plus 20 new pictures gives 25.
     */
    @Override
    public void onNextPicturesLoaded(List<Picture> newPictures) {
        isReserved = true;
        pendingImageIndex += newPictures.size();
        refreshScreenFlags(1, 0, newPictures.size());
    }

    /**
     * Moves toward the chapter at the index before the current one. If the chapter is neither
     * mapped nor cached, the base switchChapter loads it. A cached list is appended to the end if
     * it is not mapped yet, then the current picture becomes that chapter's first picture at
     * offset 0. If the chapter is mapped but not cached, nothing happens.
     */
    @Override
    public void onLoadCompleteHook() {
        try {
            if (!isFirstChapter()) {
                String targetChapterId = chapterList.get(BaseReadingActivity.currentChapterIndex - 1).getId();
                List<Picture> targetPictures = ComicChapterManager.getInstance().getPictures(comic.getId(), targetChapterId);
                if (!chapterPictureMap.containsKey(targetChapterId) && targetPictures == null) {
                    switchChapter(BaseReadingActivity.currentChapterIndex - 1, 0);
                } else if (targetPictures != null) {
                    if (!chapterPictureMap.containsKey(targetChapterId)) {
                        chapterPictureMap.put(targetChapterId, targetPictures);
                        appendPictures(targetPictures);
                    }
                    currentChapterId = targetChapterId;
                    currentChapter = chapterMap.get(currentChapterId);
                    currentChapterIndex--;
                    currentPictureIndex = ReadingImageInfo.instance.getPictures().indexOf(targetPictures.get(0));
                    pendingImageIndex = currentPictureIndex;
                    seekIndex = 0;
                    refreshScreenFlags(3, 0, 0);
                }
            } else {
                // Reached when isFirstChapter is true, so there is no earlier index to move to.
                ToastHelper.showAlertRes(this, R.string.comic_last_chapter_tips);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps to a given global index: the current and saved indexes both take it, the offset resets
     * to 0, and the full refresh then scrolls there.
     */
    @Override
    public void finishChapterRead(int nextImageIndex) {
        super.finishChapterRead(nextImageIndex);
        currentPictureIndex = nextImageIndex;
        pendingImageIndex = nextImageIndex;
        currentPicture = ReadingImageInfo.instance.getPictures().get(currentPictureIndex);
        seekIndex = 0;
        refreshScreenFlags(3, 0, 0);
    }

    /**
     * Steps one picture forward, capped at the list size, so the index may end equal to the size.
     * With pullRefresh, the chapter is added to visitedChapterIds once and onPictureChanged runs.
     * Every call ends by requesting loadPrevChapter with argument 2.
     */
    public final void advancePicture(Picture picture, boolean pullRefresh) {
        currentPictureIndex++;
        if (currentPictureIndex > ReadingImageInfo.instance.getPictures().size()) {
            currentPictureIndex = ReadingImageInfo.instance.getPictures().size();
        }
        currentPicture = picture;
        if (pullRefresh) {
            if (!visitedChapterIds.contains(currentPicture.getDetailId().getChapterId())) {
                visitedChapterIds.add(currentPicture.getDetailId().getChapterId());
            }
            onPictureChanged();
        }
        updateChapterProgress();
        onRefreshClick();

        loadPrevChapter(2);
    }

    /**
     * Mirrors onLoadCompleteHook toward the chapter at the next index, inserting its cached
     * pictures at position 0. The indexes move only when currentPicture and chapterMap are set,
     * and a missing first picture maps to index 0.
     */
    @Override
    public void onCollectionHook() {
        try {
            if (!isLastChapter()) {
                String targetChapterId = chapterList.get(currentChapterIndex + 1).getId();
                List<Picture> targetPictures = ComicChapterManager.getInstance().getPictures(comic.getId(), targetChapterId);
                if (!chapterPictureMap.containsKey(targetChapterId) && targetPictures == null) {
                    switchChapter(currentChapterIndex + 1, 0);
                } else if (targetPictures != null) {
                    if (!chapterPictureMap.containsKey(targetChapterId)) {
                        chapterPictureMap.put(targetChapterId, targetPictures);
                        insertPicturesAt(0, targetPictures);
                    }

                    if(currentPicture != null && chapterMap != null) {
                        currentChapterId = targetChapterId;
                        currentChapter = chapterMap.get(currentChapterId);
                        currentChapterIndex++;
                        currentPictureIndex = ReadingImageInfo.instance.getPictures().indexOf(targetPictures.get(0));
                        if(currentPictureIndex < 0)
                            currentPictureIndex = 0;
                        pendingImageIndex = currentPictureIndex;
                        seekIndex = 0;
                    }
                    // Runs even when the indexes were not moved, so the list is refreshed in
                    // either case.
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
     * Steps one picture back, never below 0. With pullRefresh, the chapter is marked visited and
     * onPictureChanged runs. Every call ends by requesting loadNextChapter with argument 2.
     */
    public final void retreatPicture(Picture picture, boolean pullRefresh) {
        currentPictureIndex--;
        if (currentPictureIndex < 0) {
            currentPictureIndex = 0;
        }
        currentPicture = picture;
        if (pullRefresh) {
            if (!visitedChapterIds.contains(currentPicture.getDetailId().getChapterId())) {
                visitedChapterIds.add(currentPicture.getDetailId().getChapterId());
            }
            onPictureChanged();
        }
        updateChapterProgress();
        onRefreshClick();

        loadNextChapter(2);
    }

    /**
     * The position counts within the current chapter's pictures and is mapped to a global index
     * with indexOf. For example, if that chapter fills global slots 30 to 49, position 4 gives 34.
     * A position outside the chapter throws and the exception is printed.
     */
    @Override
    public void onScrollHook(int position) {
        if(currentPicture == null)
            return;
        try {
            currentPictureIndex = ReadingImageInfo.instance.getPictures().indexOf(currentChapterPictures.get(position));
            pendingImageIndex = currentPictureIndex;
            currentPicture = ReadingImageInfo.instance.getPictures().get(currentPictureIndex);
            seekIndex = 0;
            updateChapterProgress();
            refreshScreenFlags(3, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the event-45 subscription made in onNewCreate, then releases danmu on the visible
     * images.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unsubscribe2(this, 45);
        clearDanmuOnDestroy();
    }

    @Override
    public int getTimeEventType() {
        return 2;
    }

    @Override
    public String getReportPageId() {
        return "ComicReadingPage";
    }

    /**
     * Builds the content view before restoreFromIntent and the cover lookup. The cover is only
     * switched on here when night theme is already active; later theme changes arrive as names on
     * bus event 45.
     */
    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        super.onNewCreate(savedInstanceState);
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_reading, null);
        setContentView(rootLayout);
        ImmersionBar.with(this).init();
        restoreFromIntent(savedInstanceState);

        coverView = findViewById(R.id.cover);
        if(ThemeManager.INSTANCE.isNightTheme()) {
            coverView.setVisibility(View.VISIBLE);
        }
        RxBus.getInstance().subscribe(this, 45, (String s) -> updateCoverVisibility(s));
    }

    /**
     * Only updates the report context id when a comic is already loaded.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (comic != null) {
            setReportContextId(comic.comicId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Item count and view types come straight from the shared picture list, so every change to
     * that list must be followed by a notify call.
     */
    public class ComicAdapter extends BaseReadingActivity.BaseRecyclerViewAdapter {

        private ComicAdapter() {
            super();
        }

        /**
         * Each image view is set to non-vertical mode and reports reading and danmu clicks back to
         * this activity.
         */
        public class PictureHolder extends RecyclerView.ViewHolder {

            public MyComicImageView imageView;

            public PictureHolder(MyComicImageView imageView) {
                super(imageView);
                this.imageView = imageView;
                this.imageView.setVertical(false);
                this.imageView.setBaseReadingListener(HorizontalReadingActivity.this);
                this.imageView.setDanmuClickListener(HorizontalReadingActivity.this);
            }
        }

        /**
         * Holds a blank View for view type 4; binding does nothing for this type.
         */
        public class GDTADHolder extends RecyclerView.ViewHolder {

            public GDTADHolder(View itemView) {
                super(itemView);
            }
        }

        public class TopicHolder extends RecyclerView.ViewHolder {

            public ChapterTopicView topicView;

            public TopicHolder(ChapterTopicView topicView) {
                super(topicView);
                this.topicView = topicView;
            }
        }

        @Override
        public int getItemCount() {
            return ReadingImageInfo.instance.getPictures().size();
        }

        /**
         * The checks run in order ad, topic list, image, then the other ad type, and the first
         * match decides the type. Positions out of range, or pictures that match none of these,
         * give type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (position >= 0 && position < ReadingImageInfo.instance.getPictures().size()) {
                if (ReadingImageInfo.instance.getPictures().get(position).isAd()) {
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

        /**
         * Binding does nothing while the shared list is empty.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LogUtil.infoWithTag("HorizontalReadingActivity", "onBindViewHolder: " + position);
            if (ReadingImageInfo.instance.getPictures().size() == 0) return;
            switch (getItemViewType(position)) {
                case 1:
                    if (holder instanceof PictureHolder) {
                        MyComicImageView imageView = ((PictureHolder) holder).imageView;
                        Picture picture = ReadingImageInfo.instance.getPictures().get(position);
                        imageView.setPosition(position);
                        imageView.setLayoutParams(new RecyclerView.LayoutParams(ScreenUtils.getRealScreenWidth(), calculateItemHeight(picture)));
                        imageView.setReadingMonitor(timeMonitor);
                        imageView.bind(true, picture, picture.getDetailId().getChapterId(), comic.isShowDanmu());
                        // Only the first bound view whose image URL matches currentPicture becomes
                        // the danmu target, and only while no target is set yet.
                        if (currentImageView == null && picture.isImageInfo()
                                && picture.getImageUrl().equals(currentPicture.getImageUrl())) {
                            currentImageView = imageView;
                        }
                    }
                    break;
                // Ad pictures bind like images but without the reading monitor. If the holder is
                // not a PictureHolder, execution continues into case 0, which only breaks.
                case 3: {
                    if (holder instanceof PictureHolder) {
                        MyComicImageView imageView = ((PictureHolder) holder).imageView;
                        Picture picture = ReadingImageInfo.instance.getPictures().get(position);
                        imageView.setPosition(position);
                        imageView.setLayoutParams(new RecyclerView.LayoutParams(ScreenUtils.getRealScreenWidth(), calculateItemHeight(picture)));
                        imageView.bind(true, picture, picture.getDetailId().getChapterId(), comic.isShowDanmu());
                        if (currentImageView == null && picture.isImageInfo()
                                && picture.getImageUrl().equals(currentPicture.getImageUrl())) {
                            currentImageView = imageView;
                        }
                        break;
                    }
                }
                case 0:
                    break;
                case 2: {
                    if (holder instanceof TopicHolder) {
                        ChapterTopicView topicView = ((TopicHolder) holder).topicView;
                        Picture picture = ReadingImageInfo.instance.getPictures().get(position);
                        if (topicView != null && picture != null) {
                            topicView.setData(comic.comicId, picture, isChapterIdFirst(picture.getDetailId().getChapterId()));
                            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ScreenUtils.getRealScreenWidth(), calculateItemHeight(picture));
                            // When topics are appended and this item's last-topic info is unset,
                            // one load is posted; the isLoading flag keeps rebinds from posting it
                            // again. Without appending, the view is held at height 0.
                            if (shouldAppendTopic) {
                                if (topicView.picture.isTopicList() && picture.lastTopicInfo.isNotSet()) {
                                    // 装载末话贴纸
                                    ChapterLastTopicInfo info = picture.lastTopicInfo;
                                    if (!info.isLoading) {
                                        info.isLoading = true;
                                        recyclerView.post(() -> loadTopicPicture(picture));
                                    }
                                }
                            } else {
                                params.height = 0;
                            }
                            topicView.setLayoutParams(params);
                        }
                        if (picture != null) {
                            String topicId = picture.getDetailId().getId();
                            // Exposure is reported once per topic id, because the id is recorded
                            // right after reporting.
                            if (checkIsNeedReport(topicId) && topicView != null) {
                                topicView.reportTopicExposure();
                                topicView.reportVisibleTopics();
                                addAlreadyReportId(picture.getDetailId().getId());
                            }
                        }
                    }
                }
                default: break;
            }
        }

        private void loadTopicPicture(Picture picture) {
            loadLastTopicList(picture);
        }

        /**
         * Pauses danmu when a picture view is attached, and onViewDetachedFromWindow resumes it
         * when detached.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof PictureHolder) {
                MyComicImageView imageView = ((PictureHolder) holder).imageView;
                imageView.pauseDanmu();
                LogUtil.debugWithTag("HorizontalReadingActivity", "onViewAttachedToWindow position = " + imageView.getPosition());
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof PictureHolder) {
                MyComicImageView imageView = ((PictureHolder) holder).imageView;
                imageView.resumeDanmu();
                LogUtil.debugWithTag("HorizontalReadingActivity", "onViewDetachedFromWindow position = " + imageView.getPosition());
            }
        }

        /**
         * Types 0, 1 and 3 and any unknown type get a fresh comic image view, type 4 a blank View,
         * and type 2 a chapter topic view.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1: {
                    return new PictureHolder(new MyComicImageView(getActivity(), comic, danmuManager));
                }
                case 3: {
                    return new PictureHolder(new MyComicImageView(getActivity(), comic, danmuManager));
                }
                case 4: {
                    View view = new View(HorizontalReadingActivity.this);
                    return new GDTADHolder(view);
                }
                case 2: {
                    return new TopicHolder(new ChapterTopicView(getActivity(), comic.comicId, 1, null));
                }
                case 0:
                default: {
                    return new PictureHolder(new MyComicImageView(getActivity(), comic, danmuManager));
                }
            }
        }
    }


    @Override
    public void hideLoadingOverlay() {
        super.hideLoadingOverlay();
    }

    /**
     * Sets the saved index and everything refreshScreenFlags uses before calling loadComicData.
     * The item view cache keeps up to 4 off-screen views, and the layout manager is vertical.
     */
    @Override
    public void onComicReady() {
        pendingImageIndex = currentPictureIndex;
        updatePageState();
        recyclerView = (RollPagerComicRecyclerView) findViewById(R.id.comic_recycler);
        recyclerView.setOnComicScrollListener(scrollListener);
        recyclerView.setSingleClickListener(singleClickListener);
        recyclerView.setOnMenuListener(this);
        recyclerView.setItemViewCacheSize(4);
        layoutManager = new BaseLinearLayoutManager(recyclerView, this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        shareBarView = findViewById(R.id.toast_main);
        shareButton = findViewById(R.id.cut_share);
        loadComicData();
    }

}
