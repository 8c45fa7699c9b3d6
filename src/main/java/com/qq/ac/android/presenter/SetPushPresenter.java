/*
 * Reads and changes push-notification settings through SetPushModel and reports each outcome to
 * the ISetPush view. Each of the four requests is subscribed on the getIOThread scheduler,
 * observed on getMainLooper and registered via addSubscribes. A success callback reaches the
 * view's success method only when the response is non-null and isSuccess() is true; any other
 * response and any thrown error take the same failure path.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.GetPushSettingResponse;
import com.qq.ac.android.model.SetPushModel;
import com.qq.ac.android.view.interfacev.ISetPush;

import rx.functions.Action1;

public class SetPushPresenter extends BasePresenter {
    public SetPushModel setPushModel;
    public ISetPush setPushView;

    public SetPushPresenter(ISetPush setPushView) {
        this.setPushView = setPushView;
        setPushModel = new SetPushModel();
    }

    /**
     * Both a failed response and a thrown error call showPushLoading here, not showPushError as
     * the write methods do.
     */
    public void loadPushSettings() {
        addSubscribes(setPushModel.getPushSetting()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<GetPushSettingResponse>() {
                    @Override
                    public void call(GetPushSettingResponse response) {
                        // For example a non-null response whose isSuccess() is false calls
                        // showPushLoading, exactly like a network error.
                        if (response != null && response.isSuccess()) {
                            setPushView.showPushSetting(response);
                        } else {
                            setPushView.showPushLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setPushView.showPushLoading();
                    }
                }));
    }

    /**
     * key and value are final because the callback captures them and passes them to
     * onPushSettingUpdated alongside the response.
     */
    public void updatePushSetting(final String key, final String value) {
        addSubscribes(setPushModel.setPushSetting(key, value)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        // The null check comes first so isSuccess() is never called on a null
                        // response; such a response calls showPushError.
                        if (response != null && response.isSuccess()) {
                            setPushView.onPushSettingUpdated(response, key, value);
                        } else {
                            setPushView.showPushError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setPushView.showPushError();
                    }
                }));
    }

    /**
     * Subscribes to the model's closeAllPush request; a successful response goes to
     * onPushSwitchSaved.
     */
    public void enablePush() {
        addSubscribes(setPushModel.closeAllPush()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // A null or unsuccessful response and a thrown error both end in
                        // showPushError, so the view receives the same call for either.
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            setPushView.onPushSwitchSaved(baseResponse);
                        } else {
                            setPushView.showPushError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setPushView.showPushError();
                    }
                }));
    }

    /**
     * Subscribes to the model's openAllPush request; a successful response goes to
     * onPushSaveFailed, and failures go to showPushError.
     */
    public void disablePush() {
        addSubscribes(setPushModel.openAllPush()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            setPushView.onPushSaveFailed(baseResponse);
                        } else {
                            setPushView.showPushError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setPushView.showPushError();
                    }
                }));
    }
}
