package com.qq.ac.android.monthticket;

import com.qq.ac.android.bean.ComicMonthTicketPreBuyMenuCell;

/**
 * Contract for the month ticket purchase screen. Positions are indexes into the presenter's tier
 * menu, from 0 to getMenuCount() - 1.
 */
public interface IMonthTicketBuyContract {
    /**
     * Holds the tiers and the ticket and coupon balances; the view refers to tiers only by
     * position.
     */
    interface IMonthTicketBuyPresenter {
        /**
         * 加载月票信息
         */
        void loadInfo();

        /**
         * 获取月票数
         *
         * @return 月票数
         */
        int getMonthTicketCount();


        /**
         * 获取购买档次数
         *
         * @return
         */
        int getMenuCount();

        /**
         * 获取档次详细信息
         * @param position
         * @return
         */
        ComicMonthTicketPreBuyMenuCell getMenuCell(int position);

        /**
         * 拉起支付
         *
         * @param position
         * @param reportSource
         */
        void pay(int position, String reportSource);

        /**
         * 是否可以支付
         * @param position
         * @return
         */
        boolean canAfford(int position);

        /**
         * 获取点券数
         * @return
         */
        int getCouponCount();
    }

    /**
     * Callbacks to the view. Showing and hiding loading and error states is left to the view.
     */
    interface IMonthTicketBuyView {
        /**
         * 拉取月票信息成功后的回调
         */
        void getMonthTicketInfoSuccess();

        /**
         * 加载失败
         *
         * @param message 失败原因
         */
        void onLoadError(String message);

        /**
         * 网络错误
         * @param message
         */
        void onNetworkError(String message);

        /**
         * 支付结果回调
         * @param message 支付结果提示语
         */
        void onBuyResult(String message);

        /**
         * Takes no data; the purchase screen implements it as a no-op.
         */
        void onReset();
    }

}
