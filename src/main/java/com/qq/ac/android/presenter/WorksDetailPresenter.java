/*
 * Loads a works-detail response off the main thread and, on the main thread, records the returned
 * work as a reading-history entry. loadWorksDetail builds the request from the model, subscribes
 * it with the success and error actions, and registers the subscription with the base presenter.
 * Both actions finish by calling unSubscribe. On success the history entry is saved, an event with
 * code 31 carrying the comic id is posted on the bus, and an existing favorite for that comic has
 * its state set to false and is touched.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.bean.WorksDetail;
import com.qq.ac.android.bean.httpresponse.WorksDetailResponse;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.model.WorksDetailModel;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;

import java.util.ArrayList;

import rx.functions.Action1;

public final class WorksDetailPresenter extends BasePresenter {
    public WorksDetailModel model = new WorksDetailModel();

    public final void loadWorksDetail(String type, String id, String cid, String offset) {
        // The request runs on the IO thread and both callbacks run on the main looper, so the
        // database writes in the success action happen on the main thread.
        addSubscribes(model.getWorksDetail(type, id, cid, offset).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(createSuccessAction(), createErrorAction()));
    }

    public final Action1<Throwable> createErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                WorksDetailPresenter.this.unSubscribe();
            }
        };
    }

    public final Action1<WorksDetailResponse> createSuccessAction() {
        return new Action1<WorksDetailResponse>() {
            @Override
            public final void call(WorksDetailResponse response) {
                WorksDetail worksDetail;
                History comic = null;
                // A null response, or one without data, returns here, before the unSubscribe call
                // at the end of this action.
                if ((response == null ? null : response.getData()) == null) {
                    return;
                }
                if (response != null && (worksDetail = response.getData()) != null) {
                    comic = worksDetail.changeToHisory();
                }
                if (comic != null) {
                    ArrayList<History> list = new ArrayList<>();
                    list.add(comic);
                    ComicFacade.saveHistories(list);
                    RxBus.getInstance().post(31, comic.comicId);
                    // Only a comic that is already a favorite is updated; a work that isn't
                    // favorited only gets the history entry and the bus event.
                    if (ComicFacade.hasFavorite(comic.comicId)) {
                        ComicFacade.setFavoriteState(comic.comicId, false);
                        ComicFacade.touchFavorite(comic.comicId);
                    }
                }
                WorksDetailPresenter.this.unSubscribe();
            }
        };
    }
}
