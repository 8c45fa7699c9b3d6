/*
 * Builds a dialog from the dialog_teen_exit layout with four actions: exit, about, help/feedback
 * and close. The constructor inflates the content, calls initDialog, attaches one click listener
 * per view, and only then stores the activity and report. The listeners read those fields when
 * clicked, not when attached, so the late assignment still reaches them. Every action ends with
 * dismiss(), and only exit sends a click report, and only when a report was given.
 */
package com.qq.ac.android.teen.activity.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.view.activity.AboutActivity;
import com.qq.ac.android.view.fragment.dialog.BaseDialog;

public final class TeenExitDialog extends BaseDialog {
    /**
     * May be null; when it is, exit skips the click report but still opens the password screen.
     */
    public IReport report;
    public final String reportSource = "exit";
    
    public TeenExitDialog(Activity activity, IReport iMta) {
        super(activity);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_teen_exit, null);
        initDialog();

        View exit = contentView.findViewById(R.id.exit);
        View about = contentView.findViewById(R.id.about_us);
        View help = contentView.findViewById(R.id.help_feedback);
        View close = contentView.findViewById(R.id.close);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the field at click time, after the constructor has already assigned
                // it.
                IReport report = TeenExitDialog.this.report;
                if(report != null) {
                    ReportBean bean = new ReportBean();
                    bean.withReporter(report);
                    // The same fixed string serves as both the scene and the module of the report.
                    bean.withScene(reportSource);
                    bean.withModule(reportSource);
                    BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
                }
                // Uses the activity stored at the end of the constructor; the dialog is dismissed
                // only after the password screen has been opened.
                UIHelper.openTeenPwd(TeenExitDialog.this.activity, 1);
                dismiss();
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startActivityClass(getContext(), AboutActivity.class);
                dismiss();
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openFeedback(getContext());
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.activity = activity;
        this.report = iMta;
    }

}
