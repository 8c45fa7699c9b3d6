/*
 * An empty BaseResponse subclass that gives this reply a type of its own.
 */
package com.qq.ac.android.bean.httpresponse;

public class AddScoreCommentResponse extends BaseResponse {
}
