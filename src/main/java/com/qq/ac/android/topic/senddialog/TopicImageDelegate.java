/*
 * Binds one picked image in the topic image list. It loads the thumbnail, wires delete and retry,
 * starts the first upload, and shows the upload state. Upload requests and removals go to
 * ReadingSendTopicView. The state lives on each item's ImageMediaEntity, so the view reflects
 * whatever state the entity holds at bind time.
 */
package com.qq.ac.android.topic.senddialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.ReadingSendTopicView;

public final class TopicImageDelegate extends ItemViewDelegate<TopicSendImageItem, TopicImageDelegate.ImageViewHolder> {
    public final ReadingSendTopicView sendTopicView;

    static {
        new Companion();
    }

    public TopicImageDelegate(@NonNull ReadingSendTopicView view) {
        sendTopicView = view;
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, @NonNull final TopicSendImageItem item) {
        final ImageMediaEntity entity = item.getImageMediaEntity();

        // load image
        ImageLoaderHelper.getDefault().loadImage(holder.itemView.getContext(), entity.getPath(), holder.getAlbumImage());

        // delete item
        holder.getDeleteImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so the
                // right row is removed even after earlier rows have shifted.
                sendTopicView.removeImage(holder.getAdapterPosition());
            }
        });

        // retry upload if failed
        holder.getErrorBackground().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Retry only works in state 3. Taps in the loading or oversize state do nothing.
                if (entity.getUploadState() == 3) {
                    startUpload(item);
                    // The row is redrawn at once so the loading view replaces the error without
                    // waiting for a rebind.
                    bindItemState(holder, entity);
                }
            }
        });

        // upload
        if (entity.getUploadState() == 3
                && item.isFirstAttempt()) {
            startUpload(item);
        }

        // Runs after any upload has started, so a new upload is shown as loading.
        bindItemState(holder, entity);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
       View view = LayoutInflater.from(context).inflate(R.layout.chapter_topic_send_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    // upload states: 1 uploading, 3 failed, 5 oversize
    public final void bindItemState(ImageViewHolder holder, ImageMediaEntity entity) {
        // Loading, error panel, error text and error icon are all derived from the one state
        // value, so each bind fully overwrites what the previous bind showed.
        holder.getLoadingView().setVisibility(entity.getUploadState() == 1
                ? View.VISIBLE
                : View.GONE
        );

        holder.getErrorView().setVisibility(entity.getUploadState() == 3
                || entity.getUploadState() == 5
                ? View.VISIBLE
                : View.GONE);

        // Worked cases: state 5 with a server message shows that message, and state 5 without one
        // shows the oversize string. Every other state gets the generic error string, which stays
        // hidden unless the state is 3.
        holder.getErrorText().setText(entity.getUploadState() == 5
                ? entity.getUploadErrMsg() != null
                ? entity.getUploadErrMsg()
                : holder.itemView.getResources().getString(R.string.chapter_topic_send_image_oversize_error)
                : holder.itemView.getResources().getString(R.string.chapter_topic_send_image_error)
        );

        // The retry icon appears only for state 3. An oversize image shows its message without
        // offering a retry.
        holder.getErrorImage().setVisibility(entity.getUploadState() == 3
                ? View.VISIBLE
                : View.GONE
        );
    }

    /**
     * The state is set to 1 after handing the item to the send view, so the next bindItemState
     * shows loading.
     */
    public final void startUpload(TopicSendImageItem item) {
        sendTopicView.uploadImage(item);
        item.getImageMediaEntity().setUploadState(1);
    }

    public final ReadingSendTopicView getSendTopicView() {
        return this.sendTopicView;
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView albumImage;
        public final ImageView deleteImage;
        public final View loadingView;
        public final TextView errorText;
        public final View errorView;
        public final ImageView errorImage;
        public final View errorBackground;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            View tempView = itemView.findViewById(R.id.iv_album);
            albumImage = (ImageView) tempView;

            tempView = itemView.findViewById(R.id.iv_del);
            deleteImage = (ImageView) tempView;

            tempView = itemView.findViewById(R.id.loading);
            loadingView = tempView;

            tempView = itemView.findViewById(R.id.error_text);
            errorText = (TextView) tempView;

            tempView = itemView.findViewById(R.id.error);
            errorView = tempView;

            tempView = itemView.findViewById(R.id.error_image);
            errorImage = (ImageView) tempView;

            tempView = itemView.findViewById(R.id.error_background);
            errorBackground = tempView;
        }

        public final ImageView getAlbumImage() {
            return this.albumImage;
        }

        public final ImageView getDeleteImage() {
            return this.deleteImage;
        }

        public final View getLoadingView() {
            return this.loadingView;
        }

        public final TextView getErrorText() {
            return this.errorText;
        }

        public final View getErrorView() {
            return this.errorView;
        }

        public final ImageView getErrorImage() {
            return this.errorImage;
        }

        public final View getErrorBackground() {
            return this.errorBackground;
        }
    }

    public static final class Companion {
        private Companion(){}
    }
}
