/*
 * A placeholder dynamic view that holds a slot in a RecyclerView but takes no space: it starts
 * GONE with a 0x0 layout and drops any data it is given. The other DynamicViewBase calls go to the
 * interface's default helpers, which give fresh layout params, an empty child list and no-op
 * hooks.
 */
package com.qq.ac.android.view.dynamicview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.interfacev.IView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * 独立组件，但是实际显示Gone
 */
public final class DyViewDisplayNone extends View implements DynamicViewBase {
    /**
     * Hidden from construction, so the item collapses as soon as it is attached.
     */
    public DyViewDisplayNone(@NotNull Context context) {
        super(context);
        setVisibility(false);
    }

    @Override
    public void setIView(@NotNull IView iView) {
        DynamicViewBase.DefaultImpls.setIView(this, iView);
    }

    /**
     * This is a boolean overload; the int calls inside go to View.setVisibility(int), not back
     * here. Each call installs fresh RecyclerView params: visible means full width and wrapped
     * height, while hidden also zeroes both sizes so the list leaves no gap.
     */
    public final void setVisibility(boolean visible) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (visible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * The data is dropped, so getData below always returns null.
     */
    @Override
    public void setData(@NotNull DynamicViewData dynamicViewData) {
    }

    @Override
    public DynamicViewData getData() {
        return null;
    }

    @Override
    @NotNull
    public ArrayList<DySubViewActionBase> getVisiableChildList() {
        return DynamicViewBase.DefaultImpls.getVisiableChildList(this);
    }

    @NotNull
    public RecyclerView.LayoutParams getNormalLayoutParams() {
        return DynamicViewBase.DefaultImpls.getNormalLayoutParams(this);
    }

    @NotNull
    public RecyclerView.LayoutParams getGoneLayoutParams() {
        return DynamicViewBase.DefaultImpls.getGoneLayoutParams(this);
    }

    public void setBarTitle(int newState) {
        DynamicViewBase.DefaultImpls.setBarTitle(this, newState);
    }

    @Override
    public void onDestroyView() {
        DynamicViewBase.DefaultImpls.onDestroyView(this);
    }
}
