/*
 * Read-ticket view callbacks: the account with its auto-buy value, buy and download intercepts, a
 * dialog, messages by flag, loading, errors, and count changes.
 */
package com.qq.ac.android.view.interfacev;

import android.content.DialogInterface;

import com.qq.ac.android.bean.ReadTicketBuyIntercept;
import com.qq.ac.android.bean.UserAccountInfo;
import com.qq.ac.android.bean.httpresponse.DownloadBuyInterceptInfo;

public interface IReadTicket {

    void showTicketEmpty();

    void showTicketAccount(UserAccountInfo accountInfo, int autoBuy);

    void setTicketEnabled(boolean isEnabled);

    void showTicketMessage(int flag, String dialogMsg);

    void showDownloadIntercept(DownloadBuyInterceptInfo downloadBuyInterceptInfo);


    /**
     * The caller supplies the OnDismissListener, so the caller decides what happens when the
     * ticket dialog closes.
     */
    void showTicketDialog(int result, ReadTicketBuyIntercept.TicketInfo readTicketBuyIntercept, DialogInterface.OnDismissListener onDismissListener);

    void hideTicketLoading();

    void showBuyIntercept(ReadTicketBuyIntercept readTicketBuyIntercept);

    void showTicketError();

    void onTicketCountChanged(int buyCount);

}
