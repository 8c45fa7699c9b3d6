/*
 * Shows a task-share notice whose single button is the only way out.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.qq.ac.android.R;

public class TaskShareDialog extends BaseDialog {
    public Activity hostActivity;

    public TaskShareDialog(Activity activity) {
        super(activity);
        this.hostActivity = activity;
        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(hostActivity).inflate(
                R.layout.dlg_task_share, null);
        initDialog();
        // Back presses and outside taps are turned off, so the R.id.btn button is the only way to
        // dismiss. That button does nothing once the host is null or finishing.
        setCanceledOnTouchOutsideFlag(false);
        setCancelableFlag(false);
        contentView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    dismiss();
                }
            }
        });
        showContent(effectType);
    }
}
