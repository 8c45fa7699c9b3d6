package com.qq.ac.android.presenter;

import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.view.interfacev.IAttentionListship;

import h.f_2;

import n.k.b;

@f_2
public final class AttentionListPresenter$getRelationShip$subscribe$2<T> implements b<Throwable> {
    public final IAttentionListship listship;

    @Override
    public final void call(Throwable t) {
        // A thrown error carries no server code, so 0 goes to both RelationshipUtil and the view.
        RelationshipUtil.onFollowError(0);
        if (listship != null) {
            listship.removeItem(0);
        }
    }

    public AttentionListPresenter$getRelationShip$subscribe$2(IAttentionListship iAttentionListship) {
        this.listship = iAttentionListship;
    }
}
