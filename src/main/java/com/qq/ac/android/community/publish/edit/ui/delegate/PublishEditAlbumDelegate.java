/*
 * Binds one picked image and its upload status into a square RecyclerView cell, and forwards taps
 * on the image, delete icon and error area, plus long presses, to a Listener. onCreateViewHolder
 * inflates the cell at itemSize. onBindViewHolder resets the cell, loads the thumbnail and chooses
 * the status overlay from the wrapper's upload state code.
 */
package com.qq.ac.android.community.publish.edit.ui.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.album.upload.data.UploadMediaWrapper;
import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeImageView;

public final class PublishEditAlbumDelegate extends ItemViewDelegate<UploadMediaWrapper, PublishEditAlbumDelegate.PublishEditAlbumHolder> {

    public final Listener listener;

    public int cellWidth;

    public final int itemSize;

    public PublishEditAlbumDelegate(int itemSize, Listener listener) {
        this.itemSize = itemSize;
        this.listener = listener;
        // Screen width minus 2×16dp and 2×14dp, split three ways with integer division. For
        // example, 1080px at 3x density gives (1080 - 96 - 84) / 3 = 300.
        this.cellWidth = (ScreenUtils.getRealScreenWidth() - (ScreenUtils.dpToPx(16.0f) * 2) - (ScreenUtils.dpToPx(14.0f) * 2)) / 3;
    }

    @Override
    public long getItemId(UploadMediaWrapper wrapper) {
        // Entries with equal media id and path get equal ids. The 32-bit String hash widened to
        // long can still collide for different entries.
        return (wrapper.getMediaEntity().getId() + "_" + wrapper.getMediaEntity().getPath()).hashCode();
    }

