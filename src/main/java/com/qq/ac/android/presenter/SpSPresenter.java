/*
 * Decides whether the floating suspension button is shown. If SpsManager reports it closed, the
 * button is hidden at once and no request is made; otherwise the suspension is loaded and the
 * response either updates the view or hides the button.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.Suspension;
import com.qq.ac.android.library.manager.SpsManager;
import com.qq.ac.android.model.SpsModel;
import com.qq.ac.android.view.interfacev.IspsView;

import rx.functions.Action1;

public class SpSPresenter extends BasePresenter {
    public SpsModel spsModel;
    public IspsView spsView;

    public SpSPresenter(IspsView spsView) {
        this.spsView = spsView;
        spsModel = new SpsModel();
    }

    public void checkSuspension() {
        if (SpsManager.getInstance().isClosed()) {
            // spsView is null-checked on every path, so no view call is made when the presenter
            // was built with a null view.
            if (spsView != null) {
                spsView.hideSpsButton();
            }
            return;
        } else {
            addSubscribes(spsModel.loadSuspension().observeOn(getMainLooper()).subscribeOn(getIOThread()).subscribe(
                    createShowAction(),
                    createHideAction()));
        }
    }

    /**
     * Used as the error handler, so its Object parameter receives the Throwable, which is ignored;
     * any error hides the button.
     */
    public final Action1 createHideAction() {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (spsView != null) {
                    spsView.hideSpsButton();
                }
            }
        };
    }

    public final Action1<Suspension> createShowAction() {
        return new Action1<Suspension>() {
            @Override
            public void call(Suspension suspension) {
                // The button is shown only when the response is non-null, successful and has
                // non-null data; for example a successful response whose data is null hides the
                // button.
                if (suspension != null && suspension.isSuccess() && suspension.data != null) {
                    if (spsView != null) {
                        spsView.updateSuspension(suspension);
                    }
                } else {
                    if (spsView != null) {
                        spsView.hideSpsButton();
                    }
                }
            }
        };
    }
}
