/*
 * Binds the add-image cell in the topic image list through the MultiType ItemViewDelegate API. A
 * tap on its background is forwarded to the owning ReadingSendTopicView, which decides what adding
 * an image means.
 */
package com.qq.ac.android.topic.senddialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.view.ReadingSendTopicView;

public final class AddImageDelegate extends ItemViewDelegate<AddImageItem, AddImageDelegate.AddImageViewHolder> {
    /**
     * The send view that handles the click. It is held for the delegate's whole lifetime.
     */
    public final ReadingSendTopicView sendTopicView;


    public AddImageDelegate(@NonNull ReadingSendTopicView view) {
        sendTopicView = view;
    }

    @Override
    public void onBindViewHolder(@NonNull final AddImageViewHolder holder,
                     @NonNull AddImageItem item) {
        // The listener is set on the background view, not the whole item view, so only taps on
        // that area count. It is set again on every bind, replacing the previous one.
        holder.getBackgroundView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                sendTopicView.onAddImageClicked();
            }
        });
    }

    @NonNull
    @Override
    public AddImageViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        // The view is inflated with attachToRoot false so the RecyclerView receives it with the
        // parent's layout params and attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.chapter_topic_send_image_add, parent, false);
        return new AddImageViewHolder(view);
    }

    /**
     * Caches the background view once per holder so it is not looked up again on every bind.
     */
    public static final class AddImageViewHolder extends RecyclerView.ViewHolder {
        public final View backgroundView;

        public AddImageViewHolder(@NonNull View itemView) {
            super(itemView);

            View temp = itemView.findViewById(R.id.background);
            backgroundView = temp;
        }

        public final View getBackgroundView() {
            return backgroundView;
        }
    }

    public final ReadingSendTopicView getSendTopicView() {
        return sendTopicView;
    }
}
