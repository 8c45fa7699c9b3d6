/*
 * loadAttentionList only forwards to getRelationShip, which fetches the followed ids on the IO
 * thread and passes both the result and any error, on the main looper, to actions bound to the
 * same listship.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.model.RelationshipModel;
import com.qq.ac.android.view.interfacev.IAttentionListship;

/**
 * Loads the ids the user follows into RelationshipUtil and tells the view when done.
 */
public final class AttentionListPresenter extends BasePresenter {
    private final RelationshipModel model = new RelationshipModel();

    public final void loadAttentionList(IAttentionListship listship) {
        getRelationShip(listship);
    }

    public final void getRelationShip(IAttentionListship listship) {
        // A null listship is allowed, since both actions check it before use.
        addSubscribes(model.getFollowIdList()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new FollowIdListAction<>(listship),
                        new FollowIdListErrorAction<>(listship)));
    }
}
