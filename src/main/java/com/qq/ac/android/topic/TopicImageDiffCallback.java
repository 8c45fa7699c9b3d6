/*
 * Tells a RecyclerView list differ how to compare the two kinds of rows in the topic image picker:
 * picked images and the single add-image cell. Identity and content use different keys, so a row
 * keeps its position while its content can still be refreshed.
 */
package com.qq.ac.android.topic;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.qq.ac.android.topic.senddialog.AddImageItem;
import com.qq.ac.android.topic.senddialog.TopicSendImageItem;

public final class TopicImageDiffCallback extends DiffUtil.ItemCallback<Object> {
    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        // Rows of different classes are never the same item, so an image row can never be matched
        // with the add-image cell.
        if (oldItem.getClass() != newItem.getClass()) {
            return false;
        }

        if (oldItem instanceof TopicSendImageItem && newItem instanceof TopicSendImageItem) {
            // Two image rows count as the same item when their media paths match, compared
            // null-safely through TextUtils.
            return TextUtils.equals(
                    ((TopicSendImageItem) oldItem).getImageMediaEntity().getPath(),
                    ((TopicSendImageItem) newItem).getImageMediaEntity().getPath()
            );
        } else {
            return oldItem instanceof AddImageItem && newItem instanceof AddImageItem;
        }
    }

    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        if (oldItem instanceof TopicSendImageItem && newItem instanceof  TopicSendImageItem) {
            // Content is compared with TopicSendImageItem.equals, which matches on media id rather
            // than path.
            return ((TopicSendImageItem) oldItem).equals(newItem);
        } else {
            // Add-image cells have no content that changes, so once matched as the same item they
            // never need rebinding.
            return true;
        }
    }
}
