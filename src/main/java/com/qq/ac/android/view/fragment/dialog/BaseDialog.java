/*
 * Base for the app's full-screen dialogs: a subclass inflates contentView and then calls
 * initDialog, which looks up the R.id.main background and R.id.main_dialog panel, installs the
 * layout and wires show, dismiss and background-tap handling. Showing and dismissing flip
 * isShowing and call the onDialogShow and onDialogDismiss hooks that subclasses override, and
 * dismiss also calls onDialogClose. show applies the night theme after the window appears.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.view.fragment.dialog.effects.Effectstype;

/**
 * 统一了弹窗的公共方法，并在显示时设置夜间模式
 */
public class BaseDialog extends Dialog implements DialogInterface {

    public Activity activity;
    /**
     * Left null until the first show, when the show listener sets it to _SLIDETOP.
     */
    public Effectstype effectType = null;
    public int animationDuration = 500;
    /**
     * Must be set by the subclass before initDialog, which reads it.
     */
    public View contentView;

    public BaseDialog(Context context) {
        this(context, R.style.dialog_untran);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public ViewGroup mainView;
    public ViewGroup mainDialogView;
    public View footerView;
    public boolean isShowing = false;
    /**
     * Read by the background tap handler in initDialog; both flag setters write it, so whichever
     * ran last decides.
     */
    public boolean cancelable = true;

    public void onDialogShow() {
    }

    public void onDialogDismiss() {
    }

    public void onDialogClose() {
    }

    /**
     * FLAG_DIM_BEHIND is added so the dim amount takes effect.
     */
    public void setDimAmount(float dimeAmount) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = dimeAmount;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The effect type is not used here; the panel is just made visible.
     */
    public void showContent(Effectstype type) {
        if (mainDialogView != null) {
            mainDialogView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // If super.dismiss throws, the error is printed and onDialogClose is skipped.
        try {
            super.dismiss();
            onDialogClose();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initDialog() {
        mainView = (ViewGroup) contentView.findViewById(R.id.main);
        mainDialogView = (ViewGroup) contentView.findViewById(R.id.main_dialog);

        setContentView(contentView);

        // Both flags start true, so a tap on the background dismisses until a subclass changes
        // them.
        setCanceledOnTouchOutsideFlag(true);
        setCancelableFlag(true);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (effectType == null) {
                    // 默认是从上到下
                    effectType = Effectstype._SLIDETOP;
                }
                isShowing = true;
                onDialogShow();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
                onDialogDismiss();
            }
        });


        // Layouts without R.id.main get no background tap handler.
        if (mainView != null) {
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        dismiss();
                    }
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stretches the window to fill the screen so the background view can catch taps outside
        // the panel.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public BaseDialog setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutsideFlag(boolean cancel) {
        this.cancelable = cancel;
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Theme failures are printed and do not undo the show.
        try {
            ThemeManager.INSTANCE.checkIsNightForDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
