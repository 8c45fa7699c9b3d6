/*
 * Shows the month ticket purchase screen: a list of purchase tiers from MonthTicketBuyPresenter,
 * the user's ticket and coupon balances, and a buy button. onNewCreate creates the presenter,
 * binds the views and shows the loading placeholder. Each onResume asks the presenter to load, and
 * its callbacks (getMonthTicketInfoSuccess, onLoadError, onNetworkError, onBuyResult) switch
 * between the loading, error and list states. selectedPosition is shared by the adapter,
 * updateViews and the buy click. Tapping a row changes the selection and redraws. The buy button
 * pays for that tier, or opens the coupon top-up page when the presenter says the balance is
 * short.
 */
package com.qq.ac.android.monthticket;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ComicMonthTicketPreBuyMenuCell;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.midas.MidasModel;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class BuyMonthTicketActivity extends BaseActionBarActivity implements IMonthTicketBuyContract.IMonthTicketBuyView, View.OnClickListener {

    public MonthTicketBuyAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public View errorView;
    public LinearLayout loadingView;
    public RecyclerView buyList;
    public TextView buyButton;
    public LinearLayout backButton;
    public TextView mtCountText;
    public TextView myTicketText;
    public TextView netDetectText;

    public View protocolLayout;
    /**
     * comicId, chapterId and payFrom are read from the launching intent in initView; buySource is
     * read in onNewCreate.
     */
    public String comicId;
    public String chapterId;
    public int payFrom;
    public String buySource;

    /**
     * Created in onNewCreate before initView; every count, tier and affordability lookup on this
     * screen goes through it.
     */
    public IMonthTicketBuyContract.IMonthTicketBuyPresenter presenter;
    /**
     * Index of the chosen tier, read by the adapter, updateViews and the buy click. initAdapter
     * moves it to 1 on first build when there are more than two tiers.
     */
    public int selectedPosition = 0;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buy_monthticket);
        if (getIntent() != null) {
            buySource = getIntent().getStringExtra("STR_MSG_BUY_SOURCE");
        }
        // The presenter must exist before onResume calls loadInfo on it.
        presenter = new MonthTicketBuyPresenter(this);
        initView();


        // The screen starts in the loading state; the load that ends it is started from onResume.
        hideErrorView();
        showLoadingView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the balances are current after returning from the top-up
        // page or any other screen.
        refreshMonthTicketInfo();
    }

    public final void initView() {
        mtCountText = findViewById(R.id.mt_count);
        buyList = findViewById(R.id.buy_list);
        backButton = findViewById(R.id.btn_actionbar_back);
        buyButton = findViewById(R.id.makesure_buy);
        protocolLayout = findViewById(R.id.protocol_layout);
        loadingView = findViewById(R.id.placeholder_loading);
        errorView = findViewById(R.id.placeholder_error);
        netDetectText = findViewById(R.id.test_netdetect);
        myTicketText = findViewById(R.id.my_dq);

        // Underlines the network check link text.
        netDetectText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        netDetectText.setOnClickListener(this);

        buyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);

        comicId = this.getIntent().getStringExtra("STR_MSG_COMIC_ID");
        chapterId = this.getIntent().getStringExtra("STR_MSG_CHAPTER_ID");
        // payFrom defaults to 0 when the extra is missing; launchPayment maps 0 to the "app_other"
        // source.
        payFrom = this.getIntent().getIntExtra("YP_PAY_FROM", 0);
        String recoSessionId;
        if (!StringUtil.isBlank(comicId) && !StringUtil.isBlank(chapterId)) {
            recoSessionId = (System.currentTimeMillis() / 1000) + "_" + payFrom + "_" + comicId + "_" + chapterId;
        } else if (!StringUtil.isBlank(comicId) && StringUtil.isBlank(chapterId)) {
            recoSessionId = (System.currentTimeMillis() / 1000) + "_" + payFrom + "_" + comicId;
        } else if (StringUtil.isBlank(comicId) && StringUtil.isBlank(chapterId)) {
            recoSessionId = (System.currentTimeMillis() / 1000) + "_" + payFrom;
        } else {
            recoSessionId = (System.currentTimeMillis() / 1000) + "";
        }


    }

    public final void loadMonthTicketInfo() {
        presenter.loadInfo();
    }

    /**
     * Delegates to loadMonthTicketInfo. onResume, the error retry and onBuyResult all reload
     * through here.
     */
    public final void refreshMonthTicketInfo() {
        loadMonthTicketInfo();
    }

    @Override
    public String getReportPageId() {
        return "BuyMonthTicketPage";
    }

    @Override
    public void getMonthTicketInfoSuccess() {
        // Called by the presenter after a successful load. initAdapter builds or notifies the
        // list, so updateViews is passed false to avoid a second notify.
        hideLoadingView();
        initAdapter();
        updateViews(false);
    }


    /**
     * Redraws the balances and the buy button label from presenter state. refreshList is true only
     * after a row tap, because every row must then rebind to move the highlight.
     */
    public final void updateViews(boolean refreshList) {
        mtCountText.setText(presenter.getMonthTicketCount() + "");
        myTicketText.setText("我的：点券" + presenter.getCouponCount());
        if (refreshList) {
            adapter.notifyDataSetChanged();
        }
        // The label matches the action onClick will take for the selected tier: buy, or go and top
        // up.
        if (presenter.canAfford(selectedPosition)) {
            buyButton.setText("确认购买");
        } else {
            buyButton.setText("点券不足，去充值");
        }
    }


    public final void initAdapter() {

        // The adapter is built once, and later loads only notify it. The default selection is set
        // only on this first build, so a reload keeps the user's choice. For example, with 3 tiers
        // the second is preselected, while with 2 tiers the first stays selected.
        if (adapter == null) {
            if (presenter.getMenuCount() > 2) {
                // 选中第二个
                selectedPosition = 1;
            }

            adapter = new MonthTicketBuyAdapter();
            layoutManager = new LinearLayoutManager(BuyMonthTicketActivity.this, LinearLayoutManager.VERTICAL, false);
            buyList.setAdapter(adapter);
            buyList.setLayoutManager(layoutManager);
        }
        // Needed on reloads so that the list shows the tiers the presenter has just fetched.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows read straight from the presenter: getItemCount returns getMenuCount and each bind calls
     * getMenuCell, so the adapter keeps no copy of the data.
     */
    public class MonthTicketBuyAdapter extends RecyclerView.Adapter<MonthTicketBuyAdapter.MonthTicketBuyHolder> {
        private MonthTicketBuyAdapter() {
        }

        @Override
        public void onBindViewHolder(MonthTicketBuyHolder holder, final int position) {
            ComicMonthTicketPreBuyMenuCell cellBean = presenter.getMenuCell(position);
            // A null tier returns before any view is set, so the row keeps whatever an earlier
            // binding put in it.
            if (cellBean == null) {
                return;
            }
            holder.ticketCountText.setText(cellBean.getMtCount() + " 张月票");
            String giftMsg = cellBean.getDescription();
            // The gift line is hidden when the description is null or empty, so the row collapses
            // to the count and price.
            if (TextUtils.isEmpty(giftMsg)) {
                holder.giftMsgText.setVisibility(View.GONE);
            } else {
                holder.giftMsgText.setVisibility(View.VISIBLE);
                holder.giftMsgText.setText(giftMsg);
            }
            holder.priceText.setText(cellBean.getPayPrice() + "点券");


            // The selected row gets a filled orange price with white text. The other rows get a
            // stroked price with the default product color.
            if (selectedPosition == position) {
                holder.ticketCountText.setTextColor(getResources().getColor(R.color.product_color_default));
                holder.priceText.setBackgroundResource(R.drawable.circle_color_orange);
                holder.priceText.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.ticketCountText.setTextColor(getResources().getColor(R.color.text_color_3));
                holder.priceText.setBackgroundResource(R.drawable.circle_color_orange_stroke);
                holder.priceText.setTextColor(getResources().getColor(R.color.product_color_default));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time. updateViews(true) then rebinds every row,
                    // so the highlight moves to the tapped tier.
                    selectedPosition = position;
                    updateViews(true);
                }
            });
        }

        @Override
        public MonthTicketBuyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MonthTicketBuyHolder(LayoutInflater.from(BuyMonthTicketActivity.this).inflate(R.layout.layout_month_buy_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return presenter.getMenuCount();
        }

        public class MonthTicketBuyHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView ticketCountText;
            public ThemeTextView giftMsgText;
            public TextView priceText;

            public MonthTicketBuyHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                ticketCountText = itemView.findViewById(R.id.ticket_count);
                giftMsgText = itemView.findViewById(R.id.gift_msg);
                priceText = itemView.findViewById(R.id.price);
            }
        }
    }


    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps loading for the error placeholder and makes that placeholder a retry button, which
     * hides itself, shows loading and reloads.
     */
    public void showError() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    showLoadingView();
                    refreshMonthTicketInfo();
                }
            });
        }
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadError(String message) {
        hideLoadingView();
        showError();
    }

    /**
     * Unlike onLoadError, this shows only a toast, with the presenter's message or the generic
     * network string. The error placeholder is not shown.
     */
    @Override
    public void onNetworkError(String message) {
        hideLoadingView();
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showWarningToast(this, message);
        } else {
            ToastHelper.showWarningToastRes(this, R.string.net_error);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.makesure_buy:
                // This check is the same one updateViews used to set the label. The report's
                // module separates the buy path from the top-up path.
                if (presenter.canAfford(selectedPosition)) {
                    if (presenter.getMenuCell(selectedPosition) != null) {
                        // The tier is checked for null only so its count can be read for the
                        // report; payment or top-up goes ahead either way.
                        BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean().withReporter(this).
                                withScene("buy").withModule("recharge").withItemId(presenter.getMenuCell(selectedPosition).getMtCount() + ""));
                    }
                    // Loading stays visible until a presenter callback. onBuyResult reloads, and
                    // the resulting getMonthTicketInfoSuccess hides it.
                    showLoadingView();
                    launchPayment();
                } else {
                    if (presenter.getMenuCell(selectedPosition) != null) {
                        BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean().withReporter(this).
                                withScene("buy").withModule("buy_month_ticket").withItemId(presenter.getMenuCell(selectedPosition).getMtCount() + ""));
                    }
                    UIHelper.openDqPayWithChapter(getActivity(), true, false, null, null, 12);
                }
                break;
            case R.id.protocol_layout:
                UIHelper.openPayProtocol(this);
                break;
            case R.id.btn_actionbar_back:
                this.finish();
                break;
            case R.id.test_netdetect:
                UIHelper.startActivityClass(getActivity(), NetDetectActivity.class);
                break;
        }
    }

    /**
     * Builds the pf string and asks the presenter to pay for the selected tier. A non-blank
     * buySource from the intent wins over payFrom. Otherwise payFrom picks the source: 2 gives
     * "app_user_center", 3 gives "app_comic_detail", 4 or 5 give "app_comic_view", and anything
     * else gives "app_other".
     */
    public final void launchPayment() {
        String reportSource = "app_other"; // 其他
        if (payFrom == 2) {
            reportSource = "app_user_center";
        } else if (payFrom == 3) {
            reportSource = "app_comic_detail";
        } else if (payFrom == 4 || payFrom == 5) {
            reportSource = "app_comic_view";
        }
        String pf = StringUtil.isBlank(buySource) ? MidasModel.buildPf(reportSource, MidasModel.buildToken()) : MidasModel.buildPf(buySource, MidasModel.buildToken());
        presenter.pay(selectedPosition, pf);
    }

    /**
     * Called after a purchase. Shows the presenter's message, or the default success string when
     * the message is empty, then reloads so that the counts and balances update.
     */
    @Override
    public void onBuyResult(String s) {
        hideErrorView();
        if (!TextUtils.isEmpty(s)) {
            ToastHelper.showToast(this, s);
        } else {
            ToastHelper.showToastRes(this, R.string.buy_month_ticket_success);
        }
        refreshMonthTicketInfo();
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void onReset() {

    }
}
