/*
 * Handles gachapon taps from the reader menu by opening the gachapon's target from the held
 * activity and then sending a page-click report. Every other menu event falls through to the empty
 * base callbacks.
 */
package com.qq.ac.android.reader.comic.ui.view;

import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.view.activity.BaseActionBarActivity;

public final class ComicReadingShopListener extends ComicReadingMenuListener {

    public final BaseActionBarActivity activity;

    public ComicReadingShopListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onGachaponClick(Gachapon gachapon) {
        super.onGachaponClick(gachapon);
        if (gachapon != null) {
            // When UIHelper.isClickAllowed returns false, the tap is dropped before both the jump
            // and the report.
            if (!UIHelper.isClickAllowed()) {
                return;
            }
            gachapon.startToJump(activity);
            ReportBean bean = new ReportBean();
            bean.withReporter(activity);
            bean.withScene("youzan");
            bean.withModule("youzan");
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        }
    }
}
