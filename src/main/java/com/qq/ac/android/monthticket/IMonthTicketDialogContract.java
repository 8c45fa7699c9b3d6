/*
 * Declares the operations a month ticket vote dialog's presenter offers: showing, cancelling and
 * dismissing the dialog, and its loading, progress and button state. It also covers the selected,
 * maximum and held ticket counts, the vote text, report access, and submitting a vote for a comic
 * with its counts, favorite flag and a post-vote ad.
 */
package com.qq.ac.android.monthticket;

import com.qq.ac.android.bean.VoteSuccessAd;
import com.qq.ac.android.report.report.IReport;

public interface IMonthTicketDialogContract {
    interface IMonthTicketDialogPresenter {
        void show2();

        void cancel();

        void setCancelable(boolean cancelable);

        void showLoading();

        void setCancelable2(boolean cancelable2);

        void dismiss2();

        void updateCounts(int selected, int max, int currentMax);

        void refresh();

        int getSelectedCount();

        IReport getReport();

        int getTicketCount();

        void setButtonEnabled(boolean enabled);

        void reset();

        void setProgressVisible(boolean visible);

        void setTicketChecked(boolean checked);

        String getVoteText();

        void submitVote(String comicId, int baseNum, int lastMtCount, int ticketCount, int baseLastYp, boolean favorite, VoteSuccessAd ad);

        String getPageName();
    }

}
