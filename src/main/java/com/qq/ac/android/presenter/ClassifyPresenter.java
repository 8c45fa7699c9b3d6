/*
 * Loads comic classification types and classification detail pages through ClassifyModel and
 * delivers the results to IClassify on the main looper. Each of the two loads has its own error
 * callback on the view.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.ClassifyTypeResponse;
import com.qq.ac.android.bean.httpresponse.ComicClassifyDetailResponse;
import com.qq.ac.android.classify.data.ClassifyParams;
import com.qq.ac.android.model.ClassifyModel;
import com.qq.ac.android.view.interfacev.IClassify;

import rx.functions.Action1;

public final class ClassifyPresenter extends BasePresenter {
    public ClassifyModel model = new ClassifyModel();
    public final IClassify view;

    public ClassifyPresenter(IClassify view) {
        this.view = view;
    }

    public final void loadClassifyTypes() {
        addSubscribes(this.model.getClassifyTypes().subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<ClassifyTypeResponse>() {
            @Override
            public final void call(ClassifyTypeResponse classifyTypeResponse) {
                // The response is forwarded as is, with no null or success check, so the view must
                // handle null and failed responses itself.
                ClassifyPresenter.this.view.showClassifyTypes(classifyTypeResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable e) {
                e.printStackTrace();
                ClassifyPresenter.this.view.onClassifyEmpty();
            }
        }));
    }

    /**
     * page and classifyParams go straight to the model. The presenter keeps no paging state, so
     * the caller tracks the current page.
     */
    public final void loadClassifyDetail(ClassifyParams classifyParams, int page) {
        addSubscribes(this.model.getClassifyDetail(classifyParams, page).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<ComicClassifyDetailResponse>() {
            @Override
            public final void call(ComicClassifyDetailResponse comicClassifyDetailResponse) {
                ClassifyPresenter.this.view.showComicClassifyDetail(comicClassifyDetailResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable e) {
                e.printStackTrace();
                // Only a thrown error reaches this branch. After the stack trace is printed,
                // detail failures call showClassifyError, while type failures call
                // onClassifyEmpty.
                ClassifyPresenter.this.view.showClassifyError();
            }
        }));
    }
}
