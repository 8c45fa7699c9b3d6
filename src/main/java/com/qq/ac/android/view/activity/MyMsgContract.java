/*
 * Groups the message-screen contracts. The view adds an edit-mode switch to the shared base view,
 * while the presenter and item view reuse their base types unchanged.
 */
package com.qq.ac.android.view.activity;

import com.qq.ac.android.view.uistandard.message.MsgBaseContract;

public interface MyMsgContract {

    interface MessageView extends MsgBaseContract.MessageView {

        void setEditMode(boolean isEdit);
    }

    interface MyMsgPresenter<T> extends MsgBaseContract.MsgBasePresenter<T> {
    }

    interface MsgItemView<T> extends MsgBaseContract.MsgBaseItemView<T> {
    }
}
