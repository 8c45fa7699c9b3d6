/*
 * Contract for a month ticket pre-vote screen. The presenter side declares no methods. The view
 * side receives loading, error and toast calls, a vote success with prompt text and an ad, and a
 * callback once pre-vote data has loaded.
 */
package com.qq.ac.android.monthticket;

import com.qq.ac.android.bean.VoteSuccessAd;

public interface IMonthTicketPreVoteContract {
    interface IMonthTicketPreVotePresenter {
    }

    interface IMonthTicketPreVoteView {

        /**
         * 显示正在加载
         */
        void showLoading();

        /**
         * 显示错误
         *
         * @param message
         */
        void showError(String message);

        /**
         * 显示提示语
         *
         * @param message
         */
        void showToast(String message);

        void showVoteSuccess(String votePromptText, VoteSuccessAd voteSuccessAd);

        void getMonthTicketPreVoteSuccess();
    }

}
