/*
 * Builds each folder row in code as a horizontal LinearLayout: a 56dp square cover, the bucket
 * name taking the spare width, and the media count at the end. Click handling belongs to the
 * ItemViewClickDelegate parent, which receives the listener, and each bind calls the parent's bind
 * before filling in the row. The cover is the first entry of the bucket's media list when that
 * entry is a BaseMediaEntity. Otherwise the cover is cleared.
 */
package com.qq.ac.android.album.ui.delegate;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.bean.BaseMediaEntity;
import com.qq.ac.android.bean.ImageBucket;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.thirdlibs.multitype.ItemViewClickDelegate;
import com.qq.ac.android.utils.ScreenUtils;

/**
 * One folder of the album's folder list: cover (its first media), name and media count.
 */
public final class AlbumFolderDelegate extends ItemViewClickDelegate<ImageBucket, AlbumFolderDelegate.FolderHolder> {

    public AlbumFolderDelegate(OnItemClickListener<ImageBucket> onItemClickListener) {
        super(onItemClickListener);
    }

    @Override
    public FolderHolder onCreateViewHolder(Context context, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The same 8dp padding goes on all four sides of the row.
        int padding = ScreenUtils.dpToPx(8f);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FolderHolder(layout);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, ImageBucket bucket) {
        super.onBindViewHolder(holder, bucket);
        holder.name.setText(bucket.getBucketName());
        // A null media list counts as 0 media, so the row shows "0" and no cover.
        int count = bucket.getMediaList() == null ? 0 : bucket.getMediaList().size();
        holder.count.setText(String.valueOf(count));
        // The count > 0 check protects get(0), and the instanceof check skips a first entry of any
        // other type.
        if (count > 0 && bucket.getMediaList().get(0) instanceof BaseMediaEntity) {
            BaseMediaEntity cover = (BaseMediaEntity) bucket.getMediaList().get(0);
            ImageLoaderHelper.getDefault().loadImageIfUrlValid(holder.itemView.getContext(), cover.getThumbnailPath(), holder.cover);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous folder's cover.
            holder.cover.setImageDrawable(null);
        }
    }

    public static final class FolderHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView name;
        public final TextView count;

        public FolderHolder(LinearLayout layout) {
            super(layout);
            Context context = layout.getContext();
            int size = ScreenUtils.dpToPx(56f);
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(cover, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            // A width of 0 with weight 1 lets the name take whatever width is left after the cover
            // and the count.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            params.leftMargin = ScreenUtils.dpToPx(12f);
            layout.addView(name, params);
            count = new TextView(context);
            layout.addView(count);
        }
    }
}
