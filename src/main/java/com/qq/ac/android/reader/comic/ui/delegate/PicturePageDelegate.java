/*
 * Binds comic pictures to VerticalComicView pages that match their parent and handles taps on
 * them. Each view is created with the fragment's activity and the current comic, and gets the
 * reader listener's danmu click listener and manager. A full bind passes in the monitor, reading
 * listener, picture, chapter id, the comic's danmu setting and whether the chapter is the last. It
 * also hands each view this delegate, which receives taps through onRangeClick.
 * updateCurrentPicture then starts danmu checking only on the page matching the fragment's last
 * current item. Recycling releases danmu, attaching resumes it and detaching resets the view.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.reader.comic.adapter.PayloadType;
import com.qq.ac.android.reader.comic.data.ComicChapterData;
import com.qq.ac.android.reader.comic.data.ComicCurrentItem;
import com.qq.ac.android.reader.comic.data.ComicItem;
import com.qq.ac.android.reader.comic.ui.fragment.ComicReaderPageFragment;
import com.qq.ac.android.reader.comic.util.ComicReaderListener;
import com.qq.ac.android.reader.comic.util.ComicReaderUtil;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.ComicViewPager;
import com.qq.ac.android.view.VerticalComicView;
import com.qq.ac.android.view.interfacev.IBaseReadingListener;

import java.util.List;
import java.util.Objects;

public final class PicturePageDelegate extends ItemViewDelegate<Picture, PicturePageDelegate.PicturePageViewHolder>
        implements ComicViewPager.OnRangeClickListener {

    private static final String TAG = "PicturePageDelegate";

    public final ComicReaderPageFragment fragment;
    public final IBaseReadingListener baseReadingListener;
    public final ComicReaderViewModel viewModel;
    public final ComicReaderListener comicReaderListener;

    public PicturePageDelegate(ComicReaderPageFragment fragment,
                               IBaseReadingListener baseReadingListener,
                               ComicReaderViewModel mViewModel,
                               ComicReaderListener comicReaderListener) {
        this.fragment = fragment;
        this.baseReadingListener = baseReadingListener;
        this.viewModel = mViewModel;
        this.comicReaderListener = comicReaderListener;
    }

    public static final class PicturePageViewHolder extends RecyclerView.ViewHolder {

        public final VerticalComicView comicView;

        public PicturePageViewHolder(View itemView) {
            super(itemView);
            comicView = (VerticalComicView) itemView;
        }

        public final VerticalComicView getComicView() {
            return comicView;
        }
    }

    @Override
    public void onRangeClick(int rangeType) {
        LogUtil.infoWithTag(TAG, "theRangeType: " + rangeType);
        // The reading hand is read on every tap, so a settings change applies from the next tap.
        boolean isRightHand = SharedPreferencesUtil.isReadingRightHand();
        // a tap while auto play is running only pauses it
        if (viewModel.isAutoPlayOn()) {
            viewModel.pauseAutoPlay();
        } else if (rangeType == 0) {
            if (isRightHand) {
                viewModel.getBackEvent().call();
            } else {
                viewModel.getDrawerEvent().call();
            }
        } else if (rangeType == 1) {
            viewModel.resumeAutoPlay();
        } else if (rangeType == 2) {
            if (isRightHand) {
                viewModel.getDrawerEvent().call();
            } else {
                viewModel.getBackEvent().call();
            }
        }
    }

    @Override
    public void onVerticalScrollUp() {
    }

    @Override
    public void onVerticalScrollDown() {
    }

    @Override
    public PicturePageViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        LogUtil.infoWithTag(TAG, "onCreateViewHolder: ");
        // requireActivity throws IllegalStateException if the fragment is not attached when a
        // holder is created.
        VerticalComicView picturePageView = new VerticalComicView(fragment.requireActivity(),
                (Comic) viewModel.getComicLiveData().getValue());
        picturePageView.setLayoutParams(
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT));
        picturePageView.setDanmuClickListener(comicReaderListener.getDanmuClickListener());
        picturePageView.setDanmuManager(comicReaderListener.getDanmuManager());
        return new PicturePageViewHolder(
                picturePageView
        );
    }

    @Override
    public void onViewRecycled(PicturePageViewHolder holder) {
        super.onViewRecycled(holder);
        // Releases the view's danmu before the holder is reused for another picture.
        holder.getComicView().releaseDanmu();
    }

    @Override
    public void onViewAttachedToWindow(PicturePageViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.getComicView().resumeDanmu();
    }

    @Override
    public void onViewDetachedFromWindow(PicturePageViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.getComicView().reset();
    }

    @Override
    public void onBindViewHolder(PicturePageViewHolder holder, Picture item) {
        DetailId detailId = item.getDetailId();
        LogUtil.infoWithTag(TAG, "onBindViewHolder: " + holder.getAdapterPosition() + "  chapterId="
                + (detailId != null ? detailId.getChapterId() : null) + " index=" + item.getLocalIndex());
        holder.getComicView().setReadingMonitor(viewModel.getReaderMonitor());
        holder.getComicView().setBaseReadingListener(baseReadingListener);
        // Both lookups throw NullPointerException when the comic is not loaded or the view model
        // has no data for the picture's chapter, so a full bind needs both in place.
        Comic comic = (Comic) Objects.requireNonNull(viewModel.getComicLiveData().getValue());
        ComicChapterData chapterData = Objects.requireNonNull(viewModel.getChapterData(item.getDetailId().getChapterId()));
        // The pending flag is cleared on every full bind and set again only by
        // updateCurrentPicture when this page is the current one. A reused view therefore does not
        // keep the flag of its previous picture.
        holder.getComicView().hasPendingCallback = false;
        DetailId currentDetailId = item.getDetailId();
        holder.getComicView().setInitialization(item, currentDetailId != null ? currentDetailId.getChapterId() : null,
                this, comic.isShowDanmu(), chapterData.isLastChapter());
        updateCurrentPicture(holder, item);
    }

    @Override
    public void onBindViewHolder(PicturePageViewHolder holder, Picture item, List<? extends Object> payloads) {
        LogUtil.infoWithTag(TAG, "onBindViewHolder: payloads=" + payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            Object payload = payloads.get(0);
            // A DANMU payload skips rebuilding the page and only re-runs the current-picture
            // check. Any other payload does nothing.
            if (payload instanceof PayloadType && payload == PayloadType.DANMU) {
                updateCurrentPicture(holder, item);
            }
        }
    }

    public final void updateCurrentPicture(PicturePageViewHolder holder, Picture picture) {
        // The fragment's last current item may be missing or may not be a picture, and then
        // nothing is scheduled.
        ComicCurrentItem currentItem = fragment.getLastCurrentItem();
        ComicItem item = currentItem != null ? currentItem.getComicItem() : null;
        // Whether the pictures match is decided by ComicReaderUtil.isSamePicture, not by
        // reference.
        if (item instanceof Picture && ComicReaderUtil.INSTANCE.isSamePicture((Picture) item, picture)) {
            holder.getComicView().hasPendingCallback = true;
            holder.getComicView().scheduleDanmuCheck();
            holder.getComicView().showCircles();
        }
    }
}
