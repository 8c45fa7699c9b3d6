/*
 * Shows each chosen ImageMediaEntity as a bare 48dp square ImageView with an 8dp gap on its right,
 * and loads the thumbnail on bind. The ItemViewClickDelegate parent holds the click listener, and
 * each bind calls the parent's bind before loading the picture.
 */
package com.qq.ac.android.album.ui.delegate;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.thirdlibs.multitype.ItemViewClickDelegate;
import com.qq.ac.android.utils.ScreenUtils;

/**
 * One thumbnail in the strip of chosen images under the album.
 */
public final class AlbumSelectDelegate extends ItemViewClickDelegate<ImageMediaEntity, AlbumSelectDelegate.SelectHolder> {

    public AlbumSelectDelegate(OnItemClickListener<ImageMediaEntity> onItemClickListener) {
        super(onItemClickListener);
    }

    @Override
    public long getItemId(ImageMediaEntity item) {
        // Uses the same hash of the id's string form as AlbumDelegate, so one image gets the same
        // item id in both lists.
        return String.valueOf(item.getId()).hashCode();
    }

    @Override
    public SelectHolder onCreateViewHolder(Context context, ViewGroup parent) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = ScreenUtils.dpToPx(48f);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = ScreenUtils.dpToPx(8f);
        image.setLayoutParams(params);
        return new SelectHolder(image);
    }

    @Override
    public void onBindViewHolder(SelectHolder holder, ImageMediaEntity item) {
        super.onBindViewHolder(holder, item);
        // The holder has no child views. Its itemView is the ImageView itself, so it is cast back
        // to load the thumbnail.
        ImageLoaderHelper.getDefault().loadImageIfUrlValid(holder.itemView.getContext(), item.getThumbnailPath(), (ImageView) holder.itemView);
    }

    public static final class SelectHolder extends RecyclerView.ViewHolder {
        public SelectHolder(ImageView view) {
            super(view);
        }
    }
}
