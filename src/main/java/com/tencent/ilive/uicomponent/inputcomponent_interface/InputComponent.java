/*
 * Declares the chat input component: the host passes login and toast services through an adapter,
 * builds the views with initView, then sets a send callback and can enable, hide or tear down the
 * input.
 */
package com.tencent.ilive.uicomponent.inputcomponent_interface;

import android.view.View;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.uicomponent.UIOuter;

public interface InputComponent extends UIOuter {

    /**
     * Services the host supplies: login state used to turn guests away, and toasts for messages to
     * the user.
     */
    interface InputComponentAdapter {
        LoginServiceInterface getLoginService();
        ToastInterface getToast();
    }

    void init(InputComponentAdapter adapter);

    void initView(boolean isLive, InputLayoutStyle style, View chatInputStub, View inputCoverView, View operatorView);

    void setInputEnable(boolean enable);

    void setSendCallback(SendClickCallback callback);

    void unInit();
    
    void hideInputView();

}
