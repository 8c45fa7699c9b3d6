/*
 * Builds one card of a channel window dialog from a sub-view action: it inflates the card layout,
 * fills cover, title, message and action button, and picks between a plain jump card and a gift
 * card by window type. The constructor stores every collaborator and then calls initViews, which
 * asks the click listener whether this position is already claimed and reads the card count from
 * the reporter, so the reporter must be the owning ChannelWindowDialog. A button tap either asks
 * the listener to claim the gift, or reports a click, starts the jump and calls the listener's
 * close; arrow taps go to the switch listener.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ChannelWindowResponse;
import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.fragment.dialog.ChannelWindowDialog;

public class ChannelWindowItem extends RelativeLayout implements View.OnClickListener {
    public Activity activity;

    public RoundImageView coverImage;
    public TextView titleView;
    public TextView messageView;
    public TextView actionButton;
    public RelativeLayout giftFrame;
    public ImageView leftArrow;
    public ImageView rightArrow;

    /**
     * Index of this card among the dialog's cards; used for every claim lookup on the listener and
     * to decide which arrows show.
     */
    public int position;
    public ChannelWindowResponse.ChannelDySubViewActionBase subViewAction;

    public ChannelWindowDialog.OnChannelClickListener channelClickListener;
    public ISwitch switchListener;
    public IReport reporter;
    /**
     * Copied from the sub-view action at construction; used as the scene for reports and as the
     * key for the jump's from id.
     */
    public String moduleId;

    /**
     * subViewAction is dereferenced for its module id before initViews runs, so it must not be
     * null; initViews is called last so every field is set when it reads them.
     */
    public ChannelWindowItem(IReport iReport, Activity activity, ChannelWindowResponse.ChannelDySubViewActionBase subViewAction, int position, ChannelWindowDialog.OnChannelClickListener channelClickListener, ISwitch switchListener) {
        super(activity);
        this.reporter = iReport;
        this.activity = activity;
        this.subViewAction = subViewAction;
        this.position = position;
        this.channelClickListener = channelClickListener;
        this.moduleId = subViewAction.getModuleId();
        this.switchListener = switchListener;
        initViews();
    }


    /**
     * true gives the outlined style (stroke background, default product colour text) used for jump
     * and claimed cards; false gives the solid fill with white text used for an unclaimed gift.
     */
    private void setBtnStyle(boolean isFrontGo) {
        if (isFrontGo) {
            actionButton.setTextColor(getResources().getColor(R.color.product_color_default));
            Drawable background = getResources().getDrawable(R.drawable.rect_stroke_ff613e_corner_25);
            actionButton.setBackground(background);
        } else {
            actionButton.setTextColor(getResources().getColor(R.color.white));
            Drawable background = getResources().getDrawable(R.drawable.rect_solid_ff613e_corner_25);
            actionButton.setBackground(background);
        }
    }

    public final void initViews() {
        // Inflating with this as the root puts the layout's views inside the card, so the lookups
        // below search only this card.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_channel_window_item, this);
        coverImage = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.msg);
        actionButton = findViewById(R.id.btn);
        giftFrame = findViewById(R.id.got_frame);
        leftArrow = findViewById(R.id.to_left);
        rightArrow = findViewById(R.id.to_right);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        if (subViewAction != null) {
            ImageLoaderHelper.getDefault().loadImage(activity, subViewAction.getView().getPic(), coverImage);
            coverImage.setCorner(3);
            coverImage.setBorderRadiusInDP(8);

            // Titles longer than 9 characters keep their first 9 followed by "..."; a 12-character
            // title shows 9 characters plus the dots, while one of exactly 9 shows whole.
            String title = subViewAction.getView().getTitle().length() <= 9 ?
                    subViewAction.getView().getTitle() : subViewAction.getView().getTitle().substring(0, 9) + "...";

            // Descriptions are cut the same way at 18 characters.
            String description = subViewAction.getView().getDescription().length() <= 18 ?
                    subViewAction.getView().getDescription() : subViewAction.getView().getDescription().substring(0, 18) + "...";

            // The outlined style is the default; only the unclaimed gift branches below switch to
            // the solid style.
            setBtnStyle(true);

            // Window type 2, or a missing window type, is a gift card. Every other type shows plain
            // text and jumps on tap.
            if (subViewAction.getView().getWindowType() != null && subViewAction.getView().getWindowType() != 2) {
                titleView.setText(title);
                messageView.setText(description);
                actionButton.setText(subViewAction.getView().getButton());
            } else {
                if (subViewAction.getView().getGiftType() == 1) { // 漫画
                    titleView.setText("《" + title + "》");
                    messageView.setText(description);
                    // The claimed look is taken from the listener by position, so a card built
                    // after its gift was claimed shows the claimed state at once.
                    if (channelClickListener.isGifted(position)) { // 已领取
                        setGiftSuccess();
                    } else { // 未领取
                        actionButton.setText(subViewAction.getView().getButton());
                        giftFrame.setVisibility(GONE);
                        setBtnStyle(false);
                    }
                } else if (subViewAction.getView().getGiftType() == 2) { // 卡券
                    // Gift type 2 shows no title; a gift type other than 1 or 2 leaves title,
                    // message and button with the text the layout was inflated with.
                    titleView.setText("");
                    messageView.setText(description);
                    if (channelClickListener.isGifted(position)) { // 已领取
                        setGiftSuccess();
                    } else { // 未领取
                        actionButton.setText(subViewAction.getView().getButton());
                        giftFrame.setVisibility(GONE);
                        setBtnStyle(false);
                    }
                }
            }
        }

        actionButton.setOnClickListener(this);

        // The cast means a reporter of another type throws ClassCastException here. One card hides
        // both arrows; otherwise the first hides the left arrow and the last hides the right, so
        // with 3 cards position 2 shows only the left arrow.
        if (((ChannelWindowDialog) reporter).channelList.size() == 1) { // 只有一张卡片时，左右切换不显示
            leftArrow.setVisibility(GONE);
            rightArrow.setVisibility(GONE);
        } else {
            if (position == 0) {
                leftArrow.setVisibility(GONE);
                rightArrow.setVisibility(VISIBLE);
            } else if (position == ((ChannelWindowDialog) reporter).channelList.size() - 1) {
                leftArrow.setVisibility(VISIBLE);
                rightArrow.setVisibility(GONE);
            } else {
                leftArrow.setVisibility(VISIBLE);
                rightArrow.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Builds a page-click report: the first argument is recorded as the scene, the second as the
     * module and the third as the item id.
     */
    public final void reportBeacon(String module, String sceneKey, String actionId) {
        ReportBean reportBean = new ReportBean();
        reportBean.withReporter(reporter);
        reportBean.withScene(module);
        reportBean.withModule(sceneKey);
        reportBean.withItemId(actionId);
        BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);
    }

    /**
     * Builds a click report with a new DyReportInfo holding the item's type and id, status 1, and
     * a tag taken from the reporter's from id for the scene.
     */
    public final void reportJumpClick(String scene, DyReportInfo currentItemReportInfo, String itemId) {
        ReportBean reportBean = new ReportBean();
        reportBean.withReporter(reporter);
        reportBean.withScene(scene);
        reportBean.withReportInfo(new DyReportInfo(currentItemReportInfo.getItemType(), currentItemReportInfo.getItemId()));
        reportBean.withStatus(1);
        reportBean.withTag(reporter.getFromId(scene));
        reportBean.withItemId(itemId);
        BeaconReportUtil.INSTANCE.reportOnClick(reportBean);
    }

    // 点击领取或跳转
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn:
                // Uses the same gift test as initViews, and a missing view also counts as a gift
                // card here.
                if (subViewAction.getView() == null || subViewAction.getView().getWindowType() == null ||
                        subViewAction.getView().getWindowType() == 2) {
                    if (!channelClickListener.isGifted(position)) {
                        // Hands this item and its position to the listener; this branch itself
                        // does not change the card's look.
                        channelClickListener.onGiftClick(position, this);
                        //领取时上报
                        reportBeacon(this.moduleId, "get", this.subViewAction.getWindowType2());
                    } else { //已经领取
                        // Already claimed: show the gift frame, report the click, jump with the
                        // from id for this module, then close.
                        giftFrame.setVisibility(VISIBLE);
                        reportJumpClick(this.moduleId, this.subViewAction.getDyReportInfo(), this.subViewAction.getWindowType());

                        ViewJumpAction jumpAction = DynamicViewBase.toViewJumpAction(this.subViewAction.getAction());
                        jumpAction.startToJump(activity, jumpAction, this.reporter.getFromId(moduleId));
                        channelClickListener.close();
                    }

                } else {
                    // Non-gift cards skip the claim check and go straight to report, jump and
                    // close.
                    reportJumpClick(this.moduleId, this.subViewAction.getDyReportInfo(), this.subViewAction.getWindowType());
                    ViewJumpAction jumpAction = DynamicViewBase.toViewJumpAction(subViewAction.getAction());
                    jumpAction.startToJump(activity, jumpAction, reporter.getFromId(moduleId));
                    channelClickListener.close();
                }
                break;
            case R.id.to_left:
                this.switchListener.onPrevious();
                break;
            case R.id.to_right:
                this.switchListener.onNext();
                break;
        }
    }

    //领取成功后设置
    public void setGiftSuccess() {
        // Without an action there is no gift type to read, so the card is left as it is.
        if (this.subViewAction == null) {
            return;
        }
        //领取成功后修改下文字样式
        if (subViewAction.getView().getGiftType() == 2) {
            actionButton.setText("前往使用");
        } else {
            actionButton.setText("前往阅读");
        }
        coverImage.setPicPress();
        giftFrame.setVisibility(VISIBLE);
        setBtnStyle(true);
    }


    /**
     * Implemented by whatever pages between cards; the left arrow calls onPrevious and the right
     * arrow onNext.
     */
    public interface ISwitch{
        void onNext();
        void onPrevious();
    }
}
