/*
 * Binds each picture row of the reader list to a MyComicImageView sized to the full screen width,
 * with its height scaled by the picture's aspect ratio. The view model supplies the current Comic
 * and the reading monitor. The Comic is passed to each new image view and gives the danmu flag at
 * bind time. One DanmuManager, created with the delegate, is shared by every image view it
 * creates.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.view.MyComicImageView;
import com.qq.ac.android.view.danmu.DanmuManager;

/**
 * 青少年模式 图片处理
 */
public final class TeenPictureDelegate extends ItemViewDelegate<Picture, PictureDelegate.PictureViewHolder> {
    public final FragmentActivity activity;
    public final ComicReaderViewModel viewModel;
    public final DanmuManager danmuManager;

    public TeenPictureDelegate(FragmentActivity activity, ComicReaderViewModel mViewModel) {
        this.activity = activity;
        this.viewModel = mViewModel;
        this.danmuManager = new DanmuManager();
    }

    @Override
    public void onBindViewHolder(PictureDelegate.PictureViewHolder holder, Picture item) {
        holder.getImageView().setPosition(holder.getAdapterPosition());
        int width = DeviceManager.getInstance().getScreenWidth();
        // Height keeps the picture's aspect ratio at screen width: a 720x1280 picture on a
        // 1080-wide screen gives 1080 * (1280 / 720) = 1920, truncated by the int cast.
        int height = (int) (DeviceManager.getInstance().getScreenWidth()
                * ((float) item.height / (float) item.width));
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(width, height);
        holder.getImageView().setLayoutParams(lp);
        holder.getImageView().setReadingMonitor(viewModel.getReaderMonitor());
        DetailId detailId = item.getDetailId();
        // isShowDanmu is read directly from this value, so binding relies on the comic LiveData
        // already holding a Comic.
        Comic comic = viewModel.getComicLiveData().getValue();
        // The chapter id is passed as null when the picture carries no DetailId.
        holder.getImageView().bind(true, item, detailId != null ? detailId.getChapterId() : null,
                comic.isShowDanmu());
    }

    @Override
    public PictureDelegate.PictureViewHolder onCreateViewHolder(Context context,
                                                                ViewGroup parent) {
        return new PictureDelegate.PictureViewHolder(new MyComicImageView(activity,
                viewModel.getComicLiveData().getValue(), danmuManager));
    }
}
