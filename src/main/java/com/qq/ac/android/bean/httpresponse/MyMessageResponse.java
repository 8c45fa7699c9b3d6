/*
 * Response wrapping a page of messages, with hasMore reporting whether more pages may follow.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.view.uistandard.message.MessageData;

public final class MyMessageResponse extends BaseResponse {
    private MessageData data;

    public final MessageData getData() {
        return this.data;
    }

    /**
     * False only when endOfList is 2; a missing payload or any other value returns true.
     */
    public final boolean hasMore() {
        MessageData messageData = this.data;
        return messageData == null || messageData.getEndOfList() != 2;
    }

    public final void setData(MessageData messageData) {
        this.data = messageData;
    }
}
