/*
 * Loads the tag list through SuperTopicTypeModel and passes it to the ISuperTopicType view. The
 * request is subscribed on the getIOThread scheduler, observed on getMainLooper and registered via
 * addSubscribes. The view is fixed at construction, and every callback reaches it through
 * getTopicTypeView.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.IndoorsyListResponse;
import com.qq.ac.android.bean.httpresponse.SuperTagResponse;
import com.qq.ac.android.model.SuperTopicTypeModel;
import com.qq.ac.android.view.interfacev.ISuperTopicType;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 加载标签列表
 */

public final class TagPresenter extends BasePresenter {
    public SuperTopicTypeModel topicTypeModel;
    public final ISuperTopicType topicTypeView;

    public final ISuperTopicType getTopicTypeView() {
        return topicTypeView;
    }

    public TagPresenter(ISuperTopicType iview) {
        super();
        topicTypeView = iview;
        topicTypeModel = new SuperTopicTypeModel();
    }

    public final void loadTags() {
        addSubscribes(topicTypeModel.getSuperTopicType()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<SuperTagResponse>() {
                    @Override
                    public final void call(SuperTagResponse response) {
                        // A successful response with a non-null list shows the tags; otherwise its
                        // error code goes to onSuperTopicCountChanged.
                        if (response.isSuccess() && response.getTagList() != null) {
                            ISuperTopicType type = getTopicTypeView();
                            ArrayList<IndoorsyListResponse.TagInfo> tagList = response.getTagList();
                            // getTagList is read a second time here; Intrinsics.checkNotNull
                            // throws if that read returns null.
                            Intrinsics.checkNotNull(tagList);
                            type.showSuperTopicTypes(tagList);
                        } else {
                            getTopicTypeView().onSuperTopicCountChanged(response.getErrorCode());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        // A thrown error reports code 0 through the same view method used for
                        // unsuccessful responses.
                        getTopicTypeView().onSuperTopicCountChanged(0);
                    }
                }
        ));
    }
}
