/*
 * Drives the user card screen. Each public load or update method builds a request Observable from
 * the single shared VCenterModel, subscribes on the getIOThread scheduler, observes on the
 * getMainLooper scheduler, and passes the resulting Subscription to addSubscribes. Results go to
 * one of four view interfaces held in public fields, which callers plug in through the setters
 * beforehand. The home page callbacks check vCenterView for null. The topic, background and
 * privacy callbacks dereference their views directly, so the matching setter must run before those
 * requests start.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.VCenterResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.UserBackgroundResponse;
import com.qq.ac.android.bean.httpresponse.VTopicResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.model.VCenterModel;
import com.qq.ac.android.view.interfacev.IUserBackground;
import com.qq.ac.android.view.interfacev.IVCenterTopicView;
import com.qq.ac.android.view.interfacev.IVCenterViewNew;
import com.qq.ac.android.view.interfacev.IVPrivacy;

import rx.Subscription;
import rx.functions.Action1;

public class UserCardPresenter extends BasePresenter {
    /**
     * One model instance is shared by every request in this presenter; it is created eagerly, so
     * it is never null.
     */
    public VCenterModel vCenterModel = new VCenterModel();
    /**
     * Null until setVCenterView runs; only the home page actions read it, and they tolerate null.
     */
    public IVCenterViewNew vCenterView;
    public IUserBackground userBackgroundView;
    public IVPrivacy privacyView;
    public IVCenterTopicView topicView;

    public void setUserBackgroundView(IUserBackground userBackgroundView) {
        this.userBackgroundView = userBackgroundView;
    }

    public void setVCenterView(IVCenterViewNew vCenterView) {
        this.vCenterView = vCenterView;
    }

    public void setPrivacyView(IVPrivacy privacyView) {
        this.privacyView = privacyView;
    }

    public void setTopicView(IVCenterTopicView topicView) {
        this.topicView = topicView;
    }

    /**
     * 拉去主题贴数
     */
   public void loadCount(final int tid, String type) {
        // Requests the count through delTopic and reports it to topicView. On any error the view
        // gets showTopicLoading instead of a count. topicView must already be set.
        Subscription subscribe = vCenterModel
                .delTopic(tid, type)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer count) {
                                topicView.showTopicCount(count);
                            }
                        }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                topicView.showTopicLoading();
                            }
                        });
        addSubscribes(subscribe);
    }

   /**
     * 取消屏蔽
     */
    public void cancelBlockUser(final String fuid) {
        // Success is reported only as a toast; a failed or null response shows nothing.
        Subscription subscribe = vCenterModel
                .delUserFilter(fuid)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                if (baseResponse != null && baseResponse.isSuccess()) {
                                    ToastHelper.showAlertWhenReady("取消屏蔽成功");
                                }

                            }
                        }
                        , new Action1<Throwable>() {
                            // The empty error action still matters: in RxJava 1, a subscribe call
                            // without an error action throws OnErrorNotImplementedException when
                            // the request fails, so here failures are swallowed silently.
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
        addSubscribes(subscribe);
    }

   /**
     * 拉取背景列表
     */
    public void loadUserBackgrounds() {
        Subscription subscribe = vCenterModel
                .getBackgroundImages()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<UserBackgroundResponse>() {
                    @Override
                    public void call(UserBackgroundResponse userBackgroundResponse) {
                        // The list is shown only when the response is non-null, successful and
                        // carries at least one background. For example, a successful response
                        // whose list is empty or null lands in showBackgroundEmpty, as does a
                        // thrown error below.
                        if (userBackgroundResponse != null && userBackgroundResponse.isSuccess()
                                && userBackgroundResponse.getBackgroundList() != null
                                && userBackgroundResponse.getBackgroundList().size() > 0) {
                            userBackgroundView.showUserBackground(userBackgroundResponse);
                        } else {
                            userBackgroundView.showBackgroundEmpty();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        userBackgroundView.showBackgroundEmpty();
                    }
                });
        addSubscribes(subscribe);
    }

    /**
     * The type argument is captured final so both callbacks can pass it back to the view, letting
     * it tell which list a result or count belongs to.
     */
    public void loadTopicList(String uid, final int type, String tags_flag) {
        Subscription subscribeTopic = vCenterModel
                .getUserPost(uid, type, tags_flag)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<VTopicResponse>() {
                    @Override
                    public void call(VTopicResponse vTopicResponse) {
                        // Branch order matters: error code -117 is tested before isSuccess, so it
                        // always maps to setTopicsFollowed(true) whatever the list holds. A
                        // successful response with items goes to showTopics with the hasMore flag,
                        // and a successful empty or null list maps to setTopicsFollowed(false).
                        // Any other non-null response passes its error code to updateTopicCount. A
                        // null response passes -1 and a thrown error passes 0, so the view can
                        // tell the three failure kinds apart.
                        if (vTopicResponse != null && vTopicResponse.getErrorCode() == -117) {
                            topicView.setTopicsFollowed(true);
                        } else if (vTopicResponse != null && vTopicResponse.isSuccess()
                                && vTopicResponse.getList() != null
                                && vTopicResponse.getList().size() > 0) {
                            topicView.showTopics(type, vTopicResponse.getList(), vTopicResponse.hasMore());
                        } else if (vTopicResponse != null && vTopicResponse.isSuccess()
                                && (vTopicResponse.getList() == null
                                || vTopicResponse.getList().size() == 0)) {
                            topicView.setTopicsFollowed(false);
                        } else if (vTopicResponse != null) {
                            topicView.updateTopicCount(type, vTopicResponse.getErrorCode());
                        } else {
                            topicView.updateTopicCount(type, -1);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        topicView.updateTopicCount(type, 0);
                    }
                });
        addSubscribes(subscribeTopic);
    }

    /**
     * isRefresh and otherUserId go straight to getHomePage; results are handled by the actions
     * built below.
     */
    public void loadVCenter(boolean isRefresh, String otherUserId) {
        addSubscribes(vCenterModel.getHomePage(isRefresh, otherUserId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(createSuccessAction(), createErrorAction()));
    }

    /**
     * Each call builds a new action. It reads vCenterView when the error arrives, not when the
     * action is made, so a view set or cleared in between is honoured.
     */
    public final Action1<Throwable> createErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Copying the field into a local keeps the null check and the call on the same
                // reference.
                IVCenterViewNew iVCenterViewNew = vCenterView;
                if (iVCenterViewNew != null) {
                    iVCenterViewNew.showLoading2();
                }
            }
        };
    }

    /**
     * Mirrors createErrorAction: the response, possibly null, is handed to showVCenter only if a
     * view is attached at delivery time.
     */
    public final Action1<VCenterResponse> createSuccessAction() {
        return new Action1<VCenterResponse>() {
            @Override
            public void call(VCenterResponse vCenterResponse) {
                IVCenterViewNew iVCenterViewNew = vCenterView;
                if (iVCenterViewNew != null) {
                    iVCenterViewNew.showVCenter(vCenterResponse);
                }
            }
        };
    }

    /**
     * 更新隐私设置（类型 4）
     */
    public void updatePrivacyFour(final boolean isOpen) {
        // Sends privacy flag "4" with the requested state; isOpen is captured final for the
        // callbacks.
        Subscription subscribe = vCenterModel.setPrivacyFlag(isOpen, "4")
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // A successful response passes isOpen to setSearchEnabled. A failed or
                        // null response and a thrown error both pass it to setPhoneVisible
                        // instead. privacyView must be set before calling.
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            privacyView.setSearchEnabled(isOpen);
                        } else {
                            privacyView.setPhoneVisible(isOpen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        privacyView.setPhoneVisible(isOpen);
                    }
                });
        addSubscribes(subscribe);
    }


    /**
     * 更新隐私设置（类型 3）
     */
    public void updatePrivacyThree(final boolean isOpen) {
        // Same shape as updatePrivacyFour with flag "3": success calls setRecommendEnabled, while
        // a failure, a null response or an error calls setPushEnabled, each with the requested
        // isOpen value.
        Subscription subscribe = vCenterModel.setPrivacyFlag(isOpen, "3")
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            privacyView.setRecommendEnabled(isOpen);
                        } else {
                            privacyView.setPushEnabled(isOpen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        privacyView.setPushEnabled(isOpen);
                    }
                });
        addSubscribes(subscribe);
    }

    /**
     * 背景申请
     */
    public void applyBackground(final String reason) {
        // reason goes to setBackgroundImage unchanged.
        Subscription subscribe = vCenterModel
                .setBackgroundImage(reason)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // Success moves the view to showBackgroundLoading; a failed or null
                        // response and a thrown error both end in showBackgroundError.
                        // userBackgroundView must be set first.
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            userBackgroundView.showBackgroundLoading();
                        } else {
                            userBackgroundView.showBackgroundError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        userBackgroundView.showBackgroundError();
                    }
                });
        addSubscribes(subscribe);
    }

    /**
     * 屏蔽用户
     */
    public void blockUser(final String fuid) {
        // Counterpart of cancelBlockUser using addUserFilter: only a successful response produces
        // a toast, and the empty action below swallows errors.
        Subscription subscribe = vCenterModel
                .addUserFilter(fuid)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                if (baseResponse != null && baseResponse.isSuccess()) {
                                    ToastHelper.showAlertWhenReady("屏蔽此用户成功");
                                }
                            }
                        }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
        addSubscribes(subscribe);
    }
}
