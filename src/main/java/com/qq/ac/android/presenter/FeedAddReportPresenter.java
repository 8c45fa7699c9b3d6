/*
 * Sends feed report entries through the model on the IO thread, with shared action singletons
 * handling the response and any error; a single report is wrapped in a one-element list first.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.FeedReportData;
import com.qq.ac.android.model.FeedAddReportModel;

import java.util.ArrayList;
import java.util.List;

public final class FeedAddReportPresenter extends BasePresenter {
    public FeedAddReportModel model;

    public final void addReport(FeedReportData data) {
        List<FeedReportData> list = new ArrayList<>();
        list.add(data);
        this.addReportList(list);
    }

    public final void addReportList(List<FeedReportData> list) {
        // The list is copied before the asynchronous call, so adding to or removing from the
        // caller's list afterwards does not change what is sent.
        List<FeedReportData> listCopy = new ArrayList<>();
        listCopy.addAll(list);
        this.addSubscribes(this.model.addReport(listCopy).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(FeedAddReportResponseAction.INSTANCE, FeedAddReportErrorAction.INSTANCE));
    }

    public FeedAddReportPresenter() {
        this.model = new FeedAddReportModel();
    }
}
