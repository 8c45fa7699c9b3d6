/*
 * Notice view callbacks: loading with the current notification flag, and the result of a switch.
 */
package com.qq.ac.android.view.interfacev;

public interface INotice extends IView {

    void showNoticeLoading(boolean isNotificationEnabled);

    void showNoticeSwitch(boolean isSuccess);
}
