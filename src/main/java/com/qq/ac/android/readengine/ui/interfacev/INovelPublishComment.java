/*
 * Result of publishing a comment; success and failure each receive the SendCommentResponse.
 */
package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.bean.httpresponse.SendCommentResponse;

public interface INovelPublishComment {
    void onPublishCommentFailed(SendCommentResponse response);
    void onPublishCommentSuccess(SendCommentResponse response);
}
