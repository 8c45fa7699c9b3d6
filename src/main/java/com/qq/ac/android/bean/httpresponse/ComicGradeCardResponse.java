/*
 * Response wrapping a grade card payload, exposed read-only through getData.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ComicGradeCardBean;

public final class ComicGradeCardResponse extends ApiResponse {
    private ComicGradeCardBean data;

    public final ComicGradeCardBean getData() {
        return this.data;
    }
}
