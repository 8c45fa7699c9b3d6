/*
 * Counterpart of FollowIdListAction's error branch: any throwable is reported with error code 0 to
 * RelationshipUtil and, when present, to listship.removeItem.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.view.interfacev.IAttentionListship;

import kotlin.Metadata;

import rx.functions.Action1;

@Metadata
public final class FollowIdListErrorAction<T> implements Action1<Throwable> {
    public final IAttentionListship listship;

    @Override
    public final void call(Throwable throwable) {
        // The throwable itself is not inspected.
        RelationshipUtil.onFollowError(0);
        if (listship != null) {
            listship.removeItem(0);
        }
    }

    public FollowIdListErrorAction(IAttentionListship listship) {
        this.listship = listship;
    }
}
