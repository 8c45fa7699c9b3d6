/*
 * Shows a short notice that the named channel has not been added yet; a tap anywhere on its
 * content cancels the dialog.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;

/**
 * 未添加该频道提示框
 */
public class ChannelTipsDialog extends BaseDialog {

    public String channelName;

    public ChannelTipsDialog(Activity activity, String channelName) {
        super(activity);
        this.activity = activity;
        this.channelName = channelName;
        initViews();
    }

    public final void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_channel_tips, null);
        TextView channelTip1 = (TextView) contentView.findViewById(R.id.channel_tip1);
        channelTip1.setText(channelName + "频道还未添加");
        // The text is set before initDialog installs contentView; the click listener below then
        // covers the whole content view.
        initDialog();
        showContent(effectType);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
