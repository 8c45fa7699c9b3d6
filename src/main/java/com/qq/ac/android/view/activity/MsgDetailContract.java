package com.qq.ac.android.view.activity;

import com.qq.ac.android.view.uistandard.message.MsgBaseContract;

public interface MsgDetailContract {

    /**
     * The message detail page: loading state, the empty and error states and the end of a load.
     */
    interface MessageView {
        void setTitle(String title);

        void setLoading(boolean loading);

        void showEmptyView(String text);

        void showError();

        void onDataLoaded(boolean more);

        void onLoadComplete(boolean more);
    }

    interface MyMsgPresenter<T> extends MsgBaseContract.MsgBasePresenter<T> {
    }
}
