/*
 * Keeps the audience chat in step with room events. It shows or hides the chat view when a
 * component-hider event arrives, and it turns player state messages into chat messages. It also
 * reports each successful comment send and shows a toast for one specific send error.
 * mChatComponent, mMessageServiceInterface and mDataReportInterface come from BaseChatModule and
 * are null-checked before use.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.audiencepages.room.events.AudHideCompEvent;
import com.tencent.ilive.audiencepages.room.events.PlayerStateMessageEvent;
import com.tencent.ilive.commonpages.room.basemodule.BaseChatModule;
import com.tencent.ilive.pages.room.events.AudLoadUiEvent;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;

import org.json.JSONObject;

public class AudChatModule extends BaseChatModule {
    private static final String TAG = "ChatModule";

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        //观众端 评论hide逻辑
        getEvent().observe(AudHideCompEvent.class, new Observer<AudHideCompEvent>() {
            @Override
            public void onChanged(@Nullable AudHideCompEvent audHideCompEvent) {
                if (audHideCompEvent == null) {
                    return;
                }
                if (mChatComponent == null) {
                    return;
                }
                // Key "3" holds the comment config. A missing "show" falls back to -1, so only an
                // explicit 0 hides the chat and every other value shows it. If there is no "3"
                // object, the current visibility is left as it is.
                JSONObject commentConfig = audHideCompEvent.state.optJSONObject("3");
                if (commentConfig == null) {
                    return;
                }
                int isShownOfDisableWords = commentConfig.optInt("show", -1);
                if (isShownOfDisableWords == 0) {
                    mChatComponent.changeChatViewVisibility(View.GONE);
                } else {
                    mChatComponent.changeChatViewVisibility(View.VISIBLE);
                }
            }
        });

        // This is posted after the hide observer is registered, so a hider event raised in
        // response cannot arrive before the chat module listens for it.
        AudLoadUiEvent event = new AudLoadUiEvent((short) 2);
        getEvent().post(event);
    }

    @Override
    public void onEnterRoom(boolean isEnterVod) {
        super.onEnterRoom(isEnterVod);
    }

    @Override
    public void onInitComponentEvent() {
        super.onInitComponentEvent();
        // Each player state event becomes a type-4 MessageData whose raw tip text is
        // event.msginfo. If the message service is absent the event is dropped, and both send
        // callbacks ignore the result.
        getEvent().observe(PlayerStateMessageEvent.class, new Observer<PlayerStateMessageEvent>() {
            @Override
            public void onChanged(PlayerStateMessageEvent event) {
                MessageData data = new MessageData();
                data.mMessageType = 4;
                data.mRawTipStr = event.msginfo;
                if (mMessageServiceInterface != null) {
                    mMessageServiceInterface.sendMessage(data, new MessageServiceInterface.OnSendMessageCallback() {
                        @Override
                        public void onSuccess(boolean isSticker) {
                            // goes here when success
                        }

                        @Override
                        public void onFail(int errCode, String errInfo) {
                            // goes here when fail
                        }
                    }, 2);
                }
            }
        });
    }

    @Override
    public void onReportSendMsgSuc(String comment) {
        // Fires only when the report service is present. The sent comment goes in zt_str1 and is
        // uploaded in real time rather than batched.
        if (mDataReportInterface != null) {
            mDataReportInterface.newTask()
                    .setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("comment")
                    .setModuleDesc("弹幕发送（有可能不过审）")
                    .setActType("success")
                    .setActTypeDesc("观众弹幕发布成功时")
                    .addKeyValue("zt_str1", comment)
                    .setRealTimeUpload(true)
                    .send();
        }
    }

    @Override
    public void onSendMessageError(int errCode, String errMsg) {
        // Only error code 10010 gives the user feedback, and it shows the server's errMsg as is.
        // Every other error code is ignored here.
        if (errCode == 10010) {
            getRoomEngine().getService(ToastInterface.class).showToast(errMsg);
        }
    }
}
