/*
 * UI contract: show an AirTicketBean notice with a gift total, and register a dismiss callback.
 */
package com.qq.ac.android.live.notice;

import com.tencent.ilive.uicomponent.UIOuter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface AirTicketComponent extends UIOuter {

    void showNotice(AirTicketBean airTicketBean, long newGiftActionTotalNum);

    void setDismissAction(Function0<Unit> dismissAction);
}
