/*
 * Binds topic items to a topic card view inflated from a layout, sharing one card config that
 * turns off author and reply display. onCreateViewHolder inflates the row, and the view holder
 * finds and colours the card. onBindViewHolder hides the card when the item has no topic.
 * Otherwise it pushes the config and topic into the card and sets the row height from the item's
 * measured height.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.community.IndentationCardView;
import com.qq.ac.android.community.TopicIndentationCardView;
import com.qq.ac.android.reader.comic.data.TopicWrapper;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.ChapterTopicPreload;

public final class ComicTopicWrapperDelegate extends ItemViewDelegate<TopicWrapper, ComicTopicWrapperDelegate.TopicWrapperViewHolder> {

    private static final String TAG = "ComicTopicWrapperDelegate";

    /**
     * Created once per delegate and handed to each card bound with a topic, so a change to it
     * affects every row bound after the change.
     */
    public final IndentationCardView.Config config = new IndentationCardView.Config();

    public ComicTopicWrapperDelegate(ChapterTopicPreload chapterTopicPreload) {
        config.setShowAuthor(false);
        config.setShowReply(false);
    }

    @Override
    public TopicWrapperViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View topicView = LayoutInflater.from(context).inflate(R.layout.layout_comic_reader_topic_item, parent, false);
        return new TopicWrapperViewHolder(topicView);
    }

    @Override
    public void onBindViewHolder(TopicWrapperViewHolder holder, TopicWrapper item) {
        DetailId detailId = item.getDetailId();
        LogUtil.infoWithTag(TAG, "onBindViewHolder: " + (detailId != null ? detailId.getChapterId() : null));
        Topic topic = item.getTopic();
        if (topic == null) {
            holder.getCardView().setVisibility(View.GONE);
        } else {
            holder.getCardView().setVisibility(View.VISIBLE);
            holder.getCardView().setConfig(config);
            holder.getCardView().setMsg(topic, -1, topic.getLocalIndex(), "");
            View itemView = holder.itemView;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            int measureHeight = item.getMeasureHeight();
            // an unmeasured item wraps its content
            int height = measureHeight == 0 ? -2 : measureHeight;
            // For example, a measured height of 480 sets the row to 480 px, while 0 gives -2, the
            // wrap-content value. The params are replaced only when the height differs, so
            // rebinding a row of the same height does not request a new layout.
            if (height != layoutParams.height) {
                layoutParams.height = height;
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    public static final class TopicWrapperViewHolder extends RecyclerView.ViewHolder {

        public final TopicIndentationCardView cardView;

        public TopicWrapperViewHolder(View itemView) {
            super(itemView);
            View topicView = itemView.findViewById(R.id.topic_item_view);
            // The inflated layout must hold a TopicIndentationCardView under this id, or this cast
            // throws ClassCastException.
            cardView = (TopicIndentationCardView) topicView;
            itemView.setBackgroundResource(R.color.support_color_grey_default);
            cardView.setBackgroundResource(R.color.white);
        }

        public final TopicIndentationCardView getCardView() {
            return cardView;
        }
    }
}
