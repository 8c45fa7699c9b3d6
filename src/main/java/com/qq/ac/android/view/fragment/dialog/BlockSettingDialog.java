/*
 * Bottom sheet that offers to block or unblock a user: the label follows isBlock, and the chosen
 * action goes to the IBlock callback. The panel slides up while the dialog is built; a tap on the
 * panel or the background starts the slide-out, whose end listener hides the panel and dismisses,
 * so the dialog closes only after the animation.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.view.interfacev.IBlock;

/**
 * 屏蔽用户弹框
 *
 */

public class BlockSettingDialog extends BaseDialog implements View.OnClickListener {
    public LinearLayout headBox;
    public LinearLayout blockButton;
    public TextView messageText;
    public LinearLayout cancelButton;

    public boolean isBlock;
    public IBlock blockCallback;

    // 弹框滑入和滑出动画
    public TranslateAnimation slideInAnimation;
    public TranslateAnimation slideOutAnimation;

    /**
     * 下滑对话框是异步的，不会阻塞UI线程。为了避免动画还没播放，频繁点击到下面控件
     *
     */
    public boolean isAnimating; // 当前状态：false(可以操作)，true(动画中，不能操作)

    /**
     * Attached only to slideOutAnimation, so isAnimating tracks the slide-out, not the slide-in.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimating = false;

            //  动画结束，恢复状态并隐藏mainDialogView
            mainDialogView.setVisibility(View.GONE);
            dismiss();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public BlockSettingDialog(Activity activity, boolean isBlock, IBlock blockcallback) {
        super(activity);
        this.activity = activity;
        this.isBlock = isBlock;
        blockCallback = blockcallback;
        initViews();
    }

    public final void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_block_setting, null);
        headBox = (LinearLayout) contentView.findViewById(R.id.lin_head_box);
        blockButton = (LinearLayout) contentView.findViewById(R.id.lin_block);
        messageText = (TextView) contentView.findViewById(R.id.msg_block);
        cancelButton = (LinearLayout) contentView.findViewById(R.id.lin_cancel);

        // Moves from one panel height below its place up into place over 300 ms; the slide-out is
        // the reverse.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, // 从下到上
                Animation.RELATIVE_TO_SELF, 0.0f);

        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, // 从上到下
                Animation.RELATIVE_TO_SELF, 1.0f);

        slideInAnimation.setDuration(300);
        slideOutAnimation.setDuration(300);

        slideOutAnimation.setAnimationListener(animationListener);

        initDialog();

        // initDialog()之后mainDialogView才被赋值
        messageText.setText((isBlock ? "取消屏蔽此用户" : "屏蔽此用户"));
        showContent(effectType);

        // Called on the base Dialog directly, so the cancelable field set by initDialog stays
        // true.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The slide-in is started while the dialog is being built, before any show call.
        mainDialogView.startAnimation(slideInAnimation);

        headBox.setOnClickListener(this);
        // Replaces the background-dismiss listener set by initDialog, so a background tap also
        // goes through the slide-out.
        mainView.setOnClickListener(this);
        blockButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_block:
                if (blockCallback != null) {
                    // 传入操作后的屏蔽状态
                    blockCallback.setBlockVisible(!isBlock);
                }
                break;
            case R.id.lin_head_box:
                blockCallback.onBlockClick();
                break;
        }

        // Runs for every clicked view, including cancel and background; setting isAnimating here,
        // before onAnimationStart fires, stops a quick second tap from restarting the slide-out.
        if (!isAnimating) {
            // 开始向下滑页面动画
            isAnimating = true;
            mainDialogView.startAnimation(slideOutAnimation);
        }
    }
}
