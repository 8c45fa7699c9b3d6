/*
 * Lets the user choose how a comic is auto-bought: ticket type 1, 2 or 0, where 0 turns auto-buy
 * off. Option taps only change comicAutoBuy.ticketType and the check icons; the confirm button
 * sends the request through AutoBuySetPresenter and shows a loading view. The presenter answers
 * through onError or onCancelResult, which report to the CancelAutoBuyCallBack and dismiss; the
 * base dismiss listener then calls onDialogDismiss, which writes the saved type back.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ComicAutoBuy;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.presenter.AutoBuySetPresenter;
import com.qq.ac.android.view.interfacev.ICancelAutoBuy;

/**
 * 设置自动购买弹窗
 *
 */
public class CancelAutoBuyDialog extends BaseDialog implements ICancelAutoBuy, View.OnClickListener {

    public TextView titleText;
    public RelativeLayout borrowOption;
    public ImageView borrowSelect;
    public RelativeLayout collOption;
    public ImageView collSelect;
    public RelativeLayout notUseOption; //不使用
    public ImageView notUseSelect;
    public TextView cancelText;
    public TextView sureText;
    public LinearLayout loadingView;
    public CancelAutoBuyCallBack callback;
    public AutoBuySetPresenter presenter;

    /**
     * ticketType keeps the saved value (from construction or a successful update), while
     * comicAutoBuy.ticketType follows the user's current choice until the dialog closes.
     */
    public int ticketType;
    public ComicAutoBuy comicAutoBuy;
    /**
     * Passed back unchanged to the callback, so the caller can tell which item was changed.
     */
    public int position;

    public CancelAutoBuyDialog(Activity activity, CancelAutoBuyCallBack callback, ComicAutoBuy comicAutoBuy, int position) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.comicAutoBuy = comicAutoBuy;
        this.position = position;
        // comicAutoBuy must be non-null; its type at this point becomes the saved value.
        this.ticketType = comicAutoBuy.ticketType;
        // Created before initViews, so the presenter exists before any click can reach
        // requestAutoBuy.
        presenter = new AutoBuySetPresenter(this);
        initViews();
    }

    /**
     * Reverses showLoading.
     */
    public final void showContent() {
        mainDialogView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public final void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_set_auto_buy, null);
        // initDialog also installs the background tap that dismisses, which this dialog keeps.
        initDialog();

        titleText = (TextView) contentView.findViewById(R.id.title);
        borrowOption = (RelativeLayout) contentView.findViewById(R.id.use_borrow);
        borrowSelect = (ImageView) contentView.findViewById(R.id.borrow_select);
        collOption = (RelativeLayout) contentView.findViewById(R.id.use_coll);
        collSelect = (ImageView) contentView.findViewById(R.id.coll_select);
        notUseOption = (RelativeLayout) contentView.findViewById(R.id.not_use);
        notUseSelect = (ImageView) contentView.findViewById(R.id.not_use_select);
        cancelText = (TextView) contentView.findViewById(R.id.cancel);
        sureText = (TextView) contentView.findViewById(R.id.sure);
        loadingView = (LinearLayout) contentView.findViewById(R.id.dialog_loading);

        borrowOption.setOnClickListener(this);
        collOption.setOnClickListener(this);
        notUseOption.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);

        titleText.setText("《" + comicAutoBuy.title + "》");
        updateTicketSelection();
        showContent();

        // Base version, which makes the panel visible again.
        showContent(effectType);
    }

    // 根据ticketType更新选择项的选中状态
    public final void updateTicketSelection() {
        // Values other than 1, 2 and 0 leave the icons as they were.
        switch (comicAutoBuy.ticketType){
            case 1:
                borrowSelect.setImageResource(R.drawable.selected);
                collSelect.setImageResource(R.drawable.unselected);
                notUseSelect.setImageResource(R.drawable.unselected);
                break;

            case 2:
                borrowSelect.setImageResource(R.drawable.unselected);
                collSelect.setImageResource(R.drawable.selected);
                notUseSelect.setImageResource(R.drawable.unselected);
                break;

            case 0:
                borrowSelect.setImageResource(R.drawable.unselected);
                collSelect.setImageResource(R.drawable.unselected);
                notUseSelect.setImageResource(R.drawable.selected);
                break;
        }
    }

    /**
     * preTicketType and category are forwarded to the presenter with the comic id; the panel stays
     * hidden until showContent or dismissal.
     */
    public final void requestAutoBuy(int preTicketType, int category) {
        showLoading();
        presenter.setAutoBuy(comicAutoBuy.comicId, preTicketType, category);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.use_borrow:
                // Choices are written straight into comicAutoBuy; closing the dialog restores the
                // saved type (see onDialogDismiss).
                comicAutoBuy.ticketType = 1;
                updateTicketSelection();
                break;

            case R.id.use_coll:
                comicAutoBuy.ticketType = 2;
                updateTicketSelection();
                break;

            case R.id.not_use:
                comicAutoBuy.ticketType = 0;
                updateTicketSelection();
                break;

            case R.id.cancel:
                dismiss();
                break;

            case R.id.sure:
                // Turning off sends the saved type with category 1; turning on or changing sends
                // the chosen type with category 2. E.g. saved 2: picking 0 sends (2, 1), picking 1
                // sends (1, 2).
                if (comicAutoBuy.ticketType == 0) {
                    requestAutoBuy(ticketType, 1); //取消自动购买
                } else {
                    requestAutoBuy(comicAutoBuy.ticketType, 2); //开启自动购买
                }
                break;
            default:
        }
    }

    @Override
    public void onError() {
        // Dismissing also restores the saved type through onDialogDismiss.
        ToastHelper.showWarningToastRes(activity, R.string.net_error);
        dismiss();
    }

    // status - 1为取消成功，2为开启（更新）成功
    @Override
    public void onCancelResult(BaseResponse response, int preTicketType, int status) {
        if (response != null && response.isSuccess()) {
            //更新成功(开启/关闭)
            if (status == 2) {
                comicAutoBuy.ticketType = preTicketType;
                ticketType = preTicketType;
                if (callback != null) {
                    callback.onAutoBuySet(comicAutoBuy, position);
                }
            } else {
                // On this branch ticketType is not changed, and the callback sees comicAutoBuy
                // while it still holds the choice made in the dialog.
                if (callback != null) {
                    callback.onAutoBuyCancelled(comicAutoBuy, position);
                }
            }
        } else {
            //更新失败(开启/关闭)
            ToastHelper.showWarningToastRes(activity, R.string.net_error);
        }
        // Every result ends the dialog, success or not.
        dismiss();
    }

    @Override
    public void onDialogDismiss() {
        // Every way of closing ends here, so an unsaved choice never stays in comicAutoBuy.
        comicAutoBuy.ticketType = ticketType;
    }

    /**
     * 展示加载中动画
     */
    public final void showLoading() {
        // Hides the options while a request is in flight.
        mainDialogView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public interface CancelAutoBuyCallBack {
        // 设置自动购买回调
        void onAutoBuySet(ComicAutoBuy comicAutoBuy, int position);
        // 取消自动购买回调
        void onAutoBuyCancelled(ComicAutoBuy comicAutoBuy, int position);
    }
}
