/*
 * A bottom-anchored dialog fragment that hosts a ShareContent. onCreate reads the arguments for
 * cancelability, the auto-dismiss delay and animation. onCreateDialog inflates a portrait or
 * landscape layout, lets ShareContent add its icons, sizes the window and starts the entrance
 * animations. setContent must be called before the dialog is created, or no icons are added. An
 * auto-dismiss task is posted in onCreateView and removed on view destroy, dismiss and state save.
 */
package com.tencent.ilive.sharecomponent.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.sharecomponent.R;

public class ShareFragment extends DialogFragment {
    private static final String TAG = "ShareFragment";
    /**
     * root view of the dialog
     */
    private View mRootView;
    /**
     * 取消分享的按钮
     */
    private TextView mCancelView;
    /**
     * 自动消失的时间间隔
     **/
    private long mAutoDismissInterval = 0;
    /**
     * Read from the "transparent" argument in onCreate.
     */
    private boolean isNeedDimTransparent = false;
    /**
     * 动画参数
     **/
    private boolean isNeedAnim = true;
    /**
     * 点击dialog以外的地方是否关闭dialog
     **/
    public boolean isDialogCancelable = false;
    /**
     * Gets add, showAnim, onDismiss and onDestroy calls from this fragment; each call is skipped
     * while it is null.
     */
    public ShareContent mShareContent;

    // delay dismiss
    private Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * 取消按钮从下方移入的动画
     */
    private void cancelViewAnim(boolean showAnim) {
        if (!showAnim) {
            return;
        }
        final int top = getActivity().getResources().getDimensionPixelSize(R.dimen.live_share_dialog_height);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mCancelView, "translationY", top, 0);
        animator.setDuration(400L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCancelView.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Requires mRootView to be inflated first; the cancel button always just dismisses.
     */
    private void init() {
        mCancelView = mRootView.findViewById(R.id.share_cancel);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ViewGroup viewGroup = mRootView.findViewById(R.id.share_content_layout);
        if (mShareContent != null) {
            mShareContent.add(viewGroup);
        }
    }


    private void showAnim() {
        cancelViewAnim(isNeedAnim);
        if (mShareContent != null) {
            mShareContent.showAnim(isNeedAnim);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        isDialogCancelable = bundle.getBoolean("dialog_canelable", false);
        mAutoDismissInterval = bundle.getLong("auto_dismiss_interval", 0);
        isNeedDimTransparent = bundle.getBoolean("transparent", false);
        isNeedAnim = bundle.getBoolean("anim", true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ShareDialogStyle);
        boolean portrait = UIUtil.isScreenPortrait(getContext());
        mRootView = LayoutInflater.from(getActivity()).inflate(portrait ? R.layout.share_dialog_normal_layout : R.layout.share_dialog_landscape_layout, null, false);
        dialog.setContentView(mRootView);

        // Runs before the window checks, so the icons exist even when there is no window.
        init();
        Window window = dialog.getWindow();
        if (null == window) {
            return dialog;
        }
        //set layout of dialog
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;

        // full width in portrait
        windowParams.width = portrait ? WindowManager.LayoutParams.MATCH_PARENT : UIUtil.dp2px(getContext(), 375);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        //set animation of dialog
        window.setWindowAnimations(R.style.ShareDialogAnimation);
        // Animations start while the dialog is being built, before it is shown.
        showAnim();
        // setCancelable controls whether the shown Dialog can be cancelled.
        setCancelable(isDialogCancelable);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delays under 1000 ms, including the default 0, post nothing, so the dialog never closes
        // on its own.
        if (mAutoDismissInterval >= 1000) {
            ThreadCenter.postDefaultUITask(autoDismissRunnable, mAutoDismissInterval);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShareContent != null) {
            mShareContent.onDestroy();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the pending dismiss from running after the view is gone.
        ThreadCenter.removeDefaultUITask(autoDismissRunnable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ThreadCenter.removeDefaultUITask(autoDismissRunnable);
        if (mShareContent != null) {
            mShareContent.onDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving state cancels auto-dismiss and also calls ShareContent.onDismiss, as a real
        // dismiss does.
        ThreadCenter.removeDefaultUITask(autoDismissRunnable);
        if (mShareContent != null) {
            mShareContent.onDismiss();
        }
    }

    /**
     * Must run before onCreateDialog, because init and showAnim read mShareContent there.
     */
    public void setContent(ShareContent content) {
        this.mShareContent = content;
    }

}
