/*
 * DiffUtil callback for the selected-media list that identifies BaseMediaEntity items by their
 * equals method and never reports a content change.
 */
package com.qq.ac.android.album.data;

import androidx.recyclerview.widget.DiffUtil;

import com.qq.ac.android.bean.BaseMediaEntity;

import kotlin.jvm.internal.Intrinsics;

//图片比较
public final class AlbumItemCallback extends DiffUtil.ItemCallback<Object> {

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof BaseMediaEntity && newItem instanceof BaseMediaEntity) {
            //对象相等即为同一项
            return Intrinsics.areEqual(oldItem, newItem);
        }
        // Non-media objects never match, so DiffUtil treats them as one removal plus one
        // insertion.
        return false;
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        //内容始终视为相同
        return true;
    }

}
