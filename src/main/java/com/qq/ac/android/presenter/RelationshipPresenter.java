/*
 * Follows and unfollows users through RelationshipModel, records the server result with
 * RelationshipUtil.addFollowed or removeFollowed, and tells the optional IRelationship view. Each
 * callback checks view for null before using it, so the presenter can run without a view.
 * Following treats two server error codes specially. Every other failure, a null response or a
 * thrown error falls back to one shared view call.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.model.RelationshipModel;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.view.interfacev.IRelationship;

import rx.functions.Action1;

public class RelationshipPresenter extends BasePresenter {
    /**
     * May be null; every callback below checks it first.
     */
    public IRelationship view;
    public RelationshipModel relationshipModel = new RelationshipModel();

    public RelationshipPresenter(IRelationship iRelationship) {
        this.view = iRelationship;
    }

    /**
     * source is only forwarded to addFollow, and index is only passed on to updateRelationship.
     */
    public void followUser(final String targetId, final int index, int source) {
        addSubscribes(this.relationshipModel.addFollow(targetId, source).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        RelationshipUtil.addFollowed(targetId);
                        if (RelationshipPresenter.this.view != null) {
                            RelationshipPresenter.this.view.updateRelationship(targetId, index);
                        }
                    } else if (baseResponse.getErrorCode() == -121) {
                        ToastHelper.showAlertWhenReady("已关注");
                        RelationshipUtil.addFollowed(targetId);
                        if (RelationshipPresenter.this.view != null) {
                            RelationshipPresenter.this.view.updateRelationship(targetId, index);
                        }
                    } else if (baseResponse.getErrorCode() == -122) {
                        // Code -122 only shows an alert; neither RelationshipUtil nor the view
                        // changes.
                        ToastHelper.showAlertWhenReady("关注已达上限");
                    } else if (RelationshipPresenter.this.view != null) {
                        // Any other error code lands here, as do a null response and a thrown
                        // error below.
                        RelationshipPresenter.this.view.showRelationshipLoading(targetId);
                    }
                } else if (RelationshipPresenter.this.view != null) {
                    RelationshipPresenter.this.view.showRelationshipLoading(targetId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (RelationshipPresenter.this.view != null) {
                    RelationshipPresenter.this.view.showRelationshipLoading(targetId);
                }
            }
        }));
    }

    /**
     * Local state changes only after a successful response, and removeFollowed runs before the
     * view shows the new status. A null or failed response, or a thrown error, leaves
     * RelationshipUtil untouched and shows an error.
     */
    public void unfollowUser(final String targetId) {
        addSubscribes(this.relationshipModel.delFollow(targetId).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse == null || !baseResponse.isSuccess()) {
                    if (RelationshipPresenter.this.view != null) {
                        RelationshipPresenter.this.view.showRelationshipError(targetId);
                    }
                } else {
                    RelationshipUtil.removeFollowed(targetId);
                    if (RelationshipPresenter.this.view != null) {
                        RelationshipPresenter.this.view.showRelationshipStatus(targetId);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (RelationshipPresenter.this.view != null) {
                    RelationshipPresenter.this.view.showRelationshipError(targetId);
                }
            }
        }));
    }
}
