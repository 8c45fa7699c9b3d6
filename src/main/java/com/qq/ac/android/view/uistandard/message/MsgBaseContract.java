/*
 * Declares the contracts of a message list: a presenter that binds MessageCommonView rows by
 * position, reports item count and type and handles clicks, item views bound with data and a
 * position, and the screen view whose title, empty, footer, loading and error states the list
 * drives.
 */
package com.qq.ac.android.view.uistandard.message;

import android.view.View;

public interface MsgBaseContract {
    /**
     * Click listener that holds the item given at construction, so a subclass's onClick can read
     * it through getData.
     */
    public abstract class MsgOnClickListener<T> implements View.OnClickListener {
        public T data;

        public MsgOnClickListener(T t) {
            data = t;
        }

        public final T getData() {
            return data;
        }
    }

    interface MsgBasePresenter<T> {
        void bindItemView(MessageCommonView view, int position);

        void onItemClick(T data);

        int getItemCount();

        int getType(int position);

    }

    interface MsgBaseItemView<T> {
        void bindData(T data, Integer position);
    }

    interface MessageView {

        void setTitle(String title);

        void setEmptyVisible(boolean b);

        void setFooterVisible(boolean b);

        void setLoading(boolean b);

        void showError();

        void setMessage(String message);
    }
}
