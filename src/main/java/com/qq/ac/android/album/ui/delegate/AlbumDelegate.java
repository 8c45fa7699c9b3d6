/*
 * Draws each media entry of the album grid in a square FrameLayout whose size comes from the
 * listener. The image fills the cell, and a 22dp text badge sits in the top end corner. Binding
 * picks one of three looks: a fixed add drawable for entries with an empty id, a thumbnail alone
 * for non-image media or while the view model has a pending load, and a thumbnail plus an order
 * badge for images. Taps on the cell and on the badge both go to the listener with the holder's
 * current adapter position. The order number comes from the view model's select helper.
 */
package com.qq.ac.android.album.ui.delegate;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.album.AlbumViewModel;
import com.qq.ac.android.bean.BaseMediaEntity;
import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;

/**
 * One square cell of the album grid. An entry without id is the camera tile; an image shows its
 * selection order in the corner, where a tap selects or unselects it.
 */
public final class AlbumDelegate extends ItemViewDelegate<BaseMediaEntity, AlbumDelegate.AlbumHolder> {
    public interface Listener {
        /**
         * The side length in pixels of every cell, read once for each holder created.
         */
        int getItemSize();

        void onChooseClick(int position, ImageMediaEntity image);

        void onItemClick(int position, BaseMediaEntity item);
    }

    public final AlbumViewModel viewModel;
    public final Listener listener;

    public AlbumDelegate(Context context, AlbumViewModel viewModel, Listener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public long getItemId(BaseMediaEntity item) {
        // Hashes the id's string form, so entries whose ids print the same share an item id.
        return String.valueOf(item.getId()).hashCode();
    }

    @Override
    public AlbumHolder onCreateViewHolder(Context context, ViewGroup parent) {
        FrameLayout layout = new FrameLayout(context);
        // The size is read only when a holder is created, so later changes reach new holders only.
        int size = listener.getItemSize();
        layout.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new AlbumHolder(layout);
    }

    @Override
    public void onBindViewHolder(final AlbumHolder holder, final BaseMediaEntity item) {
        // getAdapterPosition is read at tap time, not at bind time, so it stays correct after
        // items shift. It can be RecyclerView.NO_POSITION (-1) once the holder has left the
        // adapter.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), item));
        // An entry without an id is the add tile: a centred drawable, no badge, and nothing else
        // is bound.
        if (StringUtil.isEmptyOrNullString(item.getId())) {
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.image.setImageResource(R.drawable.publish_album_add);
            holder.choose.setVisibility(View.GONE);
            return;
        }
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.getDefault().loadImageIfUrlValid(holder.itemView.getContext(), item.getThumbnailPath(), holder.image);
        // Non-image media get no badge, and neither does any cell while a load is pending.
        if (!(item instanceof ImageMediaEntity) || viewModel.getPendingLoad()) {
            holder.choose.setVisibility(View.GONE);
            return;
        }
        final ImageMediaEntity image = (ImageMediaEntity) item;
        // The order is zero-based, and a negative value means not selected. The badge shows order
        // + 1, so the first chosen image reads 1, while unselected images show no text on the
        // check_normal background.
        int order = viewModel.getSelectHelper().getImagePosition(image);
        holder.choose.setVisibility(View.VISIBLE);
        holder.choose.setText(order >= 0 ? String.valueOf(order + 1) : "");
        holder.choose.setBackgroundResource(order >= 0 ? R.drawable.check_selected : R.drawable.check_normal);
        holder.choose.setOnClickListener(v -> listener.onChooseClick(holder.getAdapterPosition(), image));
    }

    /**
     * Builds both children in code: the image fills the cell, and the choose badge sits 4dp in
     * from the top and end edges.
     */
    public static final class AlbumHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView choose;

        public AlbumHolder(FrameLayout layout) {
            super(layout);
            image = new ImageView(layout.getContext());
            layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            choose = new TextView(layout.getContext());
            choose.setGravity(Gravity.CENTER);
            choose.setTextColor(Color.WHITE);
            int size = ScreenUtils.dpToPx(22f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            params.setMargins(0, ScreenUtils.dpToPx(4f), ScreenUtils.dpToPx(4f), 0);
            layout.addView(choose, params);
        }
    }
}
