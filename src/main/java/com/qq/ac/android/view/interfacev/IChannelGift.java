/*
 * Shows a channel window item as a gift, tagged with the requesting caller's hash code.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.view.ChannelWindowItem;

public abstract interface IChannelGift extends IView {
    public abstract void showGift(int callerHashCode, ChannelWindowItem channelWindowItem);
}
