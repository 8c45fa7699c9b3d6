package com.tencent.ilive.audiencepages.room.bizmodule;

import android.content.Context;
import android.view.View;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.audience.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputLayoutStyle;

// Stand-in for the live SDK's audience input module: builds the input component on its slot of the
// room layout (the portrait slots here; LandAudInputModule names the landscape ones), hands it the
// login and toast services and posts each text it sends to the room as a SendChatMessageEvent, which
// the chat module sends through the message service.
public class AudInputModule extends RoomBizModule {
    public InputComponent component;

    public View getStubRootView() {
        return getRootView().findViewById(R.id.operate_input_slot);
    }

    public View getInputCoverView() {
        return getRootView().findViewById(R.id.chat_input_cover);
    }

    public View getInputStubView() {
        return getRootView().findViewById(R.id.chat_input_slot);
    }

    public View getOperateContainerView() {
        return getRootView().findViewById(R.id.operate_container);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        component = getComponentFactory().getComponent(InputComponent.class).setRootView(getStubRootView()).build();
        component.init(new InputComponent.InputComponentAdapter() {
            @Override
            public LoginServiceInterface getLoginService() {
                return getRoomEngine().getService(LoginServiceInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return getRoomEngine().getService(ToastInterface.class);
            }
        });
        component.initView(true, InputLayoutStyle.STYLE_TEXT_LAYOUT, getInputStubView(), getInputCoverView(), getOperateContainerView());
        component.setSendCallback(text -> {
            SendChatMessageEvent event = new SendChatMessageEvent();
            event.inputMsg = text;
            getEvent().post(event);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (component != null) component.unInit();
    }
}
