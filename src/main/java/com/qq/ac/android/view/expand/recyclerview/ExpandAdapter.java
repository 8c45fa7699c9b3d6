/*
 * Flattens a list of groups, each with a header, optional children and a footer, into one row list
 * that a RecyclerView shows, and opens or closes a group by inserting or removing its child rows.
 * setExpandData builds renderList from ExpandData objects, and onCreateViewHolder and
 * onBindViewHolder read each row through its viewType. A click on a head or foot row toggles the
 * group through expand or collapse, and each of these then informs every registered IState
 * listener. A group id is the group's index in expandDataList, and expand and collapse use it both
 * to find rows and to index that list, so the two must stay in step.
 */
package com.qq.ac.android.view.expand.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 * 树形RecyclerView
 */
public abstract class ExpandAdapter<H, C, F> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source groups, indexed by group id; expand and collapse read a group's children from here.
     * It is null until setExpandData runs.
     */
    public List<ExpandData<H, C, F>> expandDataList;
    /**
     * Flat rows in display order: for each group its head comes first, then any shown children,
     * then its foot.
     */
    public List<RenderData> renderList = new ArrayList<>();
    /**
     * Informed of each expand and collapse, in the order the listeners were added.
     */
    public List<IState<H>> stateListeners = new ArrayList<>();

    /**
     * Replaces the row list outright without notifying the adapter; expand, collapse and
     * indexOfGroup then rely on the new list keeping the head, children, foot layout.
     */
    public void setRenderList(@NonNull List<RenderData> renderList) {
        this.renderList = renderList;
    }

    /**
     * Appends one child row per item and marks the first and last, so holders can tell the group's
     * edges; a single child is both first and last, and an empty list adds nothing.
     */
    public final void addChildren(int groupId, @NonNull List<C> children) {
        for (int i = 0; i < children.size(); i++) {
            RenderData renderData = new RenderData();
            renderData.groupId = groupId;
            renderData.first = (i == 0);
            renderData.last = (i == (children.size() - 1));
            renderData.viewType = RECYCLER_VIEW_TYPE_CHILD;
            renderData.data = children.get(i);
            renderList.add(renderData);
        }
    }

    /**
     * The foot row's expanded flag stays false here; setExpandData sets it afterwards for groups
     * that have children.
     */
    public final void addFoot(int groupId, @NonNull F footData) {
        RenderData renderData = new RenderData();
        renderData.groupId = groupId;
        renderData.viewType = RECYCLER_VIEW_TYPE_FOOT;
        renderData.data = footData;

        renderList.add(renderData);
    }

    @Override
    public int getItemCount() {
        if (renderList == null) {
            return 0;
        }
        return renderList.size();
    }

    /**
     * Row kinds stored in RenderData.viewType; ExpandData writes the child value 1 directly, so
     * these values must not change independently.
     */
    private static final int RECYCLER_VIEW_TYPE_HEAD = 0x00;
    private static final int RECYCLER_VIEW_TYPE_CHILD = 0x01;
    private static final int RECYCLER_VIEW_TYPE_FOOT = 0x02;

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder maps this value back to a head, foot or child holder.
        return renderList.get(position).viewType;
    }

    /**
     * canExpand is stored as the head's expanded flag, so a group added with true is shown as
     * already open.
     */
    public final void addHead(int groupId, @NonNull H header, boolean canExpand) {
        RenderData renderData = new RenderData();
        renderData.groupId = groupId;
        renderData.viewType = RECYCLER_VIEW_TYPE_HEAD;
        renderData.data = header;
        renderData.expanded = canExpand;
        renderList.add(renderData);
    }

    public void addStateListener(IState<H> stateListener) {
        stateListeners.add(stateListener);
    }

    /**
     * Hides a group's children. p is the head row, the first row with this group id. It relies on
     * the children currently sitting between head and foot, so the foot is at p + childCount + 1;
     * for example, a head at 4 with 3 children has its foot at 8, and rows 5 to 7 are removed.
     */
    public void collapse(int groupId, boolean fromUser) {
        int p = indexOfGroup(groupId);
        if (p == -1) {
            return;
        }
        ExpandData<H, C, F> expandDatas = expandDataList.get(groupId);
        int childCount = expandDatas.getChildCount();
        RenderData footRender = renderList.get(p + childCount + 1);
        footRender.expanded = false;
        // Children are gathered first and removed afterwards, because removing by index inside the
        // loop would shift the later positions; removeAll matches them by identity, since
        // RenderData does not override equals.
        List<RenderData> subList = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            int del = p + i + 1;
            subList.add(renderList.get(del));
        }
        renderList.get(p).expanded = false;
        renderList.removeAll(subList);
        // Both the range removal and a full refresh are sent; the full refresh also rebinds the
        // head and foot rows, whose expanded flags changed.
        notifyItemRangeRemoved(p + 1, childCount);
        notifyDataSetChanged();
        if (stateListeners != null) {
            for (int i = 0; i < stateListeners.size(); i++) {
                IState<H> stateListener = stateListeners.get(i);
                // The head is still at p after the removal, since only rows after it were removed.
                stateListener.onCollapsed((H) renderList.get(p).data, fromUser);
            }
        }
    }

    /**
     * Heads and feet get the row's expanded flag as the second argument, plus a click listener
     * that toggles the group; children get false there, together with their first and last flags.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawViewHolder, @SuppressLint("RecyclerView") int position) {
        RenderData renderData = renderList.get(position);
        if (rawViewHolder instanceof  HeadHolder) {
            HeadHolder<H> headHolder = (HeadHolder<H>) rawViewHolder;
            H h = (H) renderData.data;

            headHolder.bindData(h, renderData.expanded, position, false, false);
            // The lambda captures this row's RenderData, so a click reads the expanded flag as it
            // is at click time, not at bind time.
            rawViewHolder.itemView.setOnClickListener(v -> onHeadClick(renderData, v));
        } else if (rawViewHolder instanceof ChildHolder) {
            ChildHolder<C> childViewHolder = (ChildHolder<C>) rawViewHolder;
            C c = (C) renderData.data;
            childViewHolder.bindData(c, false, position, renderData.first, renderData.last);
        } else if (rawViewHolder instanceof FootHolder) {
            FootHolder<F> footHolder = (FootHolder<F>)rawViewHolder;
            F f = (F) renderData.data;
            footHolder.bindData(f, renderData.expanded, position, false, false);
            rawViewHolder.itemView.setOnClickListener(v -> onFootClick(renderData, v));
        }
    }

    /**
     * Foot and head clicks behave the same: an open group collapses and a closed one expands, both
     * marked as caused by the user.
     */
    private void onFootClick(@NonNull RenderData renderData, @NonNull View view) {
        if (renderData.expanded) {
            collapse(renderData.groupId, true);
        } else {
            expand(renderData.groupId, true);
        }
    }

    private void onHeadClick(@NonNull RenderData renderData, @NonNull View view) {
        if (renderData.expanded) {
            collapse(renderData.groupId, true);
        } else {
            expand(renderData.groupId, true);
        }
    }

    /**
     * Any view type other than head or foot gets a child holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == RECYCLER_VIEW_TYPE_HEAD) {
            return createHeadHolder(parent.getContext(), parent);
        } else if (viewType == RECYCLER_VIEW_TYPE_FOOT) {
            return createFootHolder(parent.getContext(), parent);
        } else {
            return createChildHolder(parent.getContext(), parent);
        }
    }

    /**
     * Shows a group's children. While the group is closed, the row after the head is its foot,
     * which is marked open before the children are inserted in front of it; for example, a head at
     * 4, a foot at 5 and 3 children put the children at 5 to 7 and the foot at 8.
     */
    public void expand(int groupId, boolean fromUser) {
        int p = indexOfGroup(groupId);
        if (p == -1) {
            return;
        }
        ExpandData<H, C, F> expandData = expandDataList.get(groupId);
        renderList.get(p + 1).expanded = true;
        // Child rows are rebuilt from expandDataList on each expand, so changes to the group's
        // children list appear on the next expand.
        List<RenderData> childrenRender = expandData.buildRenderData(groupId);
        renderList.get(p).expanded = true;
        renderList.addAll(p + 1, childrenRender);
        notifyItemRangeInserted(p + 1, childrenRender.size());
        notifyDataSetChanged();
        if (stateListeners != null) {
            for (int i = 0; i < stateListeners.size(); i++) {
                IState<H> stateListener = stateListeners.get(i);
                stateListener.onExpanded((H) renderList.get(p).data, fromUser);
            }
        }
    }

    /**
     * The first matching row is the head, because addHead runs before the group's other rows are
     * added; -1 means no row has the id.
     */
    public final int indexOfGroup(int groupId) {
        for (int i = 0; i < renderList.size(); i++) {
            RenderData renderData = renderList.get(i);
            if (renderData.groupId == groupId) {
                return i;
            }
        }
        return -1;
    }

    public List<RenderData> getRenderList() {
        return renderList;
    }

    /**
     * Reads the expanded flag of the group's head row; an unknown group id reports false.
     */
    public boolean isExpanded(int groupId) {
        for (int i = 0; i < renderList.size(); i++) {
            RenderData renderData = renderList.get(i);
            if (renderData.groupId == groupId) {
                return renderData.expanded;
            }
        }
        return false;
    }

    /**
     * Rebuilds all rows from scratch, and group id i is the group's position in the given list.
     * Groups with children start open, with both head and foot marked open; groups without
     * children get only a head and a foot, both closed.
     */
    public void setExpandData(@NonNull List<ExpandData<H, C, F>> expandDataList) {
        // The list is copied, so later changes to the caller's list do not shift the group ids
        // used here.
        this.expandDataList = new ArrayList<>(expandDataList);
        this.renderList.clear();
        for (int i = 0; i < expandDataList.size(); i++) {
            ExpandData<H, C, F> expandData = expandDataList.get(i);
            H header = expandData.header;
            F foot = expandData.foot;
            List<C> children = expandData.children;
            boolean hasChildren = expandData.hasChildren;
            if (hasChildren) {
                addHead(i, header, true);
                addChildren(i, children);
                addFoot(i, foot);
                // The foot just added is the last row; marking it open makes a click on it
                // collapse the group.
                renderList.get(renderList.size() - 1).expanded = true;
            } else {
                addHead(i, header, false);
                addFoot(i, foot);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Subclasses supply the holder for each row kind, given the parent and its context.
     */
    public abstract ChildHolder<C> createChildHolder(@NonNull Context context, @NonNull ViewGroup parent);

    public abstract HeadHolder<H> createHeadHolder(@NonNull Context context, @NonNull ViewGroup parent);

    public abstract FootHolder<F> createFootHolder(@NonNull Context context, @NonNull ViewGroup parent);

    /**
     * fromUser is true when a head or foot click caused the change, and false for direct calls
     * that pass false.
     */
    public interface IState<T> {
        void onExpanded(T header, boolean fromUser);
        void onCollapsed(T header, boolean fromUser);
    }
}
