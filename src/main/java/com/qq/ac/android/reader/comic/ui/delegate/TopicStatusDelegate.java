/*
 * Shows the loading state of a chapter's topic row and ties it to the request that fetches that
 * topic. On bind, the holder's TopicStatusView lifecycle is restarted, and the chapter's topic
 * item is bound through the listener's ChapterTopicRequestManager. The page state view is then
 * hidden if the request already succeeded. Otherwise it shows loading while the request's result
 * LiveData is observed, with the TopicStatusView as lifecycle owner. A later success makes the
 * view model refresh the topics. Detaching and recycling pass on to destroyItem and recycle on the
 * view.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.jectpack.util.Resource;
import com.qq.ac.android.jectpack.util.Status;
import com.qq.ac.android.reader.comic.data.TopicStatusItem;
import com.qq.ac.android.reader.comic.ui.view.TopicStatusView;
import com.qq.ac.android.reader.comic.util.ChapterTopicRequestManager;
import com.qq.ac.android.reader.comic.util.ComicReaderListener;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.PageStateView;

/**
 * 词条状态view
 */
public final class TopicStatusDelegate extends
        ItemViewDelegate<TopicStatusItem, TopicStatusDelegate.TopicStatusHolder> {
    public final ComicReaderViewModel viewModel;
    public final ComicReaderListener comicReaderListener;
    public final String tag;

    public TopicStatusDelegate(ComicReaderViewModel viewModel, ComicReaderListener comicReaderListener) {
        this.viewModel = viewModel;
        this.comicReaderListener = comicReaderListener;
        this.tag = "TopicStatusDelegate";
    }

    @Override
    public void onBindViewHolder(final TopicStatusHolder holder,
                                 final TopicStatusItem item) {
        DetailId detailId = item.getDetailId();
        LogUtil.infoWithTag(tag, "onBindViewHolder: " + (detailId != null ? detailId.getChapterId() : null));
        // The TopicStatusView is the LifecycleOwner of the observer registered below, so its
        // lifecycle is restarted first on each bind of a possibly reused holder.
        holder.getTopicStatusView().restartLifecycle();
        // 第三个参数取默认值
        final ChapterTopicRequestManager.Request request = comicReaderListener.getChapterTopicRequestManager().bindView(
                null, item.getChapterData().getTopicItem(), kotlinx.coroutines.GlobalScope.INSTANCE);
        Resource<Void> topicResource = request.getResultLiveData().getValue();
        // Only a SUCCESS value already present hides the state view. A null value, meaning nothing
        // posted yet, or any other status shows loading and waits for updates.
        if (topicResource != null && topicResource.getStatus() == Status.SUCCESS) {
            holder.getPageStateView().hideAll();
            holder.getPageStateView().setVisibility(View.GONE);
        } else {
            holder.getPageStateView().setVisibility(View.VISIBLE);
            holder.getPageStateView().showLoading(false);
            request.getResultLiveData().observe(holder.getTopicStatusView(), new Observer<Resource<Void>>() {
                @Override
                public void onChanged(Resource<Void> resource) {
                    // Updates with any status other than SUCCESS are ignored by this observer.
                    if (resource.getStatus() == Status.SUCCESS) {
                        // 以默认参数刷新
                        viewModel.refreshTopic();
                    }
                }
            });
        }

    }

    @Override
    public TopicStatusHolder onCreateViewHolder(Context context,
                                                ViewGroup parent) {
        final TopicStatusView topicView = new TopicStatusView(context, null, 0, 6, null);
        return new TopicStatusHolder(topicView);
    }

    @Override
    public void onViewDetachedFromWindow(TopicStatusHolder holder) {
        // destroyItem runs on every detach, while recycle runs only when the holder goes back to
        // the pool.
        super.onViewDetachedFromWindow(holder);
        holder.getTopicStatusView().destroyItem();
    }

    @Override
    public void onViewRecycled(final TopicStatusHolder holder) {
        super.onViewRecycled(holder);
        holder.getTopicStatusView().recycle();
    }

    public static final class TopicStatusHolder extends RecyclerView.ViewHolder {
        public final TopicStatusView topicStatusView;
        public final PageStateView pageStateView;

        public final TopicStatusView getTopicStatusView() {
            return topicStatusView;
        }

        public final PageStateView getPageStateView() {
            return pageStateView;
        }

        public TopicStatusHolder(TopicStatusView topicStatusView) {
            super(topicStatusView);
            this.topicStatusView = topicStatusView;
            // The page state view is looked up inside the TopicStatusView's own hierarchy, and the
            // cast requires R.id.page_state_view to be a PageStateView there.
            View view = itemView.findViewById(R.id.page_state_view);
            this.pageStateView = (PageStateView) view;
        }

    }
}
