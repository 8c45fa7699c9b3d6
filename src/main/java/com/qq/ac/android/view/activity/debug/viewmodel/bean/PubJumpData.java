/*
 * Holds a list of dynamic-view action items behind a getter; the list is null until something
 * assigns it.
 */
package com.qq.ac.android.view.activity.debug.viewmodel.bean;

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

import java.util.ArrayList;

public final class PubJumpData {

    public ArrayList<DySubViewActionBase> items;

    public final ArrayList<DySubViewActionBase> getItems() {
        return items;
    }
}
