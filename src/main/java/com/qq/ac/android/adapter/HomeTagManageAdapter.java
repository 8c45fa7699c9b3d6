/*
 * Binds a list of HomeTagBean entries to HomeTagItemView cells and reports edit-mode switches,
 * moves and taps to the IHomeTagManage listener. setTags copies the list it is given, so later
 * changes to the caller's list reach the grid only through another setTags call. A tag's stick
 * value of "1" decides several things: its look (faded and without the edit icon while editing),
 * whether it counts in getSelectedPositions, and the selected flag passed to its cell. moveItem
 * reorders the adapter's own copy before telling the listener, and the listener hears a tap only
 * when it is made outside edit mode.
 */
package com.qq.ac.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.HomeTagItemView;
import com.qq.ac.android.view.interfacev.IHomeTagManage;

import java.util.ArrayList;
import java.util.List;

/**
 * The home channel tags in a grid. Outside edit mode a tap opens the tag; in edit mode tags can
 * be dragged to a new place, except sticky tags (stick "1"), which keep theirs.
 */
public class HomeTagManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IAdapter {
    public Context context;
    public IHomeTagManage listener;
    public ArrayList<HomeTagBean> tags = new ArrayList<>();
    public boolean editMode;

    public HomeTagManageAdapter(Context context, IHomeTagManage listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTags(ArrayList<HomeTagBean> tags) {
        this.tags = new ArrayList<>(tags);
        notifyDataSetChanged();
    }

    /**
     * Uses "1".equals(...), so a tag with a null stick value counts as not sticky rather than
     * throwing.
     */
    public static boolean isSticky(HomeTagBean tag) {
        return "1".equals(tag.getStick());
    }

    @Override
    public void setEditMode(boolean editMode) {
        // The guard stops the listener from hearing a switch to the mode that is already in force.
        if (this.editMode != editMode) {
            this.editMode = editMode;
            listener.setHomeTagEditable(editMode);
        }
    }

    @Override
    public List<Integer> getSelectedPositions() {
        // Collects the indices of sticky tags in list order; an empty tag list gives an empty
        // result.
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            if (isSticky(tags.get(i))) {
                positions.add(i);
            }
        }
        return positions;
    }

    @Override
    public boolean isAllSelected() {
        // True when every tag is sticky, and also for an empty list, since 0 of 0 tags match.
        return getSelectedPositions().size() == tags.size();
    }

    @Override
    public void moveItem(int from, int to) {
        // Removes the tag, then inserts it at the new index, so 'to' counts in the shortened list:
        // moving from 0 to 2 in [A, B, C] gives [B, C] and then [B, C, A].
        tags.add(to, tags.remove(from));
        listener.onHomeTagMoved(from, to);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new HomeTagItemView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeTagBean tag = tags.get(position);
        HomeTagItemView view = (HomeTagItemView) holder.itemView;
        view.getTextView().setText(tag.getTitle());
        ImageLoaderHelper.getDefault().loadImage(context, tag.getIconUrl(), view.getIcon());
        view.setTagSelected(!isSticky(tag));
        // Sticky tags are drawn at 40% opacity, and only while edit mode is on.
        view.setAlpha(editMode && isSticky(tag) ? 0.4f : 1f);
        // The edit icon shows only on non-sticky tags in edit mode, and GONE removes it from the
        // layout otherwise.
        view.setEdiableIconVisibility(editMode && !isSticky(tag) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    listener.onHomeTagAdded(tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
