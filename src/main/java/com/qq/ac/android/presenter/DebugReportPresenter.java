/*
 * Sends a non-empty debug report text through DebugReportModel.sendMta and handles the result with
 * two shared singleton callbacks. Null or empty content returns without making a request, since
 * TextUtils.isEmpty is true for both.
 */
package com.qq.ac.android.presenter;

import android.text.TextUtils;

import com.qq.ac.android.model.DebugReportModel;

public final class DebugReportPresenter extends BasePresenter {
    public final DebugReportModel reportModel = new DebugReportModel();

    public final void sendReport(String content){
        if(TextUtils.isEmpty(content))return;
        addSubscribes(reportModel.sendMta(content).subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(SendMtaResponseAction.INSTANCE,
                        SendMtaErrorAction.INSTANCE));
    }
}
