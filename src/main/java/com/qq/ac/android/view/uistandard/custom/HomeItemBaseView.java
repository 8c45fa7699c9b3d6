/*
 * A generic base layout that keeps item data of type T, a listener of type M and the item's place
 * in its module (module index, index in module, module id) in plain fields with getters and
 * setters. It also supplies RecyclerView layout params for the normal and the gone state.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.view.dynamicview.DynamicItemViewBase;
import com.qq.ac.android.view.themeview.ThemeRelativeLayout;

/**
 * 用于泛型实现的Base
 */
public class HomeItemBaseView<T, M> extends ThemeRelativeLayout implements DynamicItemViewBase<T> {
    public int indexInModule;
    public T infoData;
    public int moduleIndex;
    public M clickListener;

    public HomeItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeItemBaseView(Context context) {
        super(context);
    }

    public final M getClickListener() {
        return clickListener;
    }

    public final void setClickListener(M clickListener) {
        this.clickListener = clickListener;
    }

    public final int getIndexInModule() {
        return this.indexInModule;
    }

    public final void setIndexInModule(int indexInModule) {
        this.indexInModule = indexInModule;
    }

    public final T getInfoData() {
        return this.infoData;
    }

    public final void setInfoData(T infoData) {
        this.infoData = infoData;
    }

    public final int getModuleIndex() {
        return this.moduleIndex;
    }

    public final void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    public final String getModuleId() {
        return this.moduleId;
    }

    public final void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Writes the same field as setClickListener.
     */
    public final void setViewClickListener(M mListener) {
        clickListener = mListener;
    }

    /**
     * Wraps content in both dimensions.
     */
    public final RecyclerView.LayoutParams getNormalLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Width and height of 0 make a hidden item take no space in the RecyclerView.
     */
    public final RecyclerView.LayoutParams getGoneLayoutParams() {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.height = 0;
        params.width = 0;
        return params;
    }

    /**
     * Only stores the data; the view itself is not changed here.
     */
    public void setData(T dataInfo) {
        this.infoData = dataInfo;
    }

    /**
     * Starts as "", so getModuleId does not return null unless null is set.
     */
    public String moduleId = "";
}
