/*
 * A debug dialog for overriding update-check values kept in SharedPreferences: local version, gray
 * flag, remote version, request interval and the channel display time. The hints show the
 * currently stored values. The save button writes every field at once, clears stored behaviors
 * through BehaviorFacade and dismisses the dialog.
 */
package com.qq.ac.android.view.activity.debug;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.db.facade.BehaviorFacade;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.fragment.dialog.BaseDialog;

public class VersionUpdateDebugDialog extends BaseDialog implements View.OnClickListener {

    public EditText versionEdit;
    public TextView updateButton;
    public EditText remoteVersionEdit;
    public EditText updateTimeGapEdit;
    public DebugItemView updateItem;
    public DebugItemView channelTimeGapItem;

    public VersionUpdateDebugDialog(Activity activity) {
        super(activity);
        // The activity is assigned before initView because inflation uses it as the LayoutInflater
        // context.
        this.activity = activity;
        initView();
    }

    public final void saveSettings() {
        String version = versionEdit.getText().toString();
        // An empty field still writes an empty string, replacing whatever was stored.
        SharedPreferencesUtil.setUpdateVersion(version);

        boolean gray = updateItem.getCheckBoxSelect();
        // The gray flag is stored as the string "2" when checked and "1" when unchecked.
        String s = gray ? "2" : "1";
        SharedPreferencesUtil.setUpdateGray(s);

        String remoteVersion = remoteVersionEdit.getText().toString();
        SharedPreferencesUtil.setRemoteVersion(remoteVersion);

        String timeGap = updateTimeGapEdit.getText().toString();
        // The hint labels this value in seconds, and it is stored as a long.
        long updateTimeGap = StringUtil.parseLongOrZero(timeGap);
        SharedPreferencesUtil.setUpdateVersionTimeGap(updateTimeGap);

        boolean channelTimeGap = channelTimeGapItem.getCheckBoxSelect();
        // Only a checked item resets the last channel show time to 0; an unchecked one leaves the
        // stored time alone.
        if (channelTimeGap) {
            SharedPreferencesUtil.setLastShowChannelTime(0L);
        }

        BehaviorFacade.clearBehaviors();
        dismiss();
    }

    public final void initView() {
        // The content view must be inflated before initDialog and before any findViewById on it.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_debug, null);
        initDialog();
        versionEdit = (EditText)contentView.findViewById(R.id.update_version_edittext);
        updateItem = (DebugItemView) contentView.findViewById(R.id.update_item);
        updateButton = (TextView)contentView.findViewById(R.id.update_btn);
        remoteVersionEdit = (EditText)contentView.findViewById(R.id.remote_version_edittext);
        updateTimeGapEdit = (EditText)contentView.findViewById(R.id.update_time_gap);
        channelTimeGapItem = (DebugItemView)contentView.findViewById(R.id.channel_time_gap);

        updateButton.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        channelTimeGapItem.setOnClickListener(this);

        setCanceledOnTouchOutsideFlag(true);
        setCancelableFlag(true);
        showContent(effectType);

        refreshHints();
    }

    public final void refreshHints() {
        String ver = SharedPreferencesUtil.getUpdateVersion("");
        versionEdit.setHint("输入版本号: " + ver);

        String remoteVer = SharedPreferencesUtil.getRemoteVersion("");
        remoteVersionEdit.setHint("输入线上最新版本号: " + remoteVer);

        long timeGap = SharedPreferencesUtil.getUpdateVersionTimeGap();
        updateTimeGapEdit.setHint("升级请求时间间隔(s): " + String.valueOf(timeGap));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_btn) {
            saveSettings();
        } else if (v.getId() == R.id.update_item) {
            updateItem.toggleCheckBox();
            // Every tap resets the last update check time to 0, whichever state the checkbox ends
            // in, even if the dialog is never saved.
            SharedPreferencesUtil.setLastUpdateCheckTime(0L);
        } else if (v.getId() == R.id.channel_time_gap) {
            channelTimeGapItem.toggleCheckBox();
        }
    }
}
