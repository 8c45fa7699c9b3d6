/*
 * Contract for list adapters with edit mode, multi-selection, select-all check and item moves.
 */
package com.qq.ac.android.adapter;

import java.util.List;

public interface IAdapter {
    void setEditMode(boolean editMode);

    List<Integer> getSelectedPositions();

    boolean isAllSelected();

    void moveItem(int from, int to);
}
