/*
 * Response type for an add-score call, carrying only the inherited error code and message.
 */
package com.qq.ac.android.bean.httpresponse;

public class AddScoreResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
}
