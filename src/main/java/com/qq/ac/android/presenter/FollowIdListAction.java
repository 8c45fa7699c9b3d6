/*
 * Success callback for a follow-id list request: a non-null list is stored through
 * RelationshipUtil.setFollowed, the optional listship is told the refresh is done, and
 * RelationshipUtil is notified that the list loaded.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.FollowIdListResponse;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.view.interfacev.IAttentionListship;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

@Metadata
public final class FollowIdListAction<T> implements Action1<FollowIdListResponse> {
    public final IAttentionListship listship;

    @Override
    public final void call(FollowIdListResponse response) {
        // A null response throws here instead of reaching the list check.
        Intrinsics.checkNotNullExpressionValue(response, "response");
        if (response.getList() != null) {
            RelationshipUtil.setFollowed(response.getList());
            // listship may be null, and RelationshipUtil is updated either way.
            if (listship != null) {
                listship.onRefreshDone();
            }
            RelationshipUtil.onFollowListLoaded();
        } else {
            if (listship != null) {
                // A missing list counts as an error, and the response's error code goes to both
                // removeItem and onFollowError.
                listship.removeItem(response.getErrorCode());
            }
            RelationshipUtil.onFollowError(response.getErrorCode());
        }
    }

    public FollowIdListAction(IAttentionListship listship) {
        this.listship = listship;
    }
}
