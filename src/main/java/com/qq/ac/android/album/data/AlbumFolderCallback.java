/*
 * DiffUtil callback for the folder list that matches ImageBucket items by their bucketId.
 */
package com.qq.ac.android.album.data;

import androidx.recyclerview.widget.DiffUtil;

import com.qq.ac.android.bean.ImageBucket;

import kotlin.jvm.internal.Intrinsics;

//图片文件夹比较
public final class AlbumFolderCallback extends DiffUtil.ItemCallback<Object> {

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof ImageBucket && newItem instanceof ImageBucket) {
            return Intrinsics.areEqual(((ImageBucket) oldItem).bucketId, ((ImageBucket) newItem).bucketId);
        }
        // A pair where either side is not an ImageBucket counts as the same item. Contents always
        // compare equal, so DiffUtil reports no change for such a pair.
        return true;
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return true;
    }


}
