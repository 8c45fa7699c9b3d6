package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.FollowIdListResponse;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.view.interfacev.IAttentionListship;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

@Metadata
public final class AttentionListPresenter$getRelationShip$subscribe$1<T> implements Action1<FollowIdListResponse> {
    public final IAttentionListship listship;

    @Override
    public final void call(FollowIdListResponse t) {
        Intrinsics.checkNotNullExpressionValue(t, "response");
        // A non-null list counts as success: follows are stored before the view refreshes. A null
        // list sends the response error code to both the view and RelationshipUtil.
        if (t.getList() != null) {
            RelationshipUtil.setFollowed(t.getList());
            if (listship != null) {
                listship.onRefreshDone();
            }
            RelationshipUtil.onFollowListLoaded();
        } else {
            if (listship != null) {
                listship.removeItem(t.getErrorCode());
            }
            RelationshipUtil.onFollowError(t.getErrorCode());
        }
    }

    public AttentionListPresenter$getRelationShip$subscribe$1(IAttentionListship iAttentionListship) {
        this.listship = iAttentionListship;
    }
}
