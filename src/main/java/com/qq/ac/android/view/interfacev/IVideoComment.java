/*
 * Callbacks that receive the SendCommentResponse for a new comment or for a reply.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.SendCommentResponse;

public interface IVideoComment {
    void onCommentSent(SendCommentResponse response);
    void onCommentReplied(SendCommentResponse response);
}
