/*
 * Binds comic pictures to MyComicImageView rows that span the screen width, with a height scaled
 * from the picture's own size. onCreateViewHolder builds each view from the activity, the comic
 * held by the view model, and the danmu manager and click listener from the reader listener. A
 * full bind wires the reading monitor, position and reading listener, sizes the row, and binds the
 * picture with the comic's danmu setting. A DANMU payload bind only schedules danmu and shows
 * circles.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.reader.comic.adapter.PayloadType;
import com.qq.ac.android.reader.comic.util.ComicReaderListener;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.MyComicImageView;
import com.qq.ac.android.view.interfacev.IBaseReadingListener;

import java.util.List;
import java.util.Objects;

public final class PictureDelegate extends BaseItemViewDelegate<Picture, PictureDelegate.PictureViewHolder> {

    public final FragmentActivity activity;
    public final IBaseReadingListener baseReadingListener;
    public final ComicReaderListener comicReaderListener;

    public PictureDelegate(FragmentActivity activity,
                           IBaseReadingListener baseReadingListener,
                           ComicReaderViewModel viewModel,
                           ComicReaderListener comicReaderListener) {
        super(viewModel);
        this.activity = activity;
        this.baseReadingListener = baseReadingListener;
        this.comicReaderListener = comicReaderListener;
    }

    public static final class PictureViewHolder extends RecyclerView.ViewHolder {

        public final MyComicImageView imageView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            // The holder's itemView is the image view itself, so the view passed in must be a
            // MyComicImageView.
            imageView = (MyComicImageView) itemView;
        }

        public final MyComicImageView getImageView() {
            return imageView;
        }
    }

    @Override
    public PictureViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        PictureViewHolder holder = new PictureViewHolder(
                new MyComicImageView(activity, (Comic) getViewModel().getComicLiveData().getValue(), comicReaderListener.getDanmuManager())
        );
        holder.getImageView().setDanmuClickListener(comicReaderListener.getDanmuClickListener());
        return holder;
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, Picture item) {
        super.onBindViewHolder(holder, item);
        holder.getImageView().setReadingMonitor(getViewModel().getReaderMonitor());
        holder.getImageView().setPosition(holder.getAdapterPosition());
        holder.getImageView().setBaseReadingListener(this.baseReadingListener);
        int width = ScreenUtils.getRealScreenWidth();
        // Keeps the picture's aspect ratio at full screen width. For a 1080 px screen and an 800
        // by 1200 picture, 1080 × 1.5 gives 1620. The float cast avoids integer division, which
        // would give a ratio of 1 here.
        int height = (int) (width * ((float) item.height / item.width));
        ViewGroup.LayoutParams params = holder.getImageView().getLayoutParams();
        // New params are set only when none exist or when either side differs, so rebinding a
        // picture of the same size skips a layout request.
        if (params == null || width != params.width || height != params.height) {
            holder.getImageView().setLayoutParams(new RecyclerView.LayoutParams(width, height));
        }
        MyComicImageView imageView = holder.getImageView();
        DetailId detailId = item.getDetailId();
        Boolean isShowDanmu = null;
        String chapterId = detailId != null ? detailId.getChapterId() : null;
        Comic comic = (Comic) getViewModel().getComicLiveData().getValue();
        if (comic != null) {
            isShowDanmu = comic.isShowDanmu();
        }
        // Throws NullPointerException when the comic has not been loaded yet, so a full bind
        // requires the comic live data to hold a value.
        Objects.requireNonNull(isShowDanmu);
        imageView.bind(true, item, chapterId, isShowDanmu);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, Picture item, List<? extends Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the first payload is checked,
        // and any other payload leaves the view untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            Object payload = payloads.get(0);
            // 图片信息可用才能显示弹幕与计划弹幕
            if (payload instanceof PayloadType && payload == PayloadType.DANMU && item.isImageInfo()) {
                holder.getImageView().scheduleDanmu();
                holder.getImageView().showCircles();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(PictureViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.getImageView().pauseDanmu();
    }

    @Override
    public void onViewDetachedFromWindow(PictureViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.getImageView().resumeDanmu();
    }
}
