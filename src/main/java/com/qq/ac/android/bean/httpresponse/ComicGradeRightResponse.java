/*
 * Response wrapping a grade-right payload, read through getData and replaceable through setData.
 */
package com.qq.ac.android.bean.httpresponse;

import com.qq.ac.android.bean.ComicGradeRightBean;

public final class ComicGradeRightResponse extends ApiResponse {
    private ComicGradeRightBean data;

    public final ComicGradeRightBean getData() {
        return this.data;
    }

    public final void setData(ComicGradeRightBean comicGradeRightBean) {
        this.data = comicGradeRightBean;
    }
}
