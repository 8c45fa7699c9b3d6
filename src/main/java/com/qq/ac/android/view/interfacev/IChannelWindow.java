/*
 * Shows a list of channel window items, with a flag that marks whether this delivery is a refresh.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.ChannelWindowResponse;

import java.util.List;

public abstract interface IChannelWindow extends IView {
    public abstract void showChannelWindows(List<ChannelWindowResponse.ChannelDySubViewActionBase> channelWindows, boolean isRefresh);
}
