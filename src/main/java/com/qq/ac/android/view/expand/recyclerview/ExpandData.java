/*
 * Holds one group's header, child list and footer, and turns the children into RenderData rows
 * when ExpandAdapter expands the group.
 */
package com.qq.ac.android.view.expand.recyclerview;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * RecyclerView 树形structure
 */
public class ExpandData<P, C, F> {
    public P header;
    public List<C> children;
    public F foot;
    public boolean hasChildren = false;

    /**
     * Appends one row per child with the group id and first and last flags; viewType 1 equals the
     * adapter's child type, so these rows get child holders.
     */
    public final void fillRenderData(int groupId, @NonNull List<RenderData> renderData) {
        for (int i = 0; i < children.size(); i++) {
            RenderData rd = new RenderData();
            rd.groupId = groupId;
            rd.last = i == (children.size() - 1);
            rd.first = i == 0;
            rd.data = children.get(i);
            rd.viewType = 1;
            renderData.add(rd);
        }
    }

    /**
     * children must be set before this or the row builders are called.
     */
    public int getChildCount() {
        return children.size();
    }

    public List<RenderData> buildRenderData(int groupId) {
        List<RenderData> ret = new ArrayList<>();
        fillRenderData(groupId, ret);
        return ret;
    }
}
