/*
 * Receives native ad SDK callbacks for one ad item and turns clicks and exposures into beacon
 * reports; errors and status changes are only logged. Both reports build the same ReportBean: this
 * reporter, scene "chapterTopic", module "expose", status 1 and the item's chapter id as item id.
 * They differ only in sending it through reportOnClick or reportOnView. Any exception while
 * building or sending a report is caught and printed, so an SDK callback never throws from here.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.reader.comic.data.ComicGDTADItem;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.utils.LogUtil;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.nativ.NativeADEventListener;

public final class ComicNativeADEventListener implements NativeADEventListener {
    /**
     * Fixed at construction, so each ad item needs its own listener instance.
     */
    public final ComicGDTADItem adItem;
    public final IReport reporter;

    public ComicNativeADEventListener(IReport iMta, ComicGDTADItem item) {
        this.reporter = iMta;
        this.adItem = item;
    }

    public final void reportClick(ComicGDTADItem item) {
        // Reporting failures are printed and otherwise ignored, so they do not reach the SDK's
        // callback.
        try {
            BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter(this.reporter);
            reportBean.withScene("chapterTopic");
            reportBean.withModule("expose");
            reportBean.withStatus(1);
            DetailId detailId = item.getDetailId();
            // A missing detail id gives a null item id instead of throwing.
            reportBean.withItemId(detailId != null ? detailId.getChapterId() : null);
            beaconReportUtil.reportOnClick(reportBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportExpose(ComicGDTADItem item) {
        try {
            BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter(this.reporter);
            reportBean.withScene("chapterTopic");
            reportBean.withModule("expose");
            reportBean.withStatus(1);
            DetailId detailId = item.getDetailId();
            reportBean.withItemId(detailId != null ? detailId.getChapterId() : null);
            beaconReportUtil.reportOnView(reportBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADClicked() {
        LogUtil.infoWithTag("ComicGDTADNativeDelegate", "onADClicked: ");
        // Clicks are logged and then reported for the item given at construction.
        reportClick(this.adItem);
    }

    @Override
    public void onADError(AdError adError) {
        // Safe to call with a null error: both parts are then logged as "null".
        LogUtil.infoWithTag("ComicGDTADNativeDelegate", "onADError: " + (adError != null ? Integer.valueOf(adError.getErrorCode()) : null) + ' ' + (adError != null ? adError.getErrorMsg() : null));
    }

    @Override
    public void onADExposed() {
        LogUtil.infoWithTag("ComicGDTADNativeDelegate", "onADExposed: ");
        reportExpose(this.adItem);
    }

    @Override
    public void onADStatusChanged() {
        // Status changes are only logged and never reported.
        LogUtil.infoWithTag("ComicGDTADNativeDelegate", "onADStatusChanged: ");
    }
}
