/*
 * Prompts about teen mode with three tap targets: confirm, close and a teen-mode link. Back
 * presses and outside taps are disabled, so one of these taps is the only way to close it. Confirm
 * and the link each send a page-click report through BeaconReportUtil with the given IReport and
 * scene "teenager_tips"; only the module name differs.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;

public final class TeenModePromptDialog extends BaseDialog implements View.OnClickListener {
    public final Activity hostActivity;
    public ImageView closeButton;
    public TextView teenModeText;
    public TextView sureButton;
    public final IReport report;

    public TeenModePromptDialog(@NonNull Activity activity, @NonNull IReport report) {
        super(activity);
        this.hostActivity = activity;
        this.report = report;
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_teen_mode_prompt, null);
        initDialog();
        closeButton = (ImageView) contentView.findViewById(R.id.close_btn);
        teenModeText = (TextView) contentView.findViewById(R.id.teen_mode_tv);
        sureButton = (TextView) contentView.findViewById(R.id.sure_btn);
        // Each view is null-checked, so a layout missing one of these ids still builds; that
        // target simply does nothing.
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (teenModeText != null) {
            teenModeText.setOnClickListener(this);
        }
        if (sureButton != null) {
            sureButton.setOnClickListener(this);
        }
        setCanceledOnTouchOutsideFlag(false);
        setCancelableFlag(false);
        showContent(effectType);
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;
        if (id != null && id.intValue() == R.id.sure_btn) {
            final BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            ReportBean bean = new ReportBean();
            bean.withReporter(report);
            bean.withScene("teenager_tips");
            bean.withModule("teenage_cancel");
            reportUtil.reportOnPageClick(bean);
            dismiss();
        } else if (id != null && id.intValue() == R.id.close_btn) {
            dismiss();
        } else if (id != null && id.intValue() == R.id.teen_mode_tv) {
            // Logged-in users go to the teen password page with argument 0, and others are sent to
            // login. This branch reports after dismissing, while the confirm branch reports before
            // it.
            if (LoginManager.INSTANCE.isLoggedIn()) {
                UIHelper.openTeenPwd(hostActivity, 0);
            } else {
                UIHelper.openLogin(hostActivity);
            }
            dismiss();

            final BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            ReportBean bean = new ReportBean();
            bean.withReporter(report);
            bean.withScene("teenager_tips");
            bean.withModule("teenager_set");
            reportUtil.reportOnPageClick(bean);
        }
    }
}