    public final Listener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(final PublishEditAlbumHolder holder, UploadMediaWrapper wrapper) {
        final ImageMediaEntity mediaEntity = wrapper.getMediaEntity();
        // Holders are recycled, so visibility and listeners are reset first. Without this, a
        // reused cell could keep an earlier item's overlay or error click.
        holder.getImage().setVisibility(View.VISIBLE);
        holder.getUploadStateLayout().setVisibility(View.GONE);
        holder.getDeleteIcon().setVisibility(View.VISIBLE);
        // start from no-op click listeners; the error state below sets its own
        holder.getUploadStateLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            }
        });
        holder.getErrorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            }
        });
        ImageLoaderHelper.getDefault().loadImageIfUrlValid(holder.itemView.getContext(), mediaEntity.getThumbnailPath(), holder.getImage());
        int uploadState = wrapper.getUploadState();
        // Codes as handled below: 0 and 2 hide the overlay, 1 shows progress, 3 and 4 show the
        // error with retry, and 5 shows a message without retry. Any other code leaves the overlay
        // hidden by the reset above.
        if (uploadState != 0) {
            if (uploadState != 1) {
                if (uploadState != 2) {
                    if (uploadState == 3 || uploadState == 4) {
                        holder.getTvState().setText(holder.getItemContainer().getContext().getString(R.string.chapter_topic_send_image_error));
                        holder.getUploadStateLayout().setVisibility(View.VISIBLE);
                        holder.getBtnRetry().setVisibility(View.VISIBLE);
                        // The error layout reports clicks only in these states. It passes itself
                        // as the view so the listener can tell it apart from image and delete
                        // taps.
                        holder.getErrorLayout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                PublishEditAlbumDelegate.this.getListener().onItemClick(holder.getErrorLayout(), holder.getAdapterPosition(), mediaEntity);
                            }
                        });
                    } else if (uploadState == 5) {
                        // The wrapper's own message is preferred; the oversize text is the
                        // fallback when that message is null.
                        holder.getBtnRetry().setVisibility(View.GONE);
                        TextView tvState = holder.getTvState();
                        String uploadErrMsg = wrapper.getUploadErrMsg();
                        if (uploadErrMsg == null) {
                            uploadErrMsg = holder.getItemContainer().getContext().getString(R.string.chapter_topic_send_image_oversize_error);
                        }
                        tvState.setText(uploadErrMsg);
                        holder.getUploadStateLayout().setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.getUploadStateLayout().setVisibility(View.GONE);
                }
            } else {
                // clamp progress to 0..100
                int uploadProcess = wrapper.getUploadProcess();
                int progress = 100;
                // Worked values: -5 becomes 0, 42 stays 42, 150 becomes 100.
                if (uploadProcess < 0) {
                    progress = 0;
                } else if (wrapper.getUploadProcess() <= 100) {
                    progress = wrapper.getUploadProcess();
                }
                holder.getBtnRetry().setVisibility(View.GONE);
                holder.getTvState().setText("上传中..." + progress + '%');
                holder.getUploadStateLayout().setVisibility(View.VISIBLE);
            }
        } else {
            holder.getUploadStateLayout().setVisibility(View.GONE);
        }
        // Listeners read getAdapterPosition at click time rather than capturing it at bind time,
        // so they report the current position. It can be RecyclerView.NO_POSITION while layout
        // changes are pending.
        holder.getDeleteIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PublishEditAlbumDelegate.this.getListener().onItemClick(holder.getDeleteIcon(), holder.getAdapterPosition(), mediaEntity);
            }
        });
        holder.getImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PublishEditAlbumDelegate.this.getListener().onItemClick(holder.getImage(), holder.getAdapterPosition(), mediaEntity);
            }
        });
        holder.getImage().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                PublishEditAlbumDelegate.this.getListener().onItemLongClick(holder.getAdapterPosition(), holder, mediaEntity);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }

    @Override
    public PublishEditAlbumHolder onCreateViewHolder(Context context, ViewGroup viewGroup) {
        // Inflating against the parent with attachToRoot false lets the layout resolve its
        // attributes. Its params are then replaced by a square of itemSize.
        View view = LayoutInflater.from(context).inflate(R.layout.item_published_pic, viewGroup, false);
        int size = this.itemSize;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        view.setLayoutParams(layoutParams);
        return new PublishEditAlbumHolder(view);
    }

    /**
     * onItemClick carries the tapped view (image, delete icon or error layout), so one callback
     * serves all three. onItemLongClick also receives the holder.
     */
    public interface Listener {
        void onItemClick(View view, int position, ImageMediaEntity imageMediaEntity);

        void onItemLongClick(int position, RecyclerView.ViewHolder viewHolder, ImageMediaEntity imageMediaEntity);
    }

    public static final class PublishEditAlbumHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_retry)
        public View btnRetry;
        @BindView(R.id.deleteIcon)
        public ImageView deleteIcon;
        @BindView(R.id.error_layout)
        public ViewGroup errorLayout;
        @BindView(R.id.image)
        public ThemeImageView image;
        @BindView(R.id.itemContainer)
        public FrameLayout itemContainer;
        @BindView(R.id.tv_state)
        public TextView tvState;
        @BindView(R.id.upload_state_layout)
        public ViewGroup uploadStateLayout;

        public PublishEditAlbumHolder(View view) {
            super(view);
            // bind fills every @BindView field before the constructor returns, so the getters
            // below return views from then on.
            ButterKnife.bind(this, view);
        }

        public final View getBtnRetry() {
            return this.btnRetry;
        }

        public final ImageView getDeleteIcon() {
            return this.deleteIcon;
        }

        public final ViewGroup getErrorLayout() {
            return this.errorLayout;
        }

        public final ThemeImageView getImage() {
            return this.image;
        }

        public final FrameLayout getItemContainer() {
            return this.itemContainer;
        }

        public final TextView getTvState() {
            return this.tvState;
        }

        public final ViewGroup getUploadStateLayout() {
            return this.uploadStateLayout;
        }
    }
}
