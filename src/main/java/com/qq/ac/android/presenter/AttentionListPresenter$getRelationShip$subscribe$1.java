package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.FollowIdListResponse;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.view.interfacev.IAttentionListship;

import h.f_2;
import h.y.c.s;

import n.k.b;

@f_2
public final class AttentionListPresenter$getRelationShip$subscribe$1<T> implements b<FollowIdListResponse> {
    public final IAttentionListship listship;

    @Override
    public final void call(FollowIdListResponse t) {
        s.e(t, "response");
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
